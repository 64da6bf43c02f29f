/*
 * Small view helpers. One sets text on a view found by id. The other draws a WebView into a bitmap
 * and crops off the part scrolled above the top.
 */
package utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class ViewUtils {

    /**
     * 为TextView、EditText、Button设置文本信息
     */
    public static void setTEBText(Activity activity, int viewTEB, String text) {
        // Null or empty text is shown as the literal word "null".
        if (TextUtils.isEmpty(text)) {
            text = "null";
        }
        // If the id is not found, view is null, every instanceof test fails, and nothing is set.
        View view = activity.findViewById(viewTEB);
        // EditText and Button extend TextView, so for them this branch and their own branch both
        // set the same text.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        if (view instanceof EditText) {
            ((EditText) view).setText(text);
        }
        if (view instanceof Button) {
            ((Button) view).setText(text);
        }
    }

    //将webView页面View转为Image
    public static Bitmap viewToImage(WebView view) {
        // The height is the content height plus 2000 extra pixels, so the bitmap can be far taller
        // than the visible view.
        int height = view.getContentHeight() + 2000;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        try {
            int scrollY = view.getScrollY();
            if (scrollY > 0) {
                // Cut out the top part if scrolled.
                bitmap = Bitmap.createBitmap(bitmap, 0, scrollY, view.getWidth(), height
                        - scrollY);
            }
        } catch (Exception ex) {
            // If cropping fails, the full uncropped bitmap is still returned.
            AppLog.e("PercolateAndroidUtils", "Could not remove top part of the webview image.  ex="
                    + ex);
        }
        return bitmap;
    }
}
