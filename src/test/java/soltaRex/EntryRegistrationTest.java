/*
 * Robolectric test of staff entry registration. An admin sees the count of pending applications
 * and a QR code, which the test decodes with ZXing. The admin opens a pending entry in the web
 * page screen and agrees through its JavaScript bridge. The test then checks the new account on
 * the result screen. Finally, it pauses and resumes the pending list to make it reload, and checks
 * that the entry is gone.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.screenshot;
import static support.TestSupport.waitUntil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import braviDex.UrlWebAcitivity;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EntryRegistrationTest {

    @Test
    public void agreeingOnThePageOpensTheNewAccount() throws Exception {
        TestSupport.signIn("teacher");
        ApplyEntryActivity entry = Robolectric.buildActivity(ApplyEntryActivity.class).setup().get();
        TextView count = (TextView) entry.findViewById(R.id.tv_num);
        waitUntil(() -> count.getText().toString().endsWith("条"));
        // The count reads as a number followed by "条"; for example, "3条" parses to 3.
        int pending = Integer.parseInt(count.getText().toString().replace("条", ""));
        assertTrue(pending > 0);
        assertEquals("https://school.example:8096/MobileCampus/views/EntryApplication/entryApplication.html?schoolId=S001",
                decode(((BitmapDrawable) ((ImageView) entry.findViewById(R.id.iv_code)).getDrawable()).getBitmap()));
        screenshot(entry, "entry_qr");

        entry.findViewById(R.id.ll_wait).performClick();
        ActivityController<EntryApplyListActivity> listScreen = Robolectric.buildActivity(EntryApplyListActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup();
        EntryApplyListActivity list = listScreen.get();
        View rows = list.findViewById(R.id.cl_main);
        // The list shows at most ten rows at a time. With 14 pending it shows 10, and with 3
        // pending it shows 3.
        waitUntil(() -> Screen.rows(list, rows).size() == Math.min(pending, 10));
        screenshot(list, "entry_pending");
        View first = Screen.rows(list, rows).get(0);
        String name = Screen.text(first, R.id.tv_name);
        first.performClick();

        Intent toPage = shadowOf(list).getNextStartedActivity();
        // The id carried to the page is what the loaded page link must end with.
        String teacherId = toPage.getStringExtra("TeacherId");
        UrlWebAcitivity page = Robolectric.buildActivity(UrlWebAcitivity.class, toPage).setup().get();
        WebView web = (WebView) page.findViewById(R.id.wv_main);
        assertEquals("https://school.example:8096/MobileCampus/views/EntryApplication/entryApplicationAdmin.html?teacherId="
                + teacherId, shadowOf(web).getLastLoadedUrl());
        // The page's agree button calls android.Agree1() on the WebView's bridge thread.
        UrlWebAcitivity.JavaScriptinterface bridge = (UrlWebAcitivity.JavaScriptinterface) shadowOf(web).getJavascriptInterface("android");
        // Calling `Agree1` on another thread and joining it makes sure the call has returned
        // before the test waits for the page to finish.
        Thread bridgeThread = new Thread(bridge::Agree1);
        bridgeThread.start();
        bridgeThread.join();
        waitUntil(page::isFinishing);

        EntryResultActivity result = Robolectric.buildActivity(EntryResultActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        assertEquals("员工姓名：" + name, text(result, R.id.tv_name));
        // The work number is "GH" followed by digits, and the password is six digits.
        assertTrue(text(result, R.id.tv_no).matches("工号：GH\\d+"));
        assertFalse(text(result, R.id.tv_account).isEmpty());
        assertTrue(text(result, R.id.tv_psw).matches("\\d{6}"));
        screenshot(result, "entry_result");

        // Back on the pending list, which reloads when it shows again: the registration is done.
        listScreen.pause().resume();
        // One fewer entry is pending, with the same ten-row cap, and the agreed name is no longer
        // listed.
        waitUntil(() -> Screen.rows(list, rows).size() == Math.min(pending - 1, 10)
                && !Screen.column(list, rows, R.id.tv_name).contains(name));
    }

    private static String text(EntryResultActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Copies the bitmap's ARGB pixels row by row, with the width as stride, and wraps them as a
     * luminance source. It binarizes the source and reads a QR code from it. If ZXing finds no
     * code, it throws, and the test fails.
     */
    private static String decode(Bitmap bitmap) throws Exception {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }
}
