/*
 * Reads and writes typed values in one private SharedPreferences file named "spzx", and each call
 * opens it again through the given Context. The getters come in pairs: one uses a fixed default
 * ("" for strings, false, -1, -1L) and the other takes the caller's default. Each put opens an
 * editor, writes one key and calls commit, which writes to disk before it returns. A key stored by
 * one typed put must be read with the same type's getter, or SharedPreferences throws
 * ClassCastException.
 */
package utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpUtils {

    public static String getString(Context context, String strKey) {
        return context.getSharedPreferences("spzx", Context.MODE_PRIVATE)
                .getString(strKey, "");
    }

    public static String getString(Context context, String strKey,
            String strDefault) {
        return context.getSharedPreferences("spzx", Context.MODE_PRIVATE)
                .getString(strKey, strDefault);
    }

    public static void putString(Context context, String strKey, String strData) {
        SharedPreferences sp = context.getSharedPreferences("spzx",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(strKey, strData);
        // commit is synchronous, so it blocks the calling thread until the file is written.
        editor.commit();
    }

    public static Boolean getBoolean(Context context, String strKey) {
        return context.getSharedPreferences("spzx", Context.MODE_PRIVATE)
                .getBoolean(strKey, false);
    }

    /**
     * boolDefault is unboxed when passed, so a null default throws NullPointerException.
     */
    public static Boolean getBoolean(Context context, String strKey,
            Boolean boolDefault) {
        return context.getSharedPreferences("spzx", Context.MODE_PRIVATE)
                .getBoolean(strKey, boolDefault);
    }

    /**
     * boolData is unboxed for Editor.putBoolean, so passing null throws NullPointerException
     * before anything is written.
     */
    public static void putBoolean(Context context, String strKey, Boolean boolData) {
        SharedPreferences sp = context.getSharedPreferences("spzx",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(strKey, boolData);
        editor.commit();
    }

    /**
     * The -1 default makes a stored -1 look the same as a missing key; use the overload below when
     * -1 is a real value.
     */
    public static int getInt(Context context, String strKey) {
        return context.getSharedPreferences("spzx", Context.MODE_PRIVATE)
                .getInt(strKey, -1);
    }

    public static int getInt(Context context, String strKey, int intDefault) {
        return context.getSharedPreferences("spzx", Context.MODE_PRIVATE)
                .getInt(strKey, intDefault);
    }

    public static void putInt(Context context, String strKey, int intData) {
        SharedPreferences sp = context.getSharedPreferences("spzx",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(strKey, intData);
        editor.commit();
    }

    public static long getLong(Context context, String strKey) {
        return context.getSharedPreferences("spzx", Context.MODE_PRIVATE)
                .getLong(strKey, -1L);
    }

    public static long getLong(Context context, String strKey, long longDefault) {
        return context.getSharedPreferences("spzx", Context.MODE_PRIVATE)
                .getLong(strKey, longDefault);
    }

    public static void putLong(Context context, String strKey, long longData) {
        SharedPreferences sp = context.getSharedPreferences("spzx",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(strKey, longData);
        editor.commit();
    }
}
