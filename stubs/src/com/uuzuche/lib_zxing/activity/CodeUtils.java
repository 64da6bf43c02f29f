/*
 * Stand-in for the zxing scan library (com.uuzuche.lib_zxing), which no registry serves here:
 * only the members that the app calls.
 */
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;

public class CodeUtils {

    /**
     * Hears the outcome of a scan: the picture and the code's text, or that no code was found.
     */
    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
