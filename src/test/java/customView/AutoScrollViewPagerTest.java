/*
 * Robolectric tests of an auto-scrolling pager showing three coloured text pages through
 * GuideViewPagerAdapter. Each test moves the main looper's clock with pass(), so timed page
 * changes happen at exact moments. Touches are sent with touch() as single dispatched motion
 * events. The tests check advancing on the interval, wrapping around, stopping on the last page
 * without cycling, reversing direction, holding the page while touched, and ignoring touches. They
 * also check that a stopped pager stays stopped.
 */
package customView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import login.adapter.GuideViewPagerAdapter;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoScrollViewPagerTest {

    private Activity activity;
    private AutoScrollViewPager pager;

    /**
     * Runs before each test, so every test starts on page 0 with a fresh pager and a 2000 ms
     * interval.
     */
    @Before
    public void showBanner() {
        // setup() takes the activity through create, start and resume, so the pager set below is
        // attached to a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> pages = new ArrayList<View>();
        int[] colors = {0xFFE91E63, 0xFF3F51B5, 0xFF009688};
        for (int i = 0; i < 3; i++) {
            TextView page = new TextView(activity);
            page.setText("校园新闻 " + (i + 1));
            page.setTextSize(28);
            page.setTextColor(Color.WHITE);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(colors[i]);
            pages.add(page);
        }
        pager = new AutoScrollViewPager(activity);
        pager.setAdapter(new GuideViewPagerAdapter(pages));
        activity.setContentView(pager);
        pager.setInterval(2000);
    }

    @Test
    public void pagesAdvanceOnTheTimerWrapAroundAndPauseWhileTouched() throws Exception {
        pager.startAutoScroll();
        // 1900 ms is short of the 2000 ms interval, so page 0 still shows; 200 ms more passes the
        // mark.
        pass(1900);
        assertEquals(0, pager.getCurrentItem());
        pass(200);
        assertEquals(1, pager.getCurrentItem());
        pass(2000);
        assertEquals(2, pager.getCurrentItem());
        // The tick after page 2 goes back to 0, because this test never turns cycling off.
        pass(2000);
        assertEquals(0, pager.getCurrentItem());

        // A finger on the pager holds the page; the rotation resumes a full interval after release.
        pass(1000);
        TestSupport.screenshot(activity, "autoscroll_page1");
        touch(MotionEvent.ACTION_DOWN);
        // 5000 ms covers two full intervals, yet the page does not move while the finger is down.
        pass(5000);
        assertEquals(0, pager.getCurrentItem());
        touch(MotionEvent.ACTION_UP);
        // The timer restarts at release: 1900 ms later page 0 still shows, and the move comes only
        // after 2100 ms.
        pass(1900);
        assertEquals(0, pager.getCurrentItem());
        pass(200);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void withoutCycleTheLastPageStaysAndLeftGoesBack() throws Exception {
        pager.setCycle(false);
        // The first move comes 500 ms after starting and the next 2000 ms later, so after 2600 ms
        // the pager is on page 2.
        pager.startAutoScroll(500);
        pass(500 + 2100);
        assertEquals(2, pager.getCurrentItem());
        // Without cycling the last page holds through two further intervals.
        pass(4000);
        assertEquals(2, pager.getCurrentItem());
        pager.setDirection(AutoScrollViewPager.LEFT);
        pass(2100);
        // With direction LEFT the next tick steps back from 2 to 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aStoppedPagerStaysStoppedAfterATouchAndTouchCanBeIgnored() throws Exception {
        pager.startAutoScroll();
        pager.stopAutoScroll();
        // After stopAutoScroll, a touch and release must not restart the timer; 5000 ms later the
        // page is still 0.
        touch(MotionEvent.ACTION_DOWN);
        touch(MotionEvent.ACTION_UP);
        pass(5000);
        assertEquals(0, pager.getCurrentItem());

        pager.setStopScrollWhenTouch(false);
        pager.startAutoScroll();
        pass(1000);
        TestSupport.screenshot(activity, "autoscroll_page1");
        // With stopScrollWhenTouch off, a press at 1000 ms does not hold the page, and the 2000 ms
        // tick still moves it.
        touch(MotionEvent.ACTION_DOWN);
        pass(1100);
        assertEquals(1, pager.getCurrentItem());
    }

    /**
     * Advances the main looper's clock and runs every message due within that span.
     */
    private void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends one event of the given action at (200, 300), stamped with the current uptime as both
     * down time and event time.
     */
    private void touch(int action) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 200, 300, 0));
    }
}
