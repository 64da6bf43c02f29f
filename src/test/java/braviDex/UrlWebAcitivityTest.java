/*
 * Tests the web-page screen, which loads the "url" extra into a WebView with JavaScript enabled.
 * Campus pages are opened with the signed-in teacher's id in the query. The admin entry page also
 * gets a JavaScript bridge named "android"; its methods are called here from separate threads and
 * their toasts and finishing are checked.
 */
package braviDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.settle;
import static support.TestSupport.waitUntil;

import android.content.Intent;
import android.webkit.WebView;

import com.jg.ted.utils.GetTeacherInfo;
import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class UrlWebAcitivityTest {

    /** Attendance, performance and entry pages, as the application and personal tabs open them. */
    @Test
    public void campusPagesOpenWithTheTeacherId() throws Exception {
        TestSupport.signIn("teacher");
        for (String page : new String[]{"other/Attendance.html", "other/Achievements.html",
                "EntryApplication/entryApplication.html"}) {
            // The query id comes from the stored teacher profile, so the page opens for whoever is
            // signed in.
            String url = "https://campus.example:8096/MobileCampus/views/" + page + "?teacherId="
                    + GetTeacherInfo.getUserInfo().getUserId();
            WebView web = (WebView) Robolectric.buildActivity(UrlWebAcitivity.class, new Intent().putExtra("url", url))
                    .setup().get().findViewById(R.id.wv_main);
            // The WebView must load the extra's URL exactly as given, with no rewriting.
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // Confirms that signing in as "teacher" stored the expected user id.
            assertTrue(url.endsWith("?teacherId=T1001"));
            assertTrue(web.getSettings().getJavaScriptEnabled());
            // Only the school's own pages get the "android" bridge.
            assertNull(shadowOf(web).getJavascriptInterface("android"));
        }
    }

    /** Agreeing to a registration that was handled already fails on the page; a rejection closes it. */
    @Test
    public void theBridgeReportsAFailedAgreeAndARejection() throws Exception {
        TestSupport.signIn("teacher");
        // This page is on the school's own host and the TeacherId extra is passed, so the bridge
        // is expected to be added.
        String url = "https://school.example:8096/MobileCampus/views/EntryApplication/entryApplicationAdmin.html?teacherId=R3003";
        UrlWebAcitivity page = Robolectric.buildActivity(UrlWebAcitivity.class,
                new Intent().putExtra("url", url).putExtra("TeacherId", "R3003")).setup().get();
        UrlWebAcitivity.JavaScriptinterface bridge = (UrlWebAcitivity.JavaScriptinterface)
                shadowOf((WebView) page.findViewById(R.id.wv_main)).getJavascriptInterface("android");
        assertNotNull(bridge);

        // Bridge methods are called from a background thread and joined, so the activity must post
        // its UI work to the main thread; the test then waits for that work.
        Thread agree = new Thread(bridge::Agree1);
        agree.start();
        agree.join();
        waitUntil(() -> "审批失败，检查网络后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        // After the failed approval the page stays open and its progress dialog is dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        Thread reject = new Thread(bridge::TurnToList);
        reject.start();
        reject.join();
        // A short settle lets the toast and finish posted by TurnToList run before they are
        // checked.
        settle(50);
        assertEquals("驳回成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }
}
