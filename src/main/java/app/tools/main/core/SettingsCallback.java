/*
 * Host-side implementation of the settings tab's Callback. Each row tap in SettingsView becomes a
 * plain startActivity or startService on the context that SettingsView passes in, which is the
 * view's own context.
 */
package app.tools.main.core;

import android.content.Context;
import android.content.Intent;

import com.raldator.settings.ui.SettingsView;
import com.vr9.cv62.tvl.ContactUsActivity;
import com.vr9.cv62.tvl.PrecautionsActivity;
import com.vr9.cv62.tvl.RenameActivity;
import com.vr9.cv62.tvl.unlock.KeepService;

/**
 * The app's side of the settings tab: opens this app's screens and starts its keep-alive service.
 */
public class SettingsCallback implements SettingsView.Callback {
    /**
     * It holds no state, so one shared instance serves every SettingsView.
     */
    public static final SettingsCallback INSTANCE = new SettingsCallback();

    @Override
    public void openContactUs(Context context) {
        context.startActivity(new Intent(context, ContactUsActivity.class));
    }

    @Override
    public void openPrecautions(Context context) {
        context.startActivity(new Intent(context, PrecautionsActivity.class));
    }

    @Override
    public void openRename(Context context) {
        context.startActivity(new Intent(context, RenameActivity.class));
    }

    @Override
    public void startKeepAlive(Context context) {
        // Each tap sends another start request to the same service, which reaches its
        // onStartCommand again.
        context.startService(new Intent(context, KeepService.class));
    }
}
