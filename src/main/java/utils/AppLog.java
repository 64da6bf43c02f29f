/*
 * Thin wrappers over android.util.Log; the "" + msg turns a null message into the text "null"
 * instead of handing null to Log.
 */
package utils;

import android.util.Log;

public class AppLog {

    public static void e(String tag, String msg) {
        Log.e(tag, "" + msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, "" + msg);
    }

    /**
     * Logs a failed request with its code.
     */
    public static void eError(int what, String msg) {
        Log.e("http", what + ": " + msg);
    }
}
