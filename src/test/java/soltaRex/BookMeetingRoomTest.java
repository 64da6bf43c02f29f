/*
 * Robolectric test that books a meeting room through the whole chain of screens. The chain runs
 * from room list, to room detail, to time-slot chooser, to application form, and back to the
 * chooser. Each next screen is built from the intent the previous one started. The form is reached
 * through `getNextStartedActivityForResult`, and its result is handed back to the chooser with
 * `receiveResult`. `Screen` helpers find rows by the text of a field and read text from them. The
 * private `state` helper turns a slot's time into its shown state.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.screenshot;
import static support.TestSupport.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookMeetingRoomTest {

    @Test
    public void aFreeSlotIsBookedAndThenShowsAsApplied() throws Exception {
        TestSupport.signIn("teacher");
        MeetingroomApplyActivity rooms = Robolectric.buildActivity(MeetingroomApplyActivity.class).setup().get();
        View roomList = rooms.findViewById(R.id.cl_main);
        // The room list loads after `setup()`, so the test polls until the room's row exists and
        // then looks it up again to use it.
        waitUntil(() -> Screen.row(rooms, roomList, R.id.tv_title, "第一会议室") != null);
        View room = Screen.row(rooms, roomList, R.id.tv_title, "第一会议室");
        assertEquals("可容纳30人", Screen.text(room, R.id.tv_num));
        screenshot(rooms, "room_list");

        // The room's picture opens its detail with the appointments it already has.
        Screen.click(room, R.id.iv_face);
        MeetingRoomDetailActivity detail = Robolectric.buildActivity(MeetingRoomDetailActivity.class,
                shadowOf(rooms).getNextStartedActivity()).setup().get();
        // The detail's name is filled once its data loads, which marks the point at which the
        // other fields can be read.
        waitUntil(() -> "第一会议室".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()));
        assertEquals("场馆位置：行政楼一楼101", ((TextView) detail.findViewById(R.id.tv_position)).getText().toString());
        assertTrue(Screen.column(detail, detail.findViewById(R.id.cl_main), R.id.tv_person).contains("预约人：王芳"));
        screenshot(detail, "room_detail");

        detail.findViewById(R.id.iv_sub).performClick();
        MeetingtimeChooseActivity chooser = Robolectric.buildActivity(MeetingtimeChooseActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("第一会议室时间段选择", ((TextView) chooser.findViewById(R.id.tv_title)).getText().toString());
        View slots = chooser.findViewById(R.id.cl_main);
        // The chooser shows four slots for a day.
        waitUntil(() -> Screen.rows(chooser, slots).size() == 4);

        // Tomorrow 10:00-12:00 is taken (approved in the seed); one of its free slots is booked.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Screen.pickDay(chooser, tomorrow);
        // After a day is picked, the slots reload. The slot known to be taken shows "已申请", which
        // confirms the reload is for the picked day.
        waitUntil(() -> "已申请".equals(state(chooser, slots, "10:00-12:00")));
        screenshot(chooser, "room_slots");
        View free = Screen.row(chooser, slots, R.id.tv_state, "空闲");
        assertNotNull(free);
        // Slot text has the form "10:00-12:00": characters 0–5 give the start time and 6–11 the
        // end time, which are used below.
        String slot = Screen.text(free, R.id.tv_time);
        free.performClick();
        ShadowActivity.IntentForResult toApply = shadowOf(chooser).getNextStartedActivityForResult();
        // The date extra puts the month one-based and pads neither month nor day with zeros.
        assertEquals(tomorrow.get(Calendar.YEAR) + "-" + (tomorrow.get(Calendar.MONTH) + 1) + "-"
                + tomorrow.get(Calendar.DAY_OF_MONTH), toApply.intent.getStringExtra("date"));

        ApplyMeetingRoomActivity apply = Robolectric.buildActivity(ApplyMeetingRoomActivity.class, toApply.intent).setup().get();
        Screen.pickDateTime(apply, R.id.ll_begin, tomorrow, slot.substring(0, 5));
        Screen.pickDateTime(apply, R.id.ll_end, tomorrow, slot.substring(6, 11));
        ((EditText) apply.findViewById(R.id.et_reason)).setText("班主任工作交流会");
        ((EditText) apply.findViewById(R.id.et_remark)).setText("需要投影");
        screenshot(apply, "room_apply");
        apply.findViewById(R.id.tv_submit).performClick();
        waitUntil(apply::isFinishing);
        assertEquals("申请提交成功！请耐心等待管理员审核。", ShadowToast.getTextOfLatestToast());
        // Besides finishing, the form reports `RESULT_OK`, which is what the chooser receives
        // next.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());

        // Activities built separately do not pass results to each other on their own, so the test
        // gives the chooser the form's result directly.
        shadowOf(chooser).receiveResult(toApply.intent, Activity.RESULT_OK, new Intent());
        // Once it has the result, the chooser shows the booked slot as "申请中".
        waitUntil(() -> "申请中".equals(state(chooser, slots, slot)));
        screenshot(chooser, "room_slots_after");
    }

    /**
     * Returns null when no row shows that time, so `waitUntil` keeps polling during a reload
     * instead of failing on a missing row.
     */
    private static String state(Activity chooser, View slots, String time) {
        View row = Screen.row(chooser, slots, R.id.tv_time, time);
        return row == null ? null : Screen.text(row, R.id.tv_state);
    }
}
