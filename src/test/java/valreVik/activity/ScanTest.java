/*
 * Robolectric tests of what ScanActivity does with each kind of decoded QR text. scan() builds the
 * activity, takes its CaptureFragment and hands it a bitmap of the text, so no camera is involved.
 * Codes are JSON with a Command number and an Info field that is itself a JSON string. 12 signs in
 * to a meeting, 11 joins a shared class, 13 signs a web page in after a confirmation dialog, and
 * any other text opens as a link or shows as a toast. Results that wait on a server reply are
 * polled with waitUntil; the others are checked at once.
 */
package valreVik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jg.zjwx.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import aPersonal.MeetingDetailActivity;
import support.TestSupport;
import valreVik.SameScreenSteps;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanTest {

    /** Opens the scanner and shows it a QR code of text. */
    private static ScanActivity scan(String text) throws Exception {
        ScanActivity scanner = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // The lookup follows setup(), which runs the lifecycle that puts the fragment into
        // fl_my_container.
        CaptureFragment camera = (CaptureFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fl_my_container);
        camera.decodeFrame(SameScreenSteps.qrCode(text));
        return scanner;
    }

    @Test
    public void meetingCodeSignsTheTeacherInAndOpensTheMeeting() throws Exception {
        TestSupport.signIn("teacher");
        // Info is escaped twice, once for the Java literal and once as a JSON string inside JSON,
        // so the decoded text is
        // {"Command":12,"Info":"{\"Type\":\"oa_meeting\",\"KeyId\":\"M002\"}"}.
        ScanActivity scanner = scan("{\"Command\":12,\"Info\":\"{\\\"Type\\\":\\\"oa_meeting\\\",\\\"KeyId\\\":\\\"M002\\\"}\"}");
        TestSupport.screenshot(scanner, "scan");
        // The sign-in waits on the server, so the test waits for the scanner to finish before
        // reading the intent it started.
        TestSupport.waitUntil(scanner::isFinishing);
        Intent meeting = shadowOf(scanner).getNextStartedActivity();
        assertEquals(MeetingDetailActivity.class.getName(), meeting.getComponent().getClassName());
        // The KeyId extra is copied from the code's Info.
        assertEquals("M002", meeting.getStringExtra("KeyId"));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

        // The server refuses the code of a meeting it does not know.
        ScanActivity refused = scan("{\"Command\":12,\"Info\":\"{\\\"Type\\\":\\\"oa_meeting\\\",\\\"KeyId\\\":\\\"M999\\\"}\"}");
        // The previous toast read 签到成功, so this wait passes only once the refusal for M999 is
        // shown, and no meeting is opened.
        TestSupport.waitUntil(() -> "签到失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(refused).getNextStartedActivity());
    }

    @Test
    public void shareLoginAndOtherCodes() throws Exception {
        TestSupport.signIn("teacher");
        SameScreenSteps.onWifi();

        // A share code on the same Wi-Fi joins the class; on another Wi-Fi it names the one to use.
        ScanActivity scanner = scan("{\"Command\":11,\"Info\":\"{\\\"ip\\\":\\\"host.example\\\",\\\"port\\\":9993,\\\"WiFiName\\\":\\\""
                + SameScreenSteps.WIFI + "\\\"}\"}");
        // A share code on the matching Wi-Fi starts PptClientActivity straight from the decode,
        // with no wait.
        Intent join = shadowOf(scanner).getNextStartedActivity();
        assertEquals(PptClientActivity.class.getName(), join.getComponent().getClassName());
        assertEquals(9993, join.getIntExtra("port", 0));
        // The port travels as an intent extra, while the ip is stored in the "share" preferences.
        assertEquals("host.example", scanner.getSharedPreferences("share", 0).getString("ip", ""));
        scanner = scan("{\"Command\":11,\"Info\":\"{\\\"ip\\\":\\\"host.example\\\",\\\"port\\\":9993,\\\"WiFiName\\\":\\\"Other\\\"}\"}");
        // With WiFiName "Other" nothing is started, and the toast names that network.
        assertEquals(null, shadowOf(scanner).getNextStartedActivity());
        assertEquals("请连接与服务器相同的Wifi,Wifi名为：Other", ShadowToast.getTextOfLatestToast());

        // A web page's sign-in code asks first, then signs the web page in.
        scanner = scan("{\"Command\":13,\"Info\":\"{\\\"connstr\\\":\\\"WEB-8F3A2C\\\"}\"}");
        // Nothing is sent before the dialog is confirmed with BUTTON_POSITIVE.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认登录?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScanActivity web = scanner;
        TestSupport.waitUntil(web::isFinishing);
        assertEquals("登录成功!", ShadowToast.getTextOfLatestToast());
        // An outdated code is refused.
        scanner = scan("{\"Command\":13,\"Info\":\"{\\\"connstr\\\":\\\"WEB-0000\\\"}\"}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScanActivity old = scanner;
        TestSupport.waitUntil(old::isFinishing);
        assertEquals("登录失败,请重试", ShadowToast.getTextOfLatestToast());

        // Any other text opens as a link.
        scanner = scan("https://school.example/notice/42");
        Intent link = shadowOf(scanner).getNextStartedActivity();
        // Text that is not one of the JSON commands becomes an ACTION_VIEW intent with the text as
        // its data, and the scanner finishes at once.
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://school.example/notice/42", link.getDataString());
        assertTrue(scanner.isFinishing());
        // Plain text, which no app opens, is shown instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        scanner = scan("教室 201");
        TestSupport.settle(50);
        assertEquals("教室 201", ShadowToast.getTextOfLatestToast());
        assertTrue(scanner.isFinishing());
    }
}
