package other;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;
import android.widget.TextView;

import com.jg.zjwx.R;

/**
 * One shared loading dialog. show may be called from any thread (e.g. a WebView JavaScript
 * bridge thread); the work always runs on the main thread. cancel is safe when nothing shows.
 */
public class LoadingDialog {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static Dialog dialog;

    public static void show(final Context context, final String msg, final boolean cancelable) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                showNow(context, msg, cancelable);
            }
        });
    }

    public static void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    /**
     * Runs at once on the main thread (dropping any show still queued, so an earlier show cannot
     * come back after a cancel); from other threads the task is queued in order.
     */
    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handler.removeCallbacksAndMessages(null);
            task.run();
        } else {
            handler.post(task);
        }
    }

    private static void showNow(Context context, String msg, boolean cancelable) {
        dismissNow();
        if (context == null || (context instanceof Activity && ((Activity) context).isFinishing())) {
            return;
        }
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_loading);
        TextView msgView = (TextView) d.findViewById(R.id.tv_loading_msg);
        if (TextUtils.isEmpty(msg)) {
            msgView.setVisibility(TextView.GONE);
        } else {
            msgView.setText(msg);
        }
        d.setCancelable(cancelable);
        d.setCanceledOnTouchOutside(false);
        d.show();
        dialog = d;
    }

    private static void dismissNow() {
        Dialog d = dialog;
        dialog = null;
        if (d != null && d.isShowing()) {
            try {
                d.dismiss();
            } catch (IllegalArgumentException e) {
                // The window's activity is already gone.
            }
        }
    }
}
