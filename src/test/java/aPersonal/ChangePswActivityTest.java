/*
 * Robolectric tests of ChangePswActivity against a server that really changes the password. Before
 * each test the student signs in and the screen opens. After each test the password is reset from
 * 654321 back to 123456, so every test starts from the same password. fill types the old, new and
 * confirm passwords and taps save.
 */
package aPersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.jg.ted.utils.GetTeacherInfo;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import base.Constant;
import login.LoginActivity;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChangePswActivityTest {
    private static final String RESET = "https://school.example:8096/AuthenticationApi/api/user/resetloginpwd";
    private ChangePswActivity activity;

    @Before
    public void open() throws Exception {
        // Signed in before the screen is built.
        TestSupport.signIn("student");
        activity = Robolectric.buildActivity(ChangePswActivity.class).setup().get();
    }

    @After
    public void putPasswordBack() throws Exception {
        // Runs after every test, whether or not it changed the password.
        StandIn.post(RESET, "{\"UserId\":\"S2001\",\"OldPWD\":\"654321\",\"NewPWD\":\"123456\"}");
    }

    private void fill(String old, String neu, String confirm) {
        ((EditText) activity.findViewById(R.id.activity_change_psw_old)).setText(old);
        ((EditText) activity.findViewById(R.id.activity_change_psw_new)).setText(neu);
        ((EditText) activity.findViewById(R.id.activity_change_psw_ok)).setText(confirm);
        activity.findViewById(R.id.activity_change_psw_save).performClick();
    }

    @Test
    public void newPasswordIsSetAndTheUserSignsInAgain() throws Exception {
        fill("123456", "654321", "654321");
        TestSupport.screenshot(activity, "personal_change_psw");
        // A success clears the stored user, and that marks the point after which the other effects
        // can be checked.
        TestSupport.waitUntil(() -> GetUserInfo.getUserInfo() == null);

        assertEquals("修改密码成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        assertNull(GetTeacherInfo.getUserInfo());
        // The read defaults to true, so it only passes if "main" was stored as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("main", true));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The server now takes the new password only.
        assertEquals(200, StandIn.post(Constant.GetToken, "{\"UserName\":\"student\",\"Password\":\"654321\"}").get("StatusCode").getAsInt());
        assertEquals(401, StandIn.post(Constant.GetToken, "{\"UserName\":\"student\",\"Password\":\"123456\"}").get("StatusCode").getAsInt());
    }

    @Test
    public void fieldsAreCheckedBeforeAnythingIsSent() throws Exception {
        // In order: an empty new password, a 5-character one (65432), then a confirm that differs,
        // each with its own toast.
        fill("123456", "", "654321");
        assertEquals(activity.getString(R.string.please_input_psw), ShadowToast.getTextOfLatestToast());
        fill("123456", "65432", "65432");
        assertEquals(activity.getString(R.string.psw_remind), ShadowToast.getTextOfLatestToast());
        fill("123456", "654321", "654320");
        assertEquals(activity.getString(R.string.no_same_psw), ShadowToast.getTextOfLatestToast());
        // After half a second the user is still signed in and the old password still works, so
        // none of the three reached the server.
        TestSupport.settle(500);
        assertNotNull(GetUserInfo.getUserInfo());
        assertEquals(200, StandIn.post(Constant.GetToken, "{\"UserName\":\"student\",\"Password\":\"123456\"}").get("StatusCode").getAsInt());
    }

    @Test
    public void aWrongOldPasswordIsRefusedAndShown() throws Exception {
        fill("111111", "654321", "654321");
        // The server's reply arrives asynchronously, so the test waits for a toast.
        TestSupport.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Checks with contains, so extra text around "原密码错误" still passes.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("原密码错误"));
        assertNotNull(GetUserInfo.getUserInfo());
        // On refusal the screen stays open and the user stays signed in.
        assertFalse(activity.isFinishing());
    }
}
