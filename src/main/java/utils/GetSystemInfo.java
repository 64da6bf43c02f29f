/*
 * Device memory figures taken from ActivityManager: totalMem is the total RAM and availMem the
 * memory currently available.
 */
package utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Memory sizes in bytes.
 */
public class GetSystemInfo {

    public static long getTotalMemorySize(Context context) {
        return memoryInfo(context).totalMem;
    }

    public static long getAvailableMemory(Context context) {
        return memoryInfo(context).availMem;
    }

    /**
     * A new MemoryInfo is filled on every call, so two calls read the system at different moments.
     */
    private static ActivityManager.MemoryInfo memoryInfo(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }
}
