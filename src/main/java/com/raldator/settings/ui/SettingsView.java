package com.raldator.settings.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.raldator.security.SecurityVerify;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.vr9.cv62.tvl.R;

/**
 * Settings tab bound to R.layout.view_settings: the app icon and name on the host's colour, an
 * error line that follows the package verification result, and one row per setting. Rows the
 * module can't serve itself go to the host's Callback.
 */
public class SettingsView extends LinearLayout {

    /**
     * What the host app does for the rows: open its own screens and start its keep-alive service.
     */
    public interface Callback {
        void openContactUs(Context context);

        void openPrecautions(Context context);

        void openRename(Context context);

        void startKeepAlive(Context context);
    }

    public Context context;
    public ImageView iconView;
    public TextView nameView;
    public TextView errorView;
    public TextView contactRow;
    public TextView precautionsRow;
    public TextView renameRow;
    public TextView privacyRow;
    public TextView keepRow;

    public SettingsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        // The root is given, so the layout attaches to this view; every id below must exist in
        // view_settings, or findViewById returns null and the calls after it throw.
        LayoutInflater.from(context).inflate(R.layout.view_settings, this);
        iconView = findViewById(R.id.iv_setting_icon);
        nameView = findViewById(R.id.tv_setting_name);
        errorView = findViewById(R.id.tv_setting_error);
        contactRow = findViewById(R.id.tv_setting_contact);
        precautionsRow = findViewById(R.id.tv_setting_precautions);
        renameRow = findViewById(R.id.tv_setting_rename);
        privacyRow = findViewById(R.id.tv_setting_privacy);
        keepRow = findViewById(R.id.tv_setting_keep);
        // The label comes from the manifest, so the name follows whatever label the app declares.
        nameView.setText(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        // Marks the current policy as seen; MainActivity compares it with the config on resume.
        privacyRow.setOnClickListener(v -> PreferenceUtil.put("PrivacyPolicy",
                BFYConfig.getOtherParamsForKey("PrivacyPolicy", "")));
    }

    /**
     * Fills the tab and wires the host rows. A refused token shows the error line; the rows still
     * work.
     */
    public void init(String token, @DrawableRes int iconRes, @ColorRes int colorRes, String keepAliveText, Callback callback) {
        // Checked against this context's package every time init runs.
        boolean b = SecurityVerify.securityPackageName(context.getPackageName(), token);
        errorView.setVisibility(b ? GONE : VISIBLE);
        iconView.setImageResource(iconRes);
        // colorRes is a resource id, not a colour value; ContextCompat resolves it with the
        // context's theme.
        setBackgroundColor(ContextCompat.getColor(context, colorRes));
        keepRow.setText(keepAliveText);
        // Before init these rows have no click listeners; calling init again replaces them.
        contactRow.setOnClickListener(v -> callback.openContactUs(context));
        precautionsRow.setOnClickListener(v -> callback.openPrecautions(context));
        renameRow.setOnClickListener(v -> callback.openRename(context));
        keepRow.setOnClickListener(v -> callback.startKeepAlive(context));
    }
}
