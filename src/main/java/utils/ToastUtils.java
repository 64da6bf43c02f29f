/*
 * Shows short toasts at the bottom center, raised by a vertical margin of 0.4. showString first
 * checks the message for two resource texts, and if one is found it shows a mapped resource
 * message through showRes.
 */
package utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.jg.zjwx.R;

public class ToastUtils {

    /**
     * Each call replaces this with the new toast; the earlier toast is not cancelled.
     */
    private static Toast toast;

    public static void showRes(Context context, @StringRes int res) {
        if (context == null) return;
        toast = Toast.makeText(context, context.getString(res), Toast.LENGTH_SHORT);
        //设置Toast显示的位置
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The margin is a fraction of the container height, so the toast sits about 40% above the
        // bottom.
        toast.setMargin(0, (float) 0.4);
        toast.show();

    }

    public static void showString(Context context, String str) {
        if (context == null) return;
        if (TextUtils.isEmpty(str)) {
            str = "";
        }

        // The checks run in order, so a message containing both texts shows only server_error.
        if (str.contains(ActivityUtils.getResString(context, R.string.server_inner_error))) {
            showRes(context, R.string.server_error);
        } else if (str.contains(ActivityUtils.getResString(context, R.string.refuse_authorize))) {
            showRes(context, R.string.login_update);
        } else {
            toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
            //设置Toast显示的位置
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            toast.setMargin(0, (float) 0.4);
            toast.show();
        }

    }
}
