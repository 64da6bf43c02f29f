package base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import utils.ActivityCollector;
import utils.ToastUtils;

/**
 * Base of the app's screens: keeps the foreground activity, registers each screen with
 * ActivityCollector, shows toasts from any thread and asks for runtime permissions.
 */
public class BaseActivity extends AppCompatActivity {
    public static Activity frontActivity;

    private static Context appContext;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final SparseArray<Runnable[]> permissionCallbacks = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        ActivityCollector.addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        frontActivity = this;
    }

    @Override
    protected void onDestroy() {
        ActivityCollector.removeActivity(this);
        if (frontActivity == this) frontActivity = null;
        super.onDestroy();
    }

    /**
     * Shows the text as a toast; may be called from any thread.
     */
    public static void showToast(final String msg) {
        if (appContext == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showString(appContext, msg);
            }
        });
    }

    public static void staticShowToast(String msg) {
        showToast(msg);
    }

    public static void showToast(final int resId) {
        if (appContext == null) return;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showRes(appContext, resId);
            }
        });
    }

    public void gotoActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Runs granted at once when the permission is held, otherwise asks for it and runs granted or
     * denied with the answer.
     */
    public void requestPermission(int requestCode, String permission, Runnable granted, Runnable denied) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            granted.run();
            return;
        }
        permissionCallbacks.put(requestCode, new Runnable[]{granted, denied});
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Runnable[] callbacks = permissionCallbacks.get(requestCode);
        if (callbacks == null) return;
        permissionCallbacks.remove(requestCode);
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Runnable callback = granted ? callbacks[0] : callbacks[1];
        if (callback != null) callback.run();
    }

    /**
     * Swipe-back is not used in this build; screens call this to turn it off.
     */
    public void setSwipeBackEnable(boolean enable) {
    }

    /**
     * Spreads the tabs evenly over the TabLayout, each with the given side margins (dip), so the
     * indicator under a tab is narrower than the screen's share. Call it after the tabs exist.
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // The TabLayout's only child is the strip that holds the tab views.
        LinearLayout strip = (LinearLayout) tabs.getChildAt(0);
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, getResources().getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, getResources().getDisplayMetrics());
        for (int i = 0; i < strip.getChildCount(); i++) {
            View child = strip.getChildAt(i);
            child.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = left;
            params.rightMargin = right;
            child.setLayoutParams(params);
            child.invalidate();
        }
    }

    /**
     * The title bar's back button (android:onClick in the layouts).
     */
    public void TitleBackClick(View v) {
        finish();
    }
}
