/*
 * Settings tab whose only work is to initialise the bound SettingsView. It passes an app token,
 * the round launcher icon, a color resource, a text label and the shared SettingsCallback
 * instance. It sets no top spacer and wires no clicks.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;

import butterknife.BindView;

import com.raldator.settings.ui.SettingsView;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.tools.main.core.SettingsCallback;

@SuppressLint("NonConstantResourceId")
public class SettingFragment extends BaseFragment {
    @BindView(R.id.settingView)
    public SettingsView settingView;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_setting;
    }

    @Override
    public void finishCreateView(Bundle state) {
        settingView.init("YOUR_APP_TOKEN", R.mipmap.ic_launcher_round, R.color.color_f6f6f6_100, "保活文案", SettingsCallback.INSTANCE);

    }


}
