/*
 * Runs a teacher's meeting room booking from the room screen to its cancellation. It opens the
 * own-bookings screen, whose two paged lists hold ongoing and ended bookings, and opens the first
 * ongoing booking in the detail screen. There the booking is cancelled, and its RESULT_OK is
 * handed back to the list screen through its shadow, because each activity is built on its own.
 * Both lists are then refreshed, and the booking must leave the ongoing list and show up in the
 * ended list with the cancelled state.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.screenshot;
import static support.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import customView.CommonListView;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyMeetingRoomBookingsTest {

    @Test
    public void aPendingBookingIsCancelledAndMovesToTheEndedTab() throws Exception {
        TestSupport.signIn("teacher");
        MeetingroomApplyActivity rooms = Robolectric.buildActivity(MeetingroomApplyActivity.class).setup().get();
        // The click only records the start intent, and the next statement builds the bookings
        // screen from that recorded intent.
        rooms.findViewById(R.id.tv_my).performClick();
        MeetingRoomApprovalActivity mine = Robolectric.buildActivity(MeetingRoomApprovalActivity.class,
                shadowOf(rooms).getNextStartedActivity()).setup().get();
        // Both pages load on their own, so this waits until the ended page exists, the ongoing
        // list has a row and the ended list includes a not-approved entry.
        waitUntil(() -> mine.pageViews[1] != null && Screen.rows(mine, mine.pageViews[0]).size() > 0
                && Screen.column(mine, mine.pageViews[1], R.id.tv_state).contains("未通过"));
        View ongoing = mine.pageViews[0];
        View ended = mine.pageViews[1];
        // Every ongoing row must still be awaiting approval, which is what lets the first row be
        // cancelled later.
        assertTrue(Screen.column(mine, ongoing, R.id.tv_state).stream().allMatch("待审批"::equals));
        assertTrue(Screen.column(mine, ended, R.id.tv_state).contains("已通过"));
        screenshot(mine, "room_mine");

        // Room and use time are read before the click so the detail screen, and later the ended
        // list, can be matched against them.
        View booking = Screen.rows(mine, ongoing).get(0);
        String room = Screen.text(booking, R.id.tv_name);
        String useTime = Screen.text(booking, R.id.tv_use_time);
        booking.performClick();
        // The detail is started for a result, so its intent is kept to feed RESULT_OK back below.
        ShadowActivity.IntentForResult toDetail = shadowOf(mine).getNextStartedActivityForResult();
        MeetingroomApplyDetailActivity detail = Robolectric.buildActivity(MeetingroomApplyDetailActivity.class,
                toDetail.intent).setup().get();
        waitUntil(() -> room.equals(((TextView) detail.findViewById(R.id.tv_room_name)).getText().toString()));
        // The list row carries a label in front of the time that the detail screen leaves out, so
        // the label plus the detail text must equal the row text.
        assertEquals("使用时间： " + ((TextView) detail.findViewById(R.id.tv_time)).getText(), useTime);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_cancel).getVisibility());
        screenshot(detail, "room_booking_detail");

        detail.findViewById(R.id.iv_cancel).performClick();
        // Cancelling finishes the detail screen, so the finish is the sign that the cancel step is
        // done.
        waitUntil(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Without this the bookings screen never sees the result and would not post its toast.
        shadowOf(mine).receiveResult(toDetail.intent, Activity.RESULT_OK, new Intent());
        TestSupport.settle(100);
        assertEquals("会议室申请取消成功！请刷新页面查看", ShadowToast.getTextOfLatestToast());

        // Pulling both lists down shows the booking ended as cancelled.
        ((CommonListView) ongoing).onRefresh();
        ((CommonListView) ended).onRefresh();
        // Both refreshes finish independently, so this waits until the use time is gone from the
        // ongoing column and a row with that time exists in the ended list.
        waitUntil(() -> !Screen.column(mine, ongoing, R.id.tv_use_time).contains(useTime)
                && row(mine, ended, useTime) != null);
        assertEquals("已取消", Screen.text(row(mine, ended, useTime), R.id.tv_state));
        ((ViewPager) mine.findViewById(R.id.vp)).setCurrentItem(1, false);
        screenshot(mine, "room_mine_ended");
    }

    /**
     * Finds the first row of the list whose use time equals the given text, or returns null when
     * there is none.
     */
    private static View row(Activity activity, View list, String useTime) {
        return Screen.row(activity, list, R.id.tv_use_time, useTime);
    }
}
