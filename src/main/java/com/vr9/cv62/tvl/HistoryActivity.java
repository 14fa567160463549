/*
 * Plain screen whose only behaviour is a back icon that finishes the activity; initView registers
 * the click handler, which drops taps that isFastClick reports as too quick before checking the
 * id.
 */
package com.vr9.cv62.tvl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.vr9.cv62.tvl.base.BaseActivity;

public class HistoryActivity extends BaseActivity {
    @BindView(R.id.iv_history_back)
    public ImageView iv_history_back;

    public final void setupBackClick() {
        addClick(new int[]{R.id.iv_history_back}, view -> {
            // Rapid repeat taps return here without doing anything, so finish is not reached twice
            // from one burst of taps.
            if (isFastClick()) {
                return;
            }
            if (view.getId() == R.id.iv_history_back) finish();
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupBackClick();
    }


    @Override
    public int getLayout() {
        return R.layout.activity_history;
    }

}
