/*
 * Tab that sizes its top spacer from the cached status height and opens SeasonActivity when its
 * single image is tapped. Taps within 500 ms of the previous accepted one are ignored.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.SeasonActivity;
import com.vr9.cv62.tvl.base.BaseFragment;

@SuppressLint("NonConstantResourceId")
public class SeasonFragment extends BaseFragment {
    @BindView(R.id.iv_screen_season)
    public ImageView iv_screen_season;
    @BindView(R.id.iv_season_1)
    public ImageView iv_season_1;



    @Override
    public int getLayoutId() {
        return R.layout.fragment_season;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen_season);
        setupClickListeners();
    }





    public final void setupClickListeners() {
        // Only this one id gets the listener, so the switch has a single case.
        int[] clickIds = new int[]{R.id.iv_season_1};
        addClick(clickIds, view -> {
            if (isFastClick()) return;
            switch (view.getId()) {
                case R.id.iv_season_1:
                    // A plain intent with no extras, started from this fragment.
                    Intent intent = new Intent(requireContext(), SeasonActivity.class);
                    startActivity(intent);
                    break;

            }
        });
    }





}
