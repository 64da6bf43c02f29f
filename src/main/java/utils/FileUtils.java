/*
 * Helpers to get the file path of a picked image, to format a byte count for display and to delete
 * a file or folder tree.
 */
package utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.text.DecimalFormat;

public class FileUtils {

    /**
     * The file path of an image picked from the gallery; null when it cannot be found.
     */
    public static String selectImage(Context context, Intent data) {
        Uri uri = data.getData();
        if (uri == null) return null;
        // A file: URI already carries the path; other URIs are looked up through the content
        // resolver's DATA column.
        if ("file".equals(uri.getScheme())) return uri.getPath();
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            // Only the first row is read; an empty cursor gives null, and the cursor is closed on
            // every path.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String fileSizeToString(long size) {
        DecimalFormat format = new DecimalFormat("#.00");
        // Thresholds are powers of 1024, e.g. 500 gives "500B", 1536 gives "1.50KB" and 3145728
        // gives "3.00MB".
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return format.format(size / 1024.0) + "KB";
        if (size < 1024 * 1024 * 1024) return format.format(size / (1024.0 * 1024)) + "MB";
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /**
     * Deletes the file, or the folder with all it holds.
     */
    public static boolean deleteDir(File dir) {
        // listFiles returns null for a plain file, which ends the recursion; children are deleted
        // first because delete fails on a folder that is not empty.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        // Only the result for this top file or folder is returned; failures on children are not
        // reported.
        return dir.delete();
    }
}
