package utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class InputTools {

    public static void  hideKeyboard(final View v){
        InputMethodManager mInputMethodManager = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if(mInputMethodManager.isActive()){
            mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
        }
    }

    public static void showKeyboard(final View v){
        InputMethodManager mInputMethodManager = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        mInputMethodManager.showSoftInput(v, InputMethodManager.SHOW_FORCED);
    }
    public final static  String OPEN="open";
    public static void keyBoard(final EditText editText, final String state){
        {
            if (TextUtils.isEmpty(state))
                return;
            // Runs 300 ms later on a Timer thread, not the calling thread. Only "open" shows the
            // keyboard; any other non-empty state hides it, and an empty or null state does
            // nothing. The Timer ends once its task has run.
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (state.equals(OPEN)) {
                        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                    } else {
                        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    }
                    timer.cancel();
                }
            }, 300);
        }
    }
    public static void  TimerHideKeyboard(final View v){
        // Hides after 10 ms on a Timer thread. Each call starts a Timer that ends after its task.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager mInputMethodManager = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if(mInputMethodManager.isActive()){
                    mInputMethodManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                timer.cancel();
            }
        }, 10);

    }
    public static boolean isShowKeyBoard(final EditText editText){
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        return  imm.isActive();
    }
}
