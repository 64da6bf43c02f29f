/*
 * Drives MainActivity through Robolectric after signing in as the teacher account, whose saved
 * rows and "main" preference exist before the activity is built. The tests click bottom tabs, pump
 * the main looper with TestSupport.settle or waitUntil until replies have been handled, then check
 * views, started intents, dialogs, toasts and notifications. The update tests follow the
 * new-version dialog into DownloadVersionService. The last test serves a broken download from a
 * local socket so the service's failure path runs.
 */
package talroNix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.io.File;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import customView.CommonListView;
import customView.XRadioGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soltaRex.ApplyVacationActivity;
import support.AppClient;
import support.TestSupport;
import version.DownloadVersionService;
import version.VUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Sign-in must come first, so the stored rows and preference are in place when setup() takes
     * the activity through onCreate, onStart and onResume.
     */
    private MainActivity open(String account) throws Exception {
        TestSupport.signIn(account);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void applicationTabShowsTheServersMenuAndOpensItsScreens() throws Exception {
        final MainActivity main = open("teacher");
        main.findViewById(R.id.rb_application).performClick();
        // settle pumps the looper for 100 ms after the click; waitUntil then polls the group count
        // every 10 ms and fails after 1500 rounds.
        TestSupport.settle(100);
        final LinearLayout tags = (LinearLayout) main.findViewById(R.id.ll_tags);
        TestSupport.waitUntil(() -> tags.getChildCount() > 0);
        TestSupport.screenshot(main, "main_application");
        assertEquals("办公", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_tag_title)).getText().toString());
        // The first tile of the first group is the leave request (link "0").
        LinearLayout tile = (LinearLayout) ((android.view.ViewGroup) tags.getChildAt(0).findViewById(R.id.fl_maintab)).getChildAt(0);
        // getNextStartedActivity pops the intent Robolectric recorded for the click; it is null if
        // nothing was started, and the next line would then throw.
        tile.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ApplyVacationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void personalTabShowsTheTeacherAndItsMenuAndMessageTabRefreshes() throws Exception {
        MainActivity main = open("teacher");
        main.findViewById(R.id.rb_personal).performClick();
        TestSupport.settle(100);
        final LinearLayout tags = (LinearLayout) main.findViewById(R.id.ll_tags);
        TestSupport.waitUntil(() -> tags.getChildCount() > 0);
        TestSupport.screenshot(main, "main_personal");
        // Both texts come from the teacher profile that signIn saved.
        assertEquals("李明", ((TextView) main.findViewById(R.id.rl_my).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("职教示范学校  |  教务处", ((TextView) main.findViewById(R.id.tv_school)).getText().toString());

        main.findViewById(R.id.rb_message).performClick();
        TestSupport.settle(100);
        CommonListView messages = (CommonListView) main.findViewById(R.id.cl_main);
        // onRefresh is called directly instead of by a swipe; isRefreshing must already be false
        // when it returns, so the indicator is not left spinning.
        messages.onRefresh();
        assertFalse(messages.isRefreshing());
    }

    @Test
    public void checkingATabInCodeReportsNoOtherTab() throws Exception {
        MainActivity main = open("teacher");
        XRadioGroup bottom = (XRadioGroup) main.findViewById(R.id.rg_mainbottom);
        final List<Integer> reported = new ArrayList<Integer>();
        // The XRadioGroup listener gets three arguments; only the id is kept, so every id it
        // reports can be checked afterwards.
        bottom.setOnCheckedChangeListener((group, id, text) -> reported.add(id));
        bottom.check(R.id.rb_message);
        // The school tab was only unchecked, never selected again.
        assertFalse(reported.contains(R.id.rb_school));
        assertEquals(R.id.rb_message, bottom.getCheckedRadioButtonId());
    }

    @Test
    public void updateCheckOffersTheNewVersionAndTheServiceDownloadsIt() throws Exception {
        MainActivity main = open("teacher");
        // The version dialog appears with no click, so the test waits for any showing dialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // btn_right accepts the update: the dialog must close, and a start of
        // DownloadVersionService must be queued on the application.
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
        Intent start = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(DownloadVersionService.class.getName(), start.getComponent().getClassName());
        // Robolectric does not run queued services, so the recorded intent is used to create the
        // service and deliver one start command with start id 1.
        Robolectric.buildService(DownloadVersionService.class, start).create().startCommand(0, 1);
        TestSupport.waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        // Notification id 1 must carry the same text as the completion toast.
        Notification done = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("下载完成", shadowOf(done).getContentText().toString());
        // The file is no package of this app, so it is not installed but deleted.
        assertFalse(new File(DownloadVersionService.DOWNLOAD_PATH, "zjwx-2.1.0.apk").exists());
        // No install screen may be started.
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkTheTabsDropTheirLoadingDialog() throws Exception {
        // Sign-in happens before the answers are changed, since signIn needs the server's replies.
        TestSupport.signIn("teacher");
        try (AutoCloseable offline = AppClient.answer("", null)) {
            // The activity is built inside the try, so its start-up requests and the tab's request
            // all run while AppClient.answer is in force.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.rb_application).performClick();
            TestSupport.waitUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
            // 300 ms more after the toast lets pending messages, such as dialog dismissals, run
            // before the dialogs are inspected.
            TestSupport.settle(300);
        }
        // Any dialog still showing that holds tv_loading_msg is a loading dialog that was never
        // dropped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing() && dialog.findViewById(R.id.tv_loading_msg) != null);
        }
    }

    @Test
    public void versionsAreComparedPartByPart() throws Exception {
        // The installed version name is changed on Robolectric's package info before the activity
        // is built, so the start-up check compares this value.
        PackageInfo installed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.jg.zjwx");
        // Against the offered 2.1.0, as the file name in the update test shows, 1.10.0 is older by
        // its first part, so the dialog must appear.
        installed.versionName = "1.10.0";
        MainActivity main = open("teacher");
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("发现新版本", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        // A tagged build of the server's version is not offered it again.
        installed.versionName = "2.1.0-debug";
        // The check is run again by hand with true and must end in the best_new_version toast
        // rather than a dialog.
        VUtils.checkVersionHttp(true, main);
        TestSupport.waitUntil(() -> main.getString(R.string.best_new_version).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDroppedDownloadIsReportedAndItsFileRemoved() throws Exception {
        // The size is asked first; the transfer that follows breaks off after 4 KB.
        ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress());
        // The thread answers two connections in turn: the first gets headers announcing 100000
        // bytes and no body, the second gets the same headers and 4096 zero bytes.
        new Thread(() -> {
            for (int n = 0; n < 2; n++) {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads and drops request lines up to the blank line, so each reply goes out
                    // only after the whole request header has arrived.
                    for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) ;
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100000\r\n\r\n".getBytes());
                    if (n == 1) {
                        s.getOutputStream().write(new byte[4096]);
                        // A linger time of 0 makes close send a reset instead of a normal end, so
                        // the client sees an error after 4096 of the announced 100000 bytes.
                        s.setSoLinger(true, 0);
                    }
                } catch (IOException e) {
                    // Errors on this side are only printed; the outcome is judged from the
                    // service.
                    e.printStackTrace();
                }
            }
        }).start();
        try {
            Intent start = new Intent(RuntimeEnvironment.getApplication(), DownloadVersionService.class)
                    .putExtra("url", "http://127.0.0.1:" + server.getLocalPort() + "/zjwx-9.0.0.apk");
            DownloadVersionService service = Robolectric.buildService(DownloadVersionService.class, start).create().startCommand(0, 1).get();
            // isStoppedBySelf turns true once the service calls stopSelf, which marks the failed
            // download as handled.
            TestSupport.waitUntil(() -> shadowOf(service).isStoppedBySelf());
            assertEquals(service.getString(R.string.net_not_good), ShadowToast.getTextOfLatestToast());
            assertFalse(DownloadVersionService.isDownLoading());
            // After the failure no partial file may be left, and isDownLoading must be false.
            assertFalse(new File(DownloadVersionService.DOWNLOAD_PATH, "zjwx-9.0.0.apk").exists());
        } finally {
            // Closing in finally also ends an accept the thread may still be blocked in.
            server.close();
        }
    }
}
