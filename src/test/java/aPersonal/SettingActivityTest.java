/*
 * Robolectric tests for the settings screen, signed in as a teacher. They cover the notice switch,
 * which follows the system's notification permission and opens the app's notification settings.
 * They also cover logout with and without a push registration ID, and the links on the about
 * screen. Each test builds a fresh SettingActivity; the shared static MyApplication.registrationID
 * is set by one test and reset after every test.
 */
package aPersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.Switch;

import com.jg.ted.sqlModel.TeacherUserInfo;
import com.jg.ted.utils.GetTeacherInfo;
import com.jg.ted.utils.GetUserInfo;
import com.jg.zjwx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import braviDex.UrlWebAcitivity;
import login.LoginActivity;
import login.MyApplication;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingActivityTest {

    /**
     * Runs before each test so the screen has a stored teacher user to show and, in the logout
     * tests, to clear.
     */
    @Before
    public void signIn() throws Exception {
        TestSupport.signIn("teacher");
    }

    @After
    public void noPushId() {
        // registrationID is static and outlives a single test, so it is reset here to keep the ID
        // set by the logout test from reaching later tests.
        MyApplication.registrationID = "";
    }

    @Test
    public void noticeSwitchFollowsTheSystemAndOpensTheAppsNotificationSettings() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notifications are turned off on the shadow NotificationManager before the activity is
        // built, so the switch's first state has to come from the system, not from a layout
        // default.
        shadowOf(nm).setNotificationsEnabled(false);
        ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
        SettingActivity activity = controller.get();
        Switch notice = activity.findViewById(R.id.sw_notice);
        assertFalse(notice.isChecked());
        TestSupport.screenshot(activity, "personal_setting");

        // A click is expected to start the system's app-notification settings page rather than
        // just flip the switch; the intent must carry this package name in the APP_PACKAGE extra
        // so that page opens for this app.
        notice.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        // Notifications turned on in the system settings show when the screen comes back.
        shadowOf(nm).setNotificationsEnabled(true);
        // pause().resume() runs onResume again; the switch only turns on if the screen re-reads
        // the system setting there.
        controller.pause().resume();
        assertTrue(notice.isChecked());
    }

    @Test
    public void logoutUnbindsThePushIdClearsTheUserAndReturnsToLogin() throws Exception {
        // With a push ID set, logout finishes asynchronously, so the checks below first wait until
        // the stored user is gone.
        MyApplication.registrationID = "push-7";
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_exit).performClick();
        TestSupport.waitUntil(() -> GetUserInfo.getUserInfo() == null);

        assertNull(GetTeacherInfo.getUserInfo());
        assertTrue(DataSupport.findAll(com.jg.ted.sqlModel.UserInfoData.class).isEmpty());
        // The "main" flag is read with a default of true, so this passes only if logout stored
        // false, not if the key is merely missing.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("main", true));
        assertEquals("成功退出！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Logout both finishes this screen and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutWithoutPushIdNeedsNoServer() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_exit).performClick();
        // Done at once, before any reply could have arrived.
        assertNull(GetUserInfo.getUserInfo());
        // This test checks the TeacherUserInfo table while the push-ID test checks UserInfoData,
        // so between them both stores are covered.
        assertTrue(DataSupport.findAll(TeacherUserInfo.class).isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutUsOpensTheAgreementAndTheDisclaimer() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.ll_about).performClick();
        Intent about = shadowOf(setting).getNextStartedActivity();
        // The captured intent is reused below to build AboutUsActivity exactly as the settings
        // screen would start it.
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());

        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        TestSupport.screenshot(activity, "personal_about_us");
        activity.findViewById(R.id.ll_deal).performClick();
        Intent deal = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlWebAcitivity.class.getName(), deal.getComponent().getClassName());
        assertEquals("https://school.example:8096/MobileCampus/views/Agreement/userprotocol.html", deal.getStringExtra("url"));
        // StandIn.get asserts HTTP 200 and returns the body, so the link must really serve a page
        // containing the agreement title, not just carry the expected URL.
        assertTrue(StandIn.get(deal.getStringExtra("url")).contains("用户协议"));
        activity.findViewById(R.id.ll_notice).performClick();
        Intent notice = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://school.example:8096/MobileCampus/views/Agreement/disclaimer.html", notice.getStringExtra("url"));
        // Same check for the disclaimer row: its URL must load and contain the disclaimer title.
        assertTrue(StandIn.get(notice.getStringExtra("url")).contains("免责声明"));
    }
}
