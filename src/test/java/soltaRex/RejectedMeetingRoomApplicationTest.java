/*
 * Checks that the meeting room application form refuses bad input and stays open. The form is
 * started with the extras a time chooser would pass, for the 08:00-12:00 slot of one room two days
 * ahead. It then tries a begin time on another day, times outside the slot, an end that is not
 * after the begin, and a missing reason. Each submit must show its own toast, and at the end the
 * form must not be finishing.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static support.TestSupport.settle;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class RejectedMeetingRoomApplicationTest {

    /** The form refuses a wrong day, times outside the slot or in the wrong order, and a missing reason. */
    @Test
    public void anApplicationOutsideTheSlotOrDayIsRefused() throws Exception {
        TestSupport.signIn("teacher");
        Calendar day = Calendar.getInstance();
        // Two days ahead keeps the requested date in the future, and otherDay is the day after it,
        // so it is never the requested date.
        day.add(Calendar.DAY_OF_MONTH, 2);
        Calendar otherDay = (Calendar) day.clone();
        otherDay.add(Calendar.DAY_OF_MONTH, 1);
        // As the time chooser starts it for the 08:00-12:00 slot of 小型研讨室.
        ApplyMeetingRoomActivity apply = Robolectric.buildActivity(ApplyMeetingRoomActivity.class, new Intent()
                .putExtra("StadiumId", "R03")
                .putExtra("date", day.get(Calendar.YEAR) + "-" + (day.get(Calendar.MONTH) + 1) + "-" + day.get(Calendar.DAY_OF_MONTH))
                .putExtra("startTime", "08:00").putExtra("finishTime", "12:00")).setup().get();

        // With nothing picked and no reason, submitting gives the required-fields toast.
        submitShows(apply, "您还有必填项没完成，无法提交申请！");
        ((EditText) apply.findViewById(R.id.et_reason)).setText("课题组讨论");

        // A begin on another day is refused, the dialog stays open and closing it keeps nothing.
        Dialog dialog = Screen.pickDateTime(apply, R.id.ll_begin, otherDay, "09:00");
        settle(50);
        assertEquals("请指定正确的申请日期！", ShadowToast.getTextOfLatestToast());
        // A refused date leaves the dialog showing, and dismissing it must not write a begin time
        // into the form.
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertEquals("", ((TextView) apply.findViewById(R.id.tv_begin)).getText().toString());
        Screen.pickDateTime(apply, R.id.ll_end, day, "10:00");
        // An end time alone is still not enough, because the begin is empty.
        submitShows(apply, "您还有必填项没完成，无法提交申请！");

        // 07:30 is before the slot start of 08:00, so the begin time is refused.
        Screen.pickDateTime(apply, R.id.ll_begin, day, "07:30");
        submitShows(apply, "请指定正确的开始时间再提交申请！");
        // Begin 10:00 equals the end 10:00, so the end is refused because it is not after the
        // begin.
        Screen.pickDateTime(apply, R.id.ll_begin, day, "10:00");
        submitShows(apply, "请指定正确的结束时间再提交申请！");
        Screen.pickDateTime(apply, R.id.ll_begin, day, "09:00");
        // 12:30 lies past the slot end of 12:00, so the end is refused again.
        Screen.pickDateTime(apply, R.id.ll_end, day, "12:30");
        submitShows(apply, "请指定正确的结束时间再提交申请！");

        // With 09:00-11:00 both times are valid, so clearing the reason is the only thing left to
        // refuse.
        Screen.pickDateTime(apply, R.id.ll_end, day, "11:00");
        ((EditText) apply.findViewById(R.id.et_reason)).setText("");
        submitShows(apply, "您还有必填项没完成，无法提交申请！");
        // The extra wait gives a late submit time to finish the activity before the check.
        settle(300);
        assertFalse(apply.isFinishing());
    }

    /**
     * Clicks submit and checks the latest toast after a short wait; resetting first keeps an
     * earlier toast from passing the check.
     */
    private static void submitShows(ApplyMeetingRoomActivity apply, String toast) throws Exception {
        ShadowToast.reset();
        apply.findViewById(R.id.tv_submit).performClick();
        settle(50);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }
}
