package support.feature.common.module.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.raldator.zh.bafenyilib.config.BFYConfig;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.push.activity.BrowserUrlActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地推送: the notifications of the config's notifyLocalJson, posted one after another.
 */
public class PushHelper {
    /**
     * Process-wide state: the parsed entries and the rotation position are lost when the process
     * ends.
     */
    public static List<LocalNotify> localNotifies = new ArrayList<>();
    public static int nextIndex = 0;

    /** One entry of notifyLocalJson. */
    public static class LocalNotify {
        public String title;
        public String content;
        public String url;
        public String go;
    }

    /**
     * Reads notifyLocalJson, a JSON list of {title, content, url, go}; an empty value leaves
     * nothing to post.
     */
    public static void parseLocalJson(String json) {
        // Malformed JSON throws JsonSyntaxException. An empty string yields null, which is handled
        // below.
        List<LocalNotify> list = new Gson().fromJson(json, new TypeToken<List<LocalNotify>>() {
        }.getType());
        localNotifies = list == null ? new ArrayList<>() : list;
        nextIndex = 0;
    }

    /**
     * Posts the next parsed notification, starting again after the last; its tap opens
     * BrowserUrlActivity. When nothing is parsed yet (KeepService has not run), the config's
     * notifyLocalJson is parsed first. Nothing parsed, nothing posted.
     */
    public static void sendLocalNotification(Context context) {
        // Parsed only while empty, so a changed config value is not read again once a list is
        // held.
        if (localNotifies.isEmpty()) {
            parseLocalJson(BFYConfig.getOtherParamsForKey("notifyLocalJson", ""));
        }
        if (localNotifies.isEmpty()) {
            return;
        }
        // Modulo wraps the rotation: with 3 entries, nextIndex 4 posts entry 1.
        LocalNotify notify = localNotifies.get(nextIndex % localNotifies.size());
        nextIndex++;

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Re-creating an existing channel only updates its name; the importance from its first
            // creation stays.
            NotificationChannel channel = new NotificationChannel("local_push", "推送通知", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(context, BrowserUrlActivity.class);
        // NEW_TASK lets a non-Activity context, such as a service, start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("url", notify.url);
        intent.putExtra("title", notify.title);
        intent.putExtra("go", notify.go);
        // A fixed request code with FLAG_UPDATE_CURRENT gives one PendingIntent, whose extras each
        // post replaces.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 2048, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "local_push");
        builder.setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(notify.title)
                .setContentText(notify.content)
                .setSmallIcon(R.mipmap.ic_launcher_round);
        // A fixed id means each post replaces the previous notification, so only one shows at a
        // time.
        notificationManager.notify(2048, builder.build());
    }
}
