package utils;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Whether the system lets this app show notifications (the user can turn them off in the app's
 * system settings).
 */
public class NotificationsUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}
