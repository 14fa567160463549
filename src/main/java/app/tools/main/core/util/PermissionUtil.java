package app.tools.main.core.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import lib.app.util.common.CommonUtil;

public class PermissionUtil {

    public interface NotifyLister {
        void startNextPermission();
    }

    /**
     * Runs the listener at once when every permission is held; otherwise asks for them and runs it
     * when the answer grants them all (the answer reaches a BFYBaseActivity's permissionsLinsten).
     */
    public static void request(Context context, String tag, int requestCode, String rationale, String[] permissions, NotifyLister lister) {
        if (CommonUtil.hasPermissions(context, permissions)) {
            lister.startNextPermission();
            return;
        }
        Log.i("PermissionUtil", tag + " " + rationale);
        // One pending answer per activity: a second request replaces this hook, so the earlier
        // listener never runs.
        if (context instanceof BFYBaseActivity) {
            ((BFYBaseActivity) context).permissionsLinsten = (code, asked, grantResults) -> {
                // A mismatched code, a denial or a partial grant runs nothing.
                if (code == requestCode && CommonUtil.hasPermissions(context, permissions)) {
                    lister.startNextPermission();
                }
            };
        }
        // The cast makes an Activity a precondition; any other Context throws ClassCastException
        // here.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }
}
