/*
 * Hosts the guide view on a white-bar screen, passing it the "security" string from the launching
 * intent so it can show or hide its error panel, and makes the close button visible.
 */
package com.raldator.battery_health.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.raldator.battery_health.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

public class BatteryHealthModuleGuideActivity extends BFYBaseActivity {

    public BatteryHealthModuleGuideView guideView;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_battery_health_module_guide;
    }

    @Override
    public void onPrepareCreate() {

    }

    @Override
    public void initAnylayerShow() {

    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        setBarForWhite();
        guideView = findViewById(R.id.bmgv_battery);
        // getStringExtra gives null when the activity was launched without the startActivity
        // helper below, and that null is passed on unchanged.
        String security = getIntent().getStringExtra("security");
        guideView.updateErrorVisibility(security);
        if (guideView.closeView != null) guideView.closeView.setVisibility(View.VISIBLE);
    }

    public static void startActivity(Context context, String security) {
        Intent intent = new Intent(context, BatteryHealthModuleGuideActivity.class);
        intent.putExtra("security", security);
        context.startActivity(intent);
    }
}
