/*
 * Plain screen whose only behaviour is a back icon that finishes the activity; initView registers
 * the click handler through addClick, and taps that isFastClick reports as too quick are ignored
 * before the id is checked.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.vr9.cv62.tvl.base.BaseActivity;

public class SeasonActivity extends BaseActivity {

    @BindView(R.id.iv_season_back)
    public ImageView iv_season_back;

    public final void setupBackClick() {
        addClick(new int[]{R.id.iv_season_back},
                view -> {
                    // Rapid repeat taps return early, so finish is reached at most once for a
                    // burst of taps.
                    if (isFastClick()) {
                        return;
                    }
                    if (view.getId() == R.id.iv_season_back) finish();
                });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupBackClick();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_season;
    }

}
