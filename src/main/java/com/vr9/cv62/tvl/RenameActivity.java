/*
 * Screen that only pads its top image for the status bar and closes when the back icon is tapped,
 * using ButterKnife field and click injection. Taps that isFastClick reports as too quick are
 * ignored before the id is checked.
 */
package com.vr9.cv62.tvl;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;

@SuppressLint("NonConstantResourceId")
public class RenameActivity extends BaseActivity {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        // A quick repeat tap returns here, so finish is not called twice from one burst of taps.
        if (isFastClick()) {
            return;
        }
        if (view.getId() == R.id.iv_back){
            finish();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_rename;
    }
}
