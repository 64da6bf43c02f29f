/*
 * Robolectric tests of the launch routing and of signing in. LaunchActivity opens the login screen
 * unless the default shared preferences hold "main" as true. submit() fills in the account and
 * password fields on a new login screen and clicks the button. A successful teacher sign-in starts
 * the main screen, finishes login, stores user info of type "T", sets "main", and leaves a teacher
 * record with the same user id. A wrong password or an empty field only shows a toast.
 */
package login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.jg.ted.utils.GetTeacherInfo;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;
import talroNix.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Builds a fresh login screen on each call, so every submission starts from empty fields.
     */
    private LoginActivity submit(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void launcherOpensLoginWhenSignedOutAndMainWhenSignedIn() {
        LaunchActivity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // The flag is written before a second launcher is built, so that launcher reads it and
        // routes to the main screen.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("main", true).apply();
        launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void teacherSignsInAndReachesTheMainScreen() throws Exception {
        final LoginActivity login = submit("teacher", "123456");
        // The sign-in answers later, so the test polls; peek leaves the started intent queued for
        // getNextStartedActivity below.
        TestSupport.waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("T", GetUserInfo.getUserInfo().getUserType());
        assertEquals(GetUserInfo.getUserInfo().getUserId(), GetTeacherInfo.getUserInfo().getUserId());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(login).getBoolean("main", false));
    }

    @Test
    public void wrongPasswordAndEmptyFieldStayOnLogin() throws Exception {
        final LoginActivity login = submit("teacher", "654321");
        // The failure also arrives later, so the test waits for the error toast before checking
        // that nothing was started or stored.
        TestSupport.waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(GetUserInfo.getUserInfo());
        assertFalse(login.isFinishing());

        submit("teacher", "");
        // A short settle lets the second submission post its toast before the latest toast is
        // read.
        TestSupport.settle(100);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }
}
