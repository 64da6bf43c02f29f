/*
 * Stand-in for the zxing scan library (com.uuzuche.lib_zxing), which no registry serves here:
 * only the members that the app calls.
 */
package com.uuzuche.lib_zxing;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        return (int) (dipValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
