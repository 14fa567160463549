/*
 * Holds one static helper for notification permission, with no state beyond the request code that
 * callers match in their result handler.
 */
package app.common.core.support.util;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

public class PermissionHelper {
    /**
     * Request code for the runtime prompt. The answer comes back to the activity's
     * onRequestPermissionsResult with this value.
     */
    public static final int REQUEST_NOTIFICATION = 1001;

    /**
     * Asks POST_NOTIFICATIONS where the system has it, else opens the app's notification settings.
     */
    public static void requestNotificationPermission(Activity activity) {
        // TIRAMISU is API 33, the first level where POST_NOTIFICATIONS is a runtime permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_NOTIFICATION);
        } else {
            // Older systems have no prompt for this, so the user is sent to the settings page
            // instead. The activity gets no callback from this path.
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        }
    }
}
