package aFaceCollectBD;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import aOCRBD.IDCardActivity;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest {

    /** Taps the take button, picks "from the gallery" and returns the picture the gallery gives. */
    private static void pickFromGallery(Activity screen, File picture) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.findViewById(R.id.tv_take).performClick();
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.lv_action_sheet);
        shadowOf(items).performItemClick(1);
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private static File photo(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    @Test
    public void faceAndIdCardPhotosAreTakenFromTheGalleryAndShown() throws Exception {
        FaceCollectActivity face = Robolectric.buildActivity(FaceCollectActivity.class).setup().get();
        pickFromGallery(face, photo("face.jpg", Color.rgb(230, 180, 150)));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) face.findViewById(R.id.iv_face)).getDrawable();
        assertNotNull(shown);
        assertEquals(120, shown.getBitmap().getWidth());
        assertEquals("已采集人脸照片", ((TextView) face.findViewById(R.id.tv_hint)).getText().toString());
        TestSupport.screenshot(face, "face");

        IDCardActivity card = Robolectric.buildActivity(IDCardActivity.class).setup().get();
        pickFromGallery(card, photo("card.jpg", Color.rgb(120, 160, 220)));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_card)).getDrawable());
        assertEquals("已拍摄身份证人像面", ((TextView) card.findViewById(R.id.tv_hint)).getText().toString());
    }
}
