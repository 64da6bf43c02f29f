/*
 * Draws a dialog's window into a bitmap off screen and writes it out as a PNG, in the same way for
 * every dialog that the tests in this package capture.
 */
package aPersonal;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves what a dialog shows as target/screenshots/NAME.png, the way TestSupport.screenshot saves
 * an activity (dialogs have windows of their own).
 */
final class DialogShot {
    private DialogShot() {
    }

    static void save(Dialog dialog, String name) throws Exception {
        View v = dialog.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        // Bitmap.createBitmap rejects a zero width or height, so an empty layout still gets a
        // one-pixel bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getMeasuredWidth()), Math.max(1, v.getMeasuredHeight()), Bitmap.Config.ARGB_8888);
        // Dark grey shows through wherever the window leaves its pixels transparent.
        bitmap.eraseColor(Color.DKGRAY);
        v.draw(new Canvas(bitmap));
        File dir = new File("target/screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
