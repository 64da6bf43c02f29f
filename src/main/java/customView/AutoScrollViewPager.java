/*
 * A ViewPager that moves one page per interval through a Handler message loop: startAutoScroll
 * posts SCROLL_WHAT, ScrollHandler runs scrollOnce and posts the next message, and stopAutoScroll
 * removes any pending one. autoScrolling, interval, direction and cycle are shared by that loop,
 * the touch handling and the setters. init also uses reflection to swap ViewPager's internal
 * scroller for a linear CustomDurationScroller. It installs a page transformer that shrinks pages
 * as they move away from the centre.
 */
package customView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Pages advance on a timer. A touch holds the timer and releasing it restarts the timer a full
 * interval later.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * 向左（前）滚动
     */
    public static final int LEFT = 0;
    /**
     * 向右（后）滚动
     */
    public static final int RIGHT = 1;
    /**
     * 循环模式
     */
    public static final int SLIDE_BORDER_MODE_CYCLE = 1;
    /**
     * 不循环
     */
    public static final int SLIDE_BORDER_MODE_NONE = 0;
    public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;
    /**
     * Default scroll interval, by default, 3500 milliseconds
     */
    public static final int DEFAULT_INTERVAL = 3500;
    /**
     * 自动循环滚动
     */
    public static final int SCROLL_WHAT = 0;

    /**
     * 滚动间隔时间，默认 3500 毫秒
     */
    private long interval = DEFAULT_INTERVAL;
    /**
     * 向哪个方向自动滚动，默认向右滚动 RIGHT，可选左滚动 LEFT
     */
    private int direction = RIGHT;
    /**
     * 是否无线循环滚动，默认true
     */
    private boolean cycle = true;
    /**
     * 手指触摸时停止滚动，默认true
     */
    private boolean stopScrollWhenTouch = true;
    /**
     * 边界模式
     */
    private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
    /**
     * 到达边界后切换页面时是否有动画，默认true
     */
    private boolean borderAnimation = true;
    /**
     * 是否正在自动滚动中
     */
    private boolean autoScrolling = false;
    /**
     * ViewPager当前是否是touch状态
     */
    private boolean touching = false;
    /**
     * Scroller
     */
    private CustomDurationScroller scroller = null;

    /**
     * 异步处理轮播滚动
     */
    private Handler handler;
    private float downX = 0;
    private float downY = 0;

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressWarnings({"unused", "TryWithIdenticalCatches"})
    private void init() {
        // A Handler built without a Looper binds to the constructing thread's Looper, normally the
        // UI thread, so scrollOnce runs there.
        handler = new ScrollHandler();
        initScroller();
        setBackgroundColor(Color.WHITE);
        setPageTransformer(false, new PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                float MAX_SCALE = 1;
                float MIN_SCALE = 0.8f;
                // Clamping keeps pages further than one width away at the same look as the nearest
                // side page.
                if (position > 1) // [1,+∞]
                {
                    position = 1;
                } else if (position < -1) // [-∞,-1]
                {
                    position = -1;
                }
                // Pivot X moves with position: at 0 it is the centre, at 1 the left edge (0), and
                // at -1 the right edge (width). A side page therefore shrinks toward the page next
                // to it.
                view.setPivotX(view.getWidth() * (1.0f - position) / 2);
                // This uses the pager's height, not the page view's height.
                view.setPivotY(getHeight() / 2);
                // scale = 1 - p² × 0.2, so p = 0 gives 1, p = ±0.5 gives 0.95 and p = ±1 gives
                // 0.8.
                float scale = (float) (MAX_SCALE - Math.pow(position, 2) * (MAX_SCALE - MIN_SCALE));
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
    }

    /**
     * 以默认间隔开始循环滚动
     */
    public void startAutoScroll() {
        autoScrolling = true;
        // The first automatic move comes a full interval after the call.
        scheduleScroll(interval);
    }

    /**
     * 开始循环滚动
     *
     * @param delayTimeInMills
     *            首次滚动前的延迟时间
     */
    public void startAutoScroll(int delayTimeInMills) {
        autoScrolling = true;
        scheduleScroll(delayTimeInMills);
    }

    /**
     * 停止循环滚动
     */
    public void stopAutoScroll() {
        autoScrolling = false;
        handler.removeMessages(SCROLL_WHAT);
    }

    /**
     * 安排下一次滚动
     *
     * @param delayTimeInMills
     *            间隔时间
     */
    private void scheduleScroll(long delayTimeInMills) {
        // Clearing first keeps at most one SCROLL_WHAT pending, so repeated starts or touch
        // releases restart the delay instead of stacking scrolls.
        handler.removeMessages(SCROLL_WHAT);
        handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
    }

    @SuppressWarnings("unused")
    private void initScroller() {
        try {
            // If the field lookup or write throws, the exception is caught and printed. The pager
            // then keeps its own scroller, and this.scroller stays null if the lookup itself
            // failed.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            this.scroller = new CustomDurationScroller(getContext(), new LinearInterpolator()) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    // A requested duration of exactly 200 ms is stretched to 1000 ms. Any other
                    // duration passes through. Either value is then scaled by scrollDurationFactor
                    // in the superclass.
                    if (duration == 200)
                    {
                        duration = 1000;
                    }
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            };
            scroller.set(this, this.scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unused")
    public void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null) {
            return;
        }
        int currentItem = getCurrentItem();
        int totalCount = adapter.getCount();
        // The pre-increment or decrement only computes the next index. Any direction value other
        // than LEFT moves forward.
        int nextItem = (direction == LEFT) ? --currentItem : ++currentItem;
        // With fewer than two pages there is nothing to rotate. The handler still schedules the
        // next check.
        if (totalCount < 2) {
            return;
        }
        // Past either end, cycle wraps around: with 5 pages moving right from item 4, nextItem is
        // 5, so item 0 is shown with borderAnimation. Without cycle the pager stays put, and the
        // loop keeps firing.
        if (nextItem < 0) {
            if (cycle) {
                setCurrentItem(totalCount - 1, borderAnimation);
            }
        } else if (nextItem == totalCount) {
            if (cycle) {
                setCurrentItem(0, borderAnimation);
            }
        } else {
            setCurrentItem(nextItem, true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With stopScrollWhenTouch, a touch pauses a running rotation: release or cancel schedules
        // the next scroll a full interval later, every other action holds the timer. A stopped
        // rotation stays stopped.
        if (!stopScrollWhenTouch || !autoScrolling) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            scheduleScroll(interval);
        } else {
            handler.removeMessages(SCROLL_WHAT);
        }
        return super.onTouchEvent(event);
    }

    @SuppressLint("HandlerLeak")
    private class ScrollHandler extends Handler {
        public ScrollHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_WHAT:
                    scrollOnce();
                    // Rescheduling happens even when scrollOnce returned early, so the loop keeps
                    // running until stopAutoScroll. The missing break only falls into default,
                    // which does nothing.
                    scheduleScroll(interval);
                default:
                    break;
            }
        }

    }

    public long getInterval() {
        return interval;
    }

    public void setInterval(long interval) {
        // A new interval applies from the next scheduling; an already pending message keeps its
        // old delay.
        this.interval = interval;
    }

    public int getDirection() {
        // Any stored value other than LEFT is reported as RIGHT, matching how scrollOnce treats
        // it.
        return (direction == LEFT) ? LEFT : RIGHT;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public boolean isCycle() {
        return cycle;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public boolean isStopScrollWhenTouch() {
        return stopScrollWhenTouch;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    public int getSlideBorderMode() {
        return slideBorderMode;
    }

    public void setSlideBorderMode(int slideBorderMode) {
        this.slideBorderMode = slideBorderMode;
    }

    public boolean isBorderAnimation() {
        return borderAnimation;
    }

    public void setBorderAnimation(boolean borderAnimation) {
        this.borderAnimation = borderAnimation;
    }


    /**
     * Scales every scroll duration by scrollDurationFactor, for example factor 2 turns a 250 ms
     * scroll into 500 ms. The default factor of 1 leaves durations unchanged.
     */
    public class CustomDurationScroller extends Scroller {
        private double scrollDurationFactor = 1;

        @SuppressWarnings("unused")
        public CustomDurationScroller(Context context) {
            super(context);
        }

        public CustomDurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @SuppressWarnings("unused")
        public void setScrollDurationFactor(double scrollFactor) {
            scrollDurationFactor = scrollFactor;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // The cast truncates toward zero, so 333 × 1.5 = 499.5 becomes 499 ms.
            super.startScroll(startX, startY, dx, dy, (int)(duration * scrollDurationFactor));
        }
    }
}
