/*
 * Puts three coloured text pages into a support ViewPager through GuideViewPagerAdapter, then
 * drives it with synthetic swipes made of dispatched touch events. The test checks the page shown
 * after each swipe, and that a swipe on the last page leaves it there. It also uses each page's
 * parent to check which pages the pager currently holds as children. Screenshots are saved along
 * the way through TestSupport.
 */
package login.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuideViewPagerAdapterTest {

    @Test
    public void swipingShowsTheGuidePagesInTurn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<View> pages = new ArrayList<View>();
        int[] colors = {0xFF8BC34A, 0xFF03A9F4, 0xFFFF9800};
        for (int i = 0; i < 3; i++) {
            TextView page = new TextView(activity);
            page.setText("欢迎使用职教微校 " + (i + 1) + "/3");
            page.setTextSize(24);
            page.setGravity(Gravity.CENTER);
            page.setBackgroundColor(colors[i]);
            page.setTextColor(Color.WHITE);
            pages.add(page);
        }
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new GuideViewPagerAdapter(pages));
        // The pager must be in the activity's window before screenshots and swipes, since
        // swipeLeft reads its laid-out width.
        activity.setContentView(pager);
        TestSupport.screenshot(activity, "guide_page1");
        assertEquals(0, pager.getCurrentItem());

        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());
        TestSupport.screenshot(activity, "guide_page2");
        swipeLeft(pager);
        // Two swipes from page 1: the first reaches page 2, the second has no next page to go to.
        swipeLeft(pager);
        // The last page stays, and only the pages next to the shown one are kept in the pager.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(null, pages.get(0).getParent());
        // Jumping without animation to page 0 adds page 0 back to the pager and drops page 2,
        // which is now two away.
        pager.setCurrentItem(0, false);
        TestSupport.screenshot(activity, "guide_page1_again");
        assertEquals(pager, pages.get(0).getParent());
        assertEquals(null, pages.get(2).getParent());
    }

    /**
     * Drags a finger from the right to the left three quarters of the pager's width.
     */
    static void swipeLeft(View pager) {
        // Every event shares this down time, so together they form one gesture.
        long t = SystemClock.uptimeMillis();
        int w = pager.getWidth();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, 300, 0));
        for (int i = 1; i <= 5; i++) {
            // Five moves, 40 ms apart, step x by 0.15 of the width: from 0.75w at i = 1 down to
            // 0.15w at i = 5.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, w * (0.9f - 0.15f * i), 300, 0));
        }
        // Release at 240 ms at the same x as the last move ends a drag of 0.75 of the width.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, w * 0.15f, 300, 0));
        // Idles two seconds so the settling scroll finishes before the current item is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }
}
