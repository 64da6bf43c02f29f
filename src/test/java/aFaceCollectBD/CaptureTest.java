/*
 * Robolectric tests of taking face and ID-card photos. The helpers tap the take button, pick
 * action-sheet item 0 (camera) or 1 (gallery), assert the intent that was started and return the
 * picture. The tests then check the image and hint shown. Native graphics mode lets the written
 * JPEGs decode into real bitmaps, so sizes can be asserted.
 */
package aFaceCollectBD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import aOCRBD.IDCardActivity;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {

    /** Taps the take button, picks "from the gallery" and returns the picture the gallery gives. */
    private static void pickFromGallery(Activity screen, File picture) {
        // Granted before the tap so the screen finds the storage permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.tv_take).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_action_sheet);
        shadowOf(items).performItemClick(1);
        // Asserting the action confirms that item 1 led to a gallery pick and not the camera.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture comes back as a file Uri in the result's data, as a gallery pick returns it.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static File photo(String name, int color) throws Exception {
        // Placed under external storage in DCIM. mkdirs creates the folder when it is missing.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        // A 120×90 JPEG of one colour, which lets the test check a width of 120 on the shown
        // bitmap.
        TestSupport.writeJpeg(file, 120, 90, color);
        return file;
    }

    /** Taps the take button, picks "take a photo" and returns the camera's intent. */
    private static Intent takePhoto(Activity screen) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        screen.findViewById(R.id.tv_take).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_action_sheet);
        shadowOf(items).performItemClick(0);
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        return camera;
    }

    private static File output(Intent camera) {
        // The screen passes the camera a file Uri in EXTRA_OUTPUT. The tests write there in the
        // camera's place.
        return new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
    }

    @Test
    public void aCameraPhotoIsShownOnceWrittenAndNotAfterTheScreenCloses() throws Exception {
        FaceCollectActivity face = Robolectric.buildActivity(FaceCollectActivity.class).setup().get();
        Intent camera = takePhoto(face);
        TestSupport.writeJpeg(output(camera), 120, 90, Color.rgb(230, 180, 150));
        // The data is null because the camera's result is the output file, not the intent.
        shadowOf(face).receiveResult(camera, Activity.RESULT_OK, null);
        // Advances the main looper a second so the screen's delayed check of the file can run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已采集人脸照片", ((TextView) face.findViewById(R.id.tv_hint)).getText().toString());

        // Closed while the camera's file is still empty: the poll ends with the screen.
        ActivityController<FaceCollectActivity> controller = Robolectric.buildActivity(FaceCollectActivity.class).setup();
        TextView hint = controller.get().findViewById(R.id.tv_hint);
        // The hint as it reads before any photo, compared again at the end.
        String waiting = hint.getText().toString();
        camera = takePhoto(controller.get());
        // Creates the file with no content.
        new FileOutputStream(output(camera)).close();
        shadowOf(controller.get()).receiveResult(camera, Activity.RESULT_OK, null);
        controller.pause().stop().destroy();
        TestSupport.writeJpeg(output(camera), 120, 90, Color.rgb(230, 180, 150));
        // After destroy, a valid photo and 2 s of looper time still leave the hint unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(waiting, hint.getText().toString());
    }

    @Test
    public void faceAndIdCardPhotosAreTakenFromTheGalleryAndShown() throws Exception {
        FaceCollectActivity face = Robolectric.buildActivity(FaceCollectActivity.class).setup().get();
        pickFromGallery(face, photo("face.jpg", Color.rgb(230, 180, 150)));
        // The cast fails if the screen showed anything other than a bitmap.
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) face.findViewById(R.id.iv_face)).getDrawable();
        assertNotNull(shown);
        assertEquals(120, shown.getBitmap().getWidth());
        assertEquals("已采集人脸照片", ((TextView) face.findViewById(R.id.tv_hint)).getText().toString());
        TestSupport.screenshot(face, "face");

        // The ID-card screen uses the same take button and action-sheet ids, so the same helper
        // drives it.
        IDCardActivity card = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        pickFromGallery(card, photo("card.jpg", Color.rgb(120, 160, 220)));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_card)).getDrawable());
        assertEquals("已拍摄身份证人像面", ((TextView) card.findViewById(R.id.tv_hint)).getText().toString());
    }
}
