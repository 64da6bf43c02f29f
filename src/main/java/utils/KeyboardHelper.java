/*
 * Wraps the input method service to hide, show or toggle the soft keyboard for a given view.
 */
package utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardHelper {
    private static KeyboardHelper instance;
    private Context mContext;
    private InputMethodManager inputMethodManager;

    /**
     * Lazily builds one shared instance under a class lock. The context from the first call is
     * kept and later contexts are ignored until resetInstance clears the instance; the next call
     * then builds a new one.
     */
    public static KeyboardHelper getInstance(Context context) {
        if (null == instance) {
            synchronized (KeyboardHelper.class) {
                if (instance == null) {
                    instance = new KeyboardHelper(context);
                }
            }
        }
        return instance;
    }

    public KeyboardHelper(Context context) {
        this.mContext = context;
        inputMethodManager = (InputMethodManager)
                context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public void hiddenKeyboard(View v) {
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),0); //强制隐藏键盘
    }

    public void showKeyboard(View v) {
        inputMethodManager.showSoftInput(v,0);
    }

    public void changeKeyboardStatus() {
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void resetInstance() {
        if (null != instance) {
            instance = null;
        }
    }
}
