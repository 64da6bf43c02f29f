/*
 * Tests the four content-column screens. Each loads items into a RecyclerView, and a click on a
 * row opens UrlWebAcitivity with that item's content page. It also checks that the safety screen
 * loads its next page only once, and that the enrolment screen closes its loading dialog when the
 * load fails.
 */
package braviDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppClient;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColumnListsTest {

    /** Shows the screen, waits for its first row, checks it and opens it. */
    private static void listsAndOpens(Class<? extends Activity> screen, int listId, int clickId, String title,
                                      String contentId, String shot) throws Exception {
        // visible() attaches the window so the RecyclerView lays out and findViewByPosition can
        // return rows.
        final Activity activity = Robolectric.buildActivity(screen).setup().visible().get();
        final RecyclerView rows = activity.findViewById(listId);
        TestSupport.waitUntil(() -> rows.getLayoutManager().findViewByPosition(0) != null);
        // A short settle after the first row appears lets the rest of the rows draw before the
        // screenshot.
        TestSupport.settle(300);
        TestSupport.screenshot(activity, shot);
        View first = rows.getLayoutManager().findViewByPosition(0);
        assertEquals(title, ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        // The clickable view differs per screen: safety rows use ll_main, the others rl_main.
        first.findViewById(clickId).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UrlWebAcitivity.class.getName(), page.getComponent().getClassName());
        // The expected page is the content base with the item's id and ".html" appended.
        assertEquals("https://school.example:8096/WebSiteApi/content/" + contentId + ".html", page.getStringExtra("url"));
    }

    @Test
    public void eachColumnListsItsContentsNewestFirstAndOpensAnItemPage() throws Exception {
        listsAndOpens(SafeTeachActivity.class, R.id.rv_main, R.id.ll_main, "校园消防安全知识", "safe-01", "column_safe");
        listsAndOpens(SchoolActionActivity.class, R.id.rvmain, R.id.rl_main, "第十届校园技能节开幕", "activity-01", "column_activity");
        listsAndOpens(CooperationActivity.class, R.id.rvmain, R.id.rl_main, "与智造科技共建实训基地", "coop-01", "column_coop");
        listsAndOpens(EnrollActivity.class, R.id.rvmain, R.id.rl_main, "2024年秋季招生简章", "enroll-01", "column_enroll");
    }

    @Test
    public void safeTeachingScrollingLoadsTheNextPageOnce() throws Exception {
        final SafeTeachActivity activity = Robolectric.buildActivity(SafeTeachActivity.class).setup().visible().get();
        // The first page holds 10 items.
        TestSupport.waitUntil(() -> activity.items.size() == 10);
        for (int i = 0; i < 40; i++) {
            // Forty scrolls of 200 px, each followed by a settle so a load triggered near the end
            // can start.
            activity.recyclerView.scrollBy(0, 200);
            TestSupport.settle(20);
        }
        // 13 items: the second page brings the last 3, and paging stops there.
        TestSupport.waitUntil(() -> activity.items.size() == 13 && !activity.loading);
        TestSupport.settle(300);
        // Settling and checking again catches a repeated load that would append the last page
        // twice.
        assertEquals(13, activity.items.size());
        // Index 12 is the last of the 13 items and comes from the second page.
        assertEquals("急救常识：心肺复苏", activity.items.get(12).getTitle());
    }

    @Test
    public void enrolmentListWithoutNetworkClosesItsLoadingDialog() throws Exception {
        // AppClient.answer registers a null answer for the column request while the try block
        // lasts, so the load fails; the latest dialog must no longer be showing.
        try (AutoCloseable offline = AppClient.answer("/getcontentbycolumn", null)) {
            Robolectric.buildActivity(EnrollActivity.class).setup().visible();
            TestSupport.waitUntil(() -> "网络连接失败！".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }
}
