/*
 * Drives LiveCourseActivity under Robolectric with native graphics, using data served through
 * support.AppClient. It checks the category tabs, the course cards, paging on scroll, a cover's
 * aspect ratio, and a category switch made while a page load is in flight. Each test builds the
 * activity and polls with TestSupport.waitUntil until the tab and item counts match the served
 * data. It then settles briefly before reading the laid-out cards. AppClient.answer and
 * AppClient.intercept return AutoCloseable handles held in try-with-resources, so a changed answer
 * or a held request lasts only for that block.
 */
package ralneLix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import customView.ProportionLayout;
import support.AppClient;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveCourseActivityTest {

    /**
     * Reads the card through the layout manager, so the card must be laid out. findViewByPosition
     * gives null for a position that is off screen, and the cast chain would then throw.
     */
    private static String title(RecyclerView list, int position) {
        View card = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) card.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void categoriesAreTabsWithTheirCoursesAndACardOpensItsDetail() throws Exception {
        final LiveCourseActivity activity = Robolectric.buildActivity(LiveCourseActivity.class).setup().visible().get();
        final TabLayout tabs = activity.findViewById(R.id.tl_livecourse);
        final RecyclerView list = activity.findViewById(R.id.rv_livecourse);
        // Five tabs means the all tab at index 0 plus four categories, and the first page holds
        // ten courses.
        TestSupport.waitUntil(() -> tabs.getTabCount() == 5 && list.getAdapter().getItemCount() == 10);
        // Settling lets layout finish, so the cards exist for findViewByPosition and for the
        // screenshot.
        TestSupport.settle(300);
        TestSupport.screenshot(activity, "live_course_all");
        assertEquals("全部", ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
        assertEquals("Java程序设计基础", title(list, 0));

        // The 机械制造 tab shows that category's three courses.
        ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
        // The tap lands on the tab view that holds the custom view. The list is replaced, not
        // appended to, so the count falls from ten to three.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
        TestSupport.settle(300);
        TestSupport.screenshot(activity, "live_course_category");
        assertEquals("机械制图", title(list, 0));
        View card = list.getLayoutManager().findViewByPosition(1);
        // The browse counter is matched only by its pattern, since its number is whatever the
        // served data holds.
        assertTrue(((TextView) card.findViewById(R.id.tv_tagl)).getText().toString().matches("\\d+人浏览"));

        // A card opens the course's detail.
        card.findViewById(R.id.cv_couse).performClick();
        // The card click must start TDCourseDetailActivity with this course's id, 7, in the
        // courseId extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TDCourseDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(7, next.getIntExtra("courseId", 0));
    }

    @Test
    public void aCoverTakesANewProportionAtOnce() throws Exception {
        final LiveCourseActivity activity = Robolectric.buildActivity(LiveCourseActivity.class).setup().visible().get();
        final RecyclerView list = activity.findViewById(R.id.rv_livecourse);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        TestSupport.settle(300);
        ProportionLayout cover = list.getLayoutManager().findViewByPosition(0).findViewById(R.id.pl_cover);
        // The cover starts at 16:9, with height = width * 9 / 16 in integer arithmetic. For a
        // width of 320 the height is 180.
        assertEquals(cover.getWidth() * 9 / 16, cover.getHeight());
        // After notifyWH(1, 1) a short settle is enough for the cover to become square.
        cover.notifyWH(1, 1);
        TestSupport.settle(100);
        assertEquals(cover.getWidth(), cover.getHeight());
    }

    @Test
    public void scrollingLoadsTheNextPageUntilAShortOne() throws Exception {
        final LiveCourseActivity activity = Robolectric.buildActivity(LiveCourseActivity.class).setup().visible().get();
        final RecyclerView list = activity.findViewById(R.id.rv_livecourse);
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);
        // Forty scrolls of 200 pixels reach the end of the list, which triggers the request for
        // the next page.
        for (int i = 0; i < 40; i++) {
            list.scrollBy(0, 200);
            TestSupport.settle(20);
        }
        // 14 courses in all: page 2 brings 4, and a short page ends the paging.
        TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 14 && !activity.hasMore);
        TestSupport.settle(300);
        // After settling the count must still be 14, showing that no third page was appended.
        assertEquals(14, list.getAdapter().getItemCount());
    }

    @Test
    public void categoriesWithoutDataLeaveTheCoursesShown() throws Exception {
        // The categories endpoint answers 200 with no data. The first page of courses must still
        // load even though no tab is made.
        try (AutoCloseable noData = AppClient.answer("/TrainCourseCategories", AppClient.noData(200, "成功"))) {
            LiveCourseActivity activity = Robolectric.buildActivity(LiveCourseActivity.class).setup().visible().get();
            final RecyclerView list = activity.findViewById(R.id.rv_livecourse);
            TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 10);
            TestSupport.settle(300);
            assertEquals(0, ((TabLayout) activity.findViewById(R.id.tl_livecourse)).getTabCount());
        }
    }

    /** A tab tapped while the next page of 全部 is on its way shows that category's courses alone. */
    @Test
    public void aTabTappedDuringAPageLoadShowsOnlyItsCourses() throws Exception {
        final LiveCourseActivity activity = Robolectric.buildActivity(LiveCourseActivity.class).setup().visible().get();
        final TabLayout tabs = activity.findViewById(R.id.tl_livecourse);
        final RecyclerView list = activity.findViewById(R.id.rv_livecourse);
        TestSupport.waitUntil(() -> tabs.getTabCount() == 5 && list.getAdapter().getItemCount() == 10);
        // The latch holds the page 2 request inside the interceptor, so the tab click happens
        // while that load is still in flight.
        final CountDownLatch release = new CountDownLatch(1);
        try (AutoCloseable held = AppClient.intercept(chain -> {
            if ("2".equals(chain.request().url().queryParameter("page"))) {
                try {
                    // The 10-second limit keeps the interceptor thread from hanging if the release
                    // below never runs.
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that await cleared.
                    Thread.currentThread().interrupt();
                }
            }
            return chain.proceed(chain.request());
        })) {
            // Scrolling stops once loading is set, which means the page 2 request has been sent
            // and is now held.
            for (int i = 0; i < 40 && !activity.loading; i++) {
                list.scrollBy(0, 200);
                TestSupport.settle(20);
            }
            ((View) tabs.getTabAt(2).getCustomView().getParent()).performClick();
            // The category's courses appear while page 2 is still blocked.
            TestSupport.waitUntil(() -> list.getAdapter().getItemCount() == 3);
            // Releasing page 2 now lets its late reply arrive, and the settle gives it time to be
            // handled. The asserts then check that this reply neither added to nor replaced the
            // category's three courses.
            release.countDown();
            TestSupport.settle(1000);
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals("机械制图", title(list, 0));
        }
    }
}
