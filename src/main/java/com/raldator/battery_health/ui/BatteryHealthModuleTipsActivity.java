/*
 * Shows the tips as swipeable pages: a ViewPager fed by TipsPagerAdapter through the support
 * fragment manager, with a PageIndicatorView kept in step by a page-change listener. The back icon
 * finishes the activity.
 */
package com.raldator.battery_health.ui;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.raldator.battery_health.R;
import com.raldator.battery_health.ui.util.BatteryModuleUtils;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;
import com.rd.PageIndicatorView;

import battery.health.ui.adapter.TipsPagerAdapter;

import lib.app.util.common.CommonUtil;

public class BatteryHealthModuleTipsActivity extends BFYBaseActivity {

    public ViewPager pager;
    public PageIndicatorView pageIndicator;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_battery_health_module_tips;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        CommonUtil.applyScreenImage(this, findViewById(R.id.iv_screen));
        setBarForBlack();
        pager = findViewById(R.id.viewPager);
        pageIndicator = findViewById(R.id.pageIndicatorView);
        pager.setAdapter(new TipsPagerAdapter(getSupportFragmentManager()));
        // The indicator count is read once from the adapter, so this must follow setAdapter;
        // getAdapter returns null before that.
        pageIndicator.setCount(pager.getAdapter().getCount());

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only selection changes move the indicator; scroll offsets and state changes are
                // ignored, so the dot jumps to the new page instead of tracking the drag.
                pageIndicator.setSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
    }


    private void onBackClick(View view) {
        finish();
    }

}
