package utils;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Colours the status bar area of a screen: the status bar is made see-through and the holder view
 * at the top of the layout takes its height and the given colour.
 */
public class SystemBarTintManager {

    public static void setTitleActivity(ViewGroup statusBarHolder, Activity activity, int colorRes) {
        statusBarHolder.setBackgroundColor(ContextCompat.getColor(activity, colorRes));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            ViewGroup.LayoutParams params = statusBarHolder.getLayoutParams();
            params.height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            statusBarHolder.setLayoutParams(params);
        }
    }
}
