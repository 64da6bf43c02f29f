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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import customView.CommonListView;
import customView.XRadioGroup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import soltaRex.ApplyVacationActivity;
import support.TestSupport;
import version.DownloadVersionService;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private MainActivity open(String account) throws Exception {
        TestSupport.signIn(account);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void applicationTabShowsTheServersMenuAndOpensItsScreens() throws Exception {
        final MainActivity main = open("teacher");
        main.findViewById(R.id.rb_application).performClick();
        TestSupport.settle(100);
        final LinearLayout tags = (LinearLayout) main.findViewById(R.id.ll_tags);
        TestSupport.waitUntil(() -> tags.getChildCount() > 0);
        TestSupport.screenshot(main, "main_application");
        assertEquals("办公", ((TextView) tags.getChildAt(0).findViewById(R.id.tv_tag_title)).getText().toString());
        // The first tile of the first group is the leave request (link "0").
        LinearLayout tile = (LinearLayout) ((android.view.ViewGroup) tags.getChildAt(0).findViewById(R.id.fl_maintab)).getChildAt(0);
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
        assertEquals("李明", ((TextView) main.findViewById(R.id.rl_my).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("职教示范学校  |  教务处", ((TextView) main.findViewById(R.id.tv_school)).getText().toString());

        main.findViewById(R.id.rb_message).performClick();
        TestSupport.settle(100);
        CommonListView messages = (CommonListView) main.findViewById(R.id.cl_main);
        messages.onRefresh();
        assertFalse(messages.isRefreshing());
    }

    @Test
    public void checkingATabInCodeReportsNoOtherTab() throws Exception {
        MainActivity main = open("teacher");
        XRadioGroup bottom = (XRadioGroup) main.findViewById(R.id.rg_mainbottom);
        final List<Integer> reported = new ArrayList<Integer>();
        bottom.setOnCheckedChangeListener((group, id, text) -> reported.add(id));
        bottom.check(R.id.rb_message);
        // The school tab was only unchecked, never selected again.
        assertFalse(reported.contains(R.id.rb_school));
        assertEquals(R.id.rb_message, bottom.getCheckedRadioButtonId());
    }

    @Test
    public void updateCheckOffersTheNewVersionAndTheServiceDownloadsIt() throws Exception {
        MainActivity main = open("teacher");
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
        Intent start = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(DownloadVersionService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(DownloadVersionService.class, start).create().startCommand(0, 1);
        TestSupport.waitUntil(() -> "下载完成".equals(ShadowToast.getTextOfLatestToast()));
        Notification done = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("下载完成", shadowOf(done).getContentText().toString());
        // The file is no package of this app, so it is not installed but deleted.
        assertFalse(new File(DownloadVersionService.DOWNLOAD_PATH, "zjwx-2.1.0.apk").exists());
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
    }
}
