/*
 * Checks ImageUtils on JPEG files written into the app cache. A photo whose EXIF tag says it was
 * turned must come out of both compressImgBytes and compressImg taller than wide, and a file named
 * .jpg that holds text must give an empty string. Real bitmap encoding and decoding needs
 * GraphicsMode NATIVE.
 */
package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.ExifInterface;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aPhotoTakenUprightIsSentUpright() throws Exception {
        // A landscape frame that the camera marks as turned by 90 degrees.
        File photo = new File(context.getCacheDir(), "photo.jpg");
        TestSupport.writeJpeg(photo, 400, 200, Color.BLUE);
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        // saveAttributes rewrites the file in place, so both calls below read the orientation tag.
        exif.saveAttributes();

        // A 400x200 frame with a 90 degree tag must come out taller than wide; the assertion
        // message shows the size on failure.
        byte[] bytes = ImageUtils.compressImgBytes(context, photo.getPath());
        Bitmap sent = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertTrue(sent.getWidth() + "x" + sent.getHeight(), sent.getHeight() > sent.getWidth());
        // compressImg returns Base64 text, decoded here before the same shape check.
        byte[] base64 = android.util.Base64.decode(ImageUtils.compressImg(context, photo.getPath()), android.util.Base64.DEFAULT);
        sent = BitmapFactory.decodeByteArray(base64, 0, base64.length);
        assertTrue(sent.getWidth() + "x" + sent.getHeight(), sent.getHeight() > sent.getWidth());
    }

    @Test
    public void aFileThatIsNoImageGivesNothing() throws Exception {
        File notes = new File(context.getCacheDir(), "notes.jpg");
        Files.write(notes.toPath(), "作业".getBytes("UTF-8"));
        // The content, not the file name, decides: text bytes give the empty string.
        assertEquals("", ImageUtils.compressImg(context, notes.getPath()));
    }
}
