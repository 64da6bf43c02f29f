// Stands in for TimetableView (com.zhuangfei.timetable), a library not served here.
// Own code, written from the app's callers.
package com.zhuangfei.timetable.utils;

import android.content.Context;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** dp to pixels at the screen's density, rounded. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
