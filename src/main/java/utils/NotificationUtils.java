/*
 * Posts or updates a progress notification using the application context; a later call with the
 * same id replaces the earlier notification, and setOnlyAlertOnce keeps the updates from alerting
 * again.
 */
package utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.jg.zjwx.R;

import login.MyApplication;

/**
 * Progress notifications (API 26+), each channel created on first use.
 */
public class NotificationUtils {

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void showNotification(String title, String text, int id, String channelId, int progress, int max) {
        Context context = MyApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists is allowed, so this can run on every call;
        // for an existing channel only the name, here the title, is updated.
        manager.createNotificationChannel(new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_LOW));
        Notification notification = new Notification.Builder(context, channelId)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(text)
                .setProgress(max, progress, false)
                .setOnlyAlertOnce(true)
                .build();
        // Reusing the same id updates the notification in place instead of adding a new one.
        manager.notify(id, notification);
    }
}
