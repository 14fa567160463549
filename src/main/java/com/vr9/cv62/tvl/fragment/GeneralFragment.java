/*
 * Screen with two buttons. One shows a reward video ad through AdUtil and shows any error message
 * as a toast. The other requests storage read and write permissions and shows a toast once
 * PermissionUtil reports it can continue. finishCreateView sizes the top spacer, adds the
 * press-scale effect to the ad button only, then wires both buttons through one listener guarded
 * by isFastClick.
 */
package com.vr9.cv62.tvl.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.tools.main.core.util.AdUtil;
import app.tools.main.core.util.PermissionUtil;
import app.tools.main.core.util.ToastUtil;

@SuppressLint("NonConstantResourceId")
public class GeneralFragment extends BaseFragment {

    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.btn_reward_ad)
    public Button btn_reward_ad;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_general;
    }

    @Override
    public void finishCreateView(Bundle state) {
        setStatusHeight(iv_screen);
        addScaleTouch(btn_reward_ad);
        setupClickListeners();
    }

    public final void setupClickListeners() {
        // Both ids share one listener that switches on the clicked view's id. A tap within 500 ms
        // of the previous accepted one does nothing.
        int[] clickIds = new int[]{R.id.btn_reward_ad, R.id.btn_request_permission};
        addClick(clickIds, view -> {
            if (isFastClick()) return;
            switch (view.getId()) {
                case R.id.btn_reward_ad:
                    showRewardAd();
                    break;
                case R.id.btn_request_permission:
                    requestStoragePermissions();
                    break;
            }
        });
    }

    private void showRewardAd() {
        // The reward listener is attached only after a successful show, keyed by the ad type that
        // callback reports.
        AdUtil.showRewardVideo(requireActivity(), "广告加载中...", false, new AdUtil.ShowCallback() {
            @Override
            public void onShowSuccess(String adType) {
                AdUtil.setRewardListener(adType, new AdUtil.RewardListener() {
                    @Override
                    public void onRewardVerify() {
                    }

                    @Override
                    public void onAdClosed() {
                    }
                });
            }

            @Override
            public void onShowError(String msg) {
                ToastUtil.show(requireContext(), msg);
            }
        });
    }

    /**
     * Rebuilt on every request and holds the two storage permissions, which are asked for
     * together.
     */
    public String[] storagePermissions;

    private void requestStoragePermissions() {
        storagePermissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        // startNextPermission is the only callback this listener handles, and it shows the
        // confirmation toast.
        PermissionUtil.request(requireContext(), "storage2", 1033,
                "存储权限:申请存储权限", storagePermissions, new PermissionUtil.NotifyLister() {
                    @Override
                    public void startNextPermission() {
                        showStoragePermissionMessage();
                    }
                });
    }

    public final void showStoragePermissionMessage() {
        ToastUtil.show(requireContext(), "当前拥有存储权限 执行你要做的事");
    }


}
