/*
 * Tests the work screen. Its three tabs each have a page in pageViews with its own list, backed by
 * practiceList, newsList and columnList, and the tests wait on those lists to know a load is done.
 * They check the row labels, loading on tab switch, opening PracticeWorkActivity, paging of
 * practice posts, and labels on recycled rows.
 */
package braviDex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jg.zjwx.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorkActivityTest {

    @Before
    public void signIn() throws Exception {
        TestSupport.signIn("teacher");
    }

    private static RecyclerView list(WorkActivity activity, int tab) {
        // pageViews is indexed by tab position, and each page holds its list under the same id,
        // rvmain.
        return (RecyclerView) activity.pageViews[tab].findViewById(R.id.rvmain);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void tabsShowPostsAndNewsAndAPostOpensItsDetails() throws Exception {
        final WorkActivity activity = Robolectric.buildActivity(WorkActivity.class).setup().visible().get();
        TabLayout tabs = activity.findViewById(R.id.tl_index);
        assertEquals("实习信息", tabs.getTabAt(0).getText().toString());

        // Practice posts of the teacher's school, newest first, with their salary and headcount labels.
        TestSupport.waitUntil(() -> activity.practiceList.size() == 10);
        TestSupport.screenshot(activity, "work_practice");
        // Only rows that are laid out can be found, which is why the activity was made visible.
        View first = list(activity, 0).getLayoutManager().findViewByPosition(0);
        assertEquals("数控车工实习生", text(first, R.id.tv_title));
        assertEquals("智造科技有限公司", text(first, R.id.tv_company));
        View labels = first.findViewById(R.id.ll_labels);
        // ll_labels gets one child per label, salary first and headcount second, each with its
        // text in tv_label.
        assertEquals("4-6K/月", text(((ViewGroup) labels).getChildAt(0), R.id.tv_label));
        assertEquals("招聘5人", text(((ViewGroup) labels).getChildAt(1), R.id.tv_label));

        // The policy tab lists its column's news in a grid.
        tabs.getTabAt(1).select();
        // Selecting the policy tab starts its load; the test waits until its first 10 items have
        // arrived.
        TestSupport.waitUntil(() -> activity.newsList.size() == 10);
        TestSupport.screenshot(activity, "work_policy");
        assertEquals("关于做好2024届毕业生就业工作的通知", activity.newsList.get(0).getTitle());
        tabs.getTabAt(2).select();
        // The third tab loads 5 items.
        TestSupport.waitUntil(() -> activity.columnList.size() == 5);
        assertEquals("简历怎么写才能脱颖而出", activity.columnList.get(0).getTitle());

        // A post opens its details.
        tabs.getTabAt(0).select();
        // After going back to tab 0, a settle lets the page lay out again before row 0 is looked
        // up; earlier row views may have been detached.
        TestSupport.settle(100);
        first = list(activity, 0).getLayoutManager().findViewByPosition(0);
        first.findViewById(R.id.ll_main).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PracticeWorkActivity.class.getName(), next.getComponent().getClassName());
        // The intent captured from the click is reused so the detail screen gets the same extras.
        final PracticeWorkActivity detail = Robolectric.buildActivity(PracticeWorkActivity.class, next).setup().visible().get();
        // Company text appearing is taken as the sign that the detail request has filled the
        // screen.
        TestSupport.waitUntil(() -> ((TextView) detail.findViewById(R.id.tv_company)).length() > 0);
        TestSupport.screenshot(detail, "work_practice_detail");
        assertEquals("数控车工实习生", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("苏州工业园区", ((TextView) detail.findViewById(R.id.tv_location)).getText().toString());
        assertEquals("5", ((TextView) detail.findViewById(R.id.tv_num)).getText().toString());
        // The industry line joins company scale and industry with "|".
        assertEquals("100-499人|智能制造", ((TextView) detail.findViewById(R.id.tv_Industry)).getText().toString());
    }

    @Test
    public void scrollingLoadsTheNextPageAndRedrawnRowsKeepOnlyTheirOwnLabels() throws Exception {
        final WorkActivity activity = Robolectric.buildActivity(WorkActivity.class).setup().visible().get();
        TestSupport.waitUntil(() -> activity.practiceList.size() == 10);
        RecyclerView rows = list(activity, 0);
        for (int i = 0; i < 30; i++) {
            // Thirty scrolls of 100 px down reach the end of the first 10 rows and trigger the
            // next page.
            rows.scrollBy(0, 100);
            TestSupport.settle(20);
        }
        // The school has 12 posts: the second page brings the last 2.
        TestSupport.waitUntil(() -> activity.practiceList.size() == 12);
        for (int i = 0; i < 40; i++) {
            // Forty scrolls up, more than the distance scrolled down, bring the list back to the
            // top, so its first rows are bound again on reused views that earlier showed labelled
            // rows.
            rows.scrollBy(0, -100);
            TestSupport.settle(20);
        }
        // 汽车维修学徒 has no salary and no headcount, so its row (drawn again on a reused view) has no labels.
        View third = rows.getLayoutManager().findViewByPosition(2);
        assertEquals("汽车维修学徒", text(third, R.id.tv_title));
        // Zero children means the adapter cleared the reused view's labels before adding new ones;
        // otherwise labels from another post would remain.
        assertEquals(0, ((ViewGroup) third.findViewById(R.id.ll_labels)).getChildCount());
    }
}
