/*
 * Tests JoinActivity for a signed-in student on the Wi-Fi network set by SameScreenSteps.onWifi.
 * One test types a room number, one feeds QR codes straight to the CaptureFragment, and one stores
 * an earlier connection in the "share" preferences so the screen offers to restore it. Each checks
 * the toast or dialog text and which screen, if any, was started.
 */
package valreVik.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.jg.zjwx.R;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import base.BaseActivity;
import support.TestSupport;
import valreVik.SameScreenSteps;

@RunWith(RobolectricTestRunner.class)
public class JoinTest {

    @Test
    public void roomNumberMustHaveSixDigits() throws Exception {
        TestSupport.signIn("student");
        SameScreenSteps.onWifi();
        // onWifi runs before the build, so the activity reads the network set there.
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        ((TabLayout) join.findViewById(R.id.tl_join)).getTabAt(1).select();
        ((EditText) join.findViewById(R.id.et_ip)).setText("10000");
        // Five digits are refused with a toast, and no screen is started.
        join.findViewById(R.id.tv_join).performClick();
        TestSupport.settle(50);
        assertEquals("房间号是6位数字组成！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(join).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void otherCodesAreRefusedAndTheJoinScreenStays() throws Exception {
        TestSupport.signIn("student");
        SameScreenSteps.onWifi();
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        // The scanner fragment sits in fl_scan; decodeFrame is given a rendered QR bitmap, so no
        // camera is involved.
        CaptureFragment camera = (CaptureFragment) join.getSupportFragmentManager().findFragmentById(R.id.fl_scan);
        // A link, then a meeting's sign-in code.
        for (String code : new String[] {"https://school.example/notice/42",
                "{\"Command\":12,\"Info\":\"{\\\"Type\\\":\\\"oa_meeting\\\",\\\"KeyId\\\":\\\"M002\\\"}\"}"}) {
            camera.decodeFrame(SameScreenSteps.qrCode(code));
            TestSupport.settle(50);
            assertEquals("请扫描课堂的二维码", ShadowToast.getTextOfLatestToast());
            // The reset keeps the next code from passing on the toast left by this one.
            ShadowToast.reset();
        }
        assertNull(shadowOf(join).getNextStartedActivity());
        // After both refusals the join screen must still be open.
        assertFalse(join.isFinishing());
    }

    @Test
    public void theLastClassOnTheSameWifiCanBeRejoined() throws Exception {
        TestSupport.signIn("student");
        SameScreenSteps.onWifi();
        // commit writes ip, port and WiFiName at once; WiFiName equals the network onWifi set,
        // which is the case the restore offer is tested for.
        RuntimeEnvironment.getApplication().getSharedPreferences("share", 0).edit()
                .putString("ip", "host.example").putInt("port", 9992).putString("WiFiName", SameScreenSteps.WIFI).commit();
        // The screen it is opened from stays the front screen until the join screen resumes.
        Robolectric.buildActivity(BaseActivity.class).setup();
        // The dialog's context must unwrap to the join screen itself, not to the BaseActivity
        // built before it.
        JoinActivity join = Robolectric.buildActivity(JoinActivity.class).setup().get();
        assertEquals(join, ((android.content.ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
        TextView question = ShadowDialog.getLatestDialog().findViewById(R.id.tv_content);
        assertEquals("检测到您有进行过连接，需要恢复到上次连接吗？", question.getText().toString());
        // Confirming starts PptClientActivity with the stored ip and port as extras.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent again = shadowOf(join).getNextStartedActivity();
        assertEquals(PptClientActivity.class.getName(), again.getComponent().getClassName());
        assertEquals("host.example", again.getStringExtra("ip"));
        assertEquals(9992, again.getIntExtra("port", 0));
    }
}
