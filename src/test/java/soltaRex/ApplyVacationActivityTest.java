/*
 * Fills in ApplyVacationActivity as a user would, then checks a successful submission and the
 * form's refusals. pick taps a row, builds the DictionaryListActivity from the intent the form
 * started, taps the matching entry, and feeds the picker's result back with receiveResult, so the
 * form gets the answer as if from onActivityResult. setTime drives the date and time dialog. After
 * a successful submit the test switches to the teacher through AppSteps.signInAs and finds the
 * request at the top of the approval screen.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.waitUntil;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.jg.zjwx.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ApplyVacationActivityTest {

    @Test
    public void leaveRequestReachesTheFlowsApprover() throws Exception {
        TestSupport.signIn("student");
        ApplyVacationActivity form = Robolectric.buildActivity(ApplyVacationActivity.class).setup().get();
        // Leave type and flow are chosen only from lists, and their labels show on the form once
        // the result is received.
        pick(form, R.id.ll_apply, "病假");
        pick(form, R.id.ll_flow, "学生请假（班主任审批）");
        assertEquals("病假", AppSteps.text(form, R.id.tv_sort));
        assertEquals("学生请假（班主任审批）", AppSteps.text(form, R.id.tv_flow));
        // Months are passed 1-based here, and setTime subtracts 1 for DatePicker.
        setTime(form, R.id.ll_begin, 2030, 6, 3, 8, 0);
        setTime(form, R.id.ll_end, 2030, 6, 4, 17, 30);
        // The row shows the time as yyyy-MM-dd HH:mm with zero padding.
        assertEquals("2030-06-03 08:00", AppSteps.text(form, R.id.tv_begin));
        ((EditText) form.findViewById(R.id.et_time)).setText("2天");
        ((EditText) form.findViewById(R.id.et_reason)).setText("家中有事");
        TestSupport.screenshot(form, "leave_form");

        form.findViewById(R.id.tv_submit).performClick();
        // The form finishing signals that the submit was accepted, and the toast is read only
        // after that.
        waitUntil(form::isFinishing);
        assertEquals("申请提交成功！", ShadowToast.getTextOfLatestToast());

        // The class teacher finds it on top of the records to approve.
        AppSteps.signInAs("teacher");
        ApprovalActivity approval = Robolectric.buildActivity(ApprovalActivity.class).setup().get();
        // AppSteps.row waits until position 0 is laid out, since this list is filled from the
        // server.
        View row = AppSteps.row(AppSteps.list(approval.pageViews[1]), 0);
        assertEquals("张小雨", AppSteps.text(row, R.id.tv_name));
        assertEquals("学生请假（班主任审批）", AppSteps.text(row, R.id.tv_type_name));
        assertEquals("待审批", AppSteps.text(row, R.id.tv_state));
        // The row's date begins with today's date, so it is the date the record was made, not the
        // leave dates.
        assertTrue(AppSteps.text(row, R.id.tv_data).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
    }

    @Test
    public void formRefusesMissingFieldsAndAnEndNotAfterTheBegin() throws Exception {
        TestSupport.signIn("student");
        ApplyVacationActivity form = Robolectric.buildActivity(ApplyVacationActivity.class).setup().get();

        // An empty form is refused with the missing-fields message.
        form.findViewById(R.id.tv_submit).performClick();
        TestSupport.settle(50);
        assertEquals("您还有必填项没完成，无法提交申请！", ShadowToast.getTextOfLatestToast());

        setTime(form, R.id.ll_begin, 2030, 6, 3, 9, 0);
        // With both times set but the end before the begin, the time message wins, even though
        // type, flow and reason are still empty.
        setTime(form, R.id.ll_end, 2030, 6, 3, 8, 0);
        form.findViewById(R.id.tv_submit).performClick();
        TestSupport.settle(50);
        assertEquals("请指定正确的结束时间再提交申请！", ShadowToast.getTextOfLatestToast());

        // Right times, but no leave type or flow picked.
        setTime(form, R.id.ll_end, 2030, 6, 3, 18, 0);
        ((EditText) form.findViewById(R.id.et_time)).setText("1天");
        form.findViewById(R.id.tv_submit).performClick();
        TestSupport.settle(50);
        assertEquals("您还有必填项没完成，无法提交申请！", ShadowToast.getTextOfLatestToast());
        // The form is still open, so nothing was sent.
        assertTrue(!form.isFinishing());
    }

    /** Taps the row, picks the named item in the list that opens, and hands the answer back. */
    private static void pick(ApplyVacationActivity form, int rowId, String name) throws Exception {
        form.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        // The picker is built from the intent the form started for a result, so it gets the extras
        // that choose its list.
        DictionaryListActivity picker = Robolectric.buildActivity(DictionaryListActivity.class, asked.intent).setup().get();
        RecyclerView rv = AppSteps.list(picker.findViewById(R.id.cl_main));
        // There is no upper bound: a name missing from the list keeps asking for the next position
        // until the wait in AppSteps.row gives up.
        for (int i = 0; ; i++) {
            View row = AppSteps.row(rv, i);
            if (name.equals(AppSteps.text(row, R.id.tv_sort))) {
                row.findViewById(R.id.ll_main).performClick();
                break;
            }
        }
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent answer = shadowOf(picker).getResultIntent();
        // Hands the picker's code and intent to the form as the result of its original request.
        shadowOf(form).receiveResult(asked.intent, shadowOf(picker).getResultCode(), answer);
    }

    /** Taps the begin or end row and confirms the date and time in the dialog it opens. */
    private static void setTime(ApplyVacationActivity form, int rowId, int year, int month, int day, int hour, int minute) {
        form.findViewById(rowId).performClick();
        // The latest dialog is the one the row click has just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.dp_date)).updateDate(year, month - 1, day);
        TimePicker time = dialog.findViewById(R.id.tp_time);
        time.setCurrentHour(hour);
        time.setCurrentMinute(minute);
        // Confirming writes the chosen date and time into the row's text view on the form.
        dialog.findViewById(R.id.btn_confirm).performClick();
    }
}
