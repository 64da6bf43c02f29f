/*
 * Exercises the daily agenda screen and the memo editor it opens. Before each test the agenda is
 * built for today and awaited until a known meeting is listed. rows lays out the list and keys its
 * cards by title, and cell finds the week strip's text for a day of the month. pickTime fills the
 * latest date and time dialog with today's date, and saveMemo carries the editor's result back to
 * the agenda. Some items are posted straight to the plan endpoint with StandIn.post; a day cell is
 * then clicked so the agenda loads that day.
 */
package aPersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import com.jg.zjwx.R;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.Assume;
import org.junit.Before;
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
public class MyDailyActivityTest {
    /**
     * A new agenda screen for every test, built by open.
     */
    private MyDailyActivity daily;

    @Before
    public void open() throws Exception {
        TestSupport.signIn("teacher");
        daily = Robolectric.buildActivity(MyDailyActivity.class).setup().get();
        // The list fills after setup returns, so the test waits for today's meeting title to
        // appear.
        TestSupport.waitUntil(() -> rows().containsKey("期末教学工作会议"));
    }

    /** The cards of the day's list by title. */
    private Map<String, View> rows() {
        RecyclerView list = daily.findViewById(R.id.rvmain);
        // Exact specs make the RecyclerView lay out rows up to 2000 pixels tall. Without this
        // layout pass it has no child views to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        Map<String, View> rows = new LinkedHashMap<>();
        // The visibility check ends the loop at once when the list is hidden, so a hidden list
        // counts as empty.
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(R.id.cd_main);
            rows.put(((TextView) card.findViewById(R.id.tv_title)).getText().toString(), card);
        }
        return rows;
    }

    /** The week strip's cell of a day of the month ("一\n16\n•" when it is marked). */
    private String cell(int dayOfMonth) {
        ViewGroup week = daily.findViewById(R.id.week_calendar);
        // Every child is cast to TextView, including ones that are not day cells. A cell's second
        // line is its day number, and null comes back when no cell shows that day.
        for (int i = 0; i < week.getChildCount(); i++) {
            String text = ((TextView) week.getChildAt(i)).getText().toString();
            String[] lines = text.split("\n");
            if (lines.length > 1 && lines[1].equals(String.valueOf(dayOfMonth))) return text;
        }
        return null;
    }

    private static void pickTime(int hour, int minute) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Today's date goes in so that begin and end fall on the agenda's current day. The hour
        // and minute are set after it and then confirmed.
        Calendar today = Calendar.getInstance();
        ((DatePicker) dialog.findViewById(R.id.dp_date)).updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        ((TimePicker) dialog.findViewById(R.id.tp_time)).setHour(hour);
        ((TimePicker) dialog.findViewById(R.id.tp_time)).setMinute(minute);
        dialog.findViewById(R.id.btn_confirm).performClick();
    }

    /** Fills the memo screen started for a result, saves it and hands its result back. */
    private void saveMemo(ShadowActivity.IntentForResult started, MyMemoDetailActivity memo) throws Exception {
        // Clicking done saves and finishes the editor. Its result code and intent are then handed
        // to the agenda as the answer to the request the agenda started.
        memo.findViewById(R.id.tv_done).performClick();
        TestSupport.waitUntil(memo::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(memo).getResultCode());
        shadowOf(daily).receiveResult(started.intent, shadowOf(memo).getResultCode(), shadowOf(memo).getResultIntent());
    }

    @Test
    public void dayItemsAndMarksThenAMemoIsCreatedEditedAndDeleted() throws Exception {
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Today has items, so its cell must end with the mark.
        assertTrue(cell(today), cell(today).endsWith("•"));
        assertTrue(rows().containsKey("整理期末试卷"));
        TestSupport.screenshot(daily, "personal_daily");

        // Create: type, begin, end, content.
        daily.findViewById(R.id.fab_ask).performClick();
        // The FAB starts the editor for a result. Robolectric does not launch started activities,
        // so the test builds the editor from that intent.
        ShadowActivity.IntentForResult create = shadowOf(daily).getNextStartedActivityForResult();
        MyMemoDetailActivity memo = Robolectric.buildActivity(MyMemoDetailActivity.class, create.intent).setup().get();
        ((EditText) memo.findViewById(R.id.et_title)).setText("准备家长会材料");
        ((EditText) memo.findViewById(R.id.et_main)).setText("整理本班期末成绩单。");
        memo.findViewById(R.id.rb_third).performClick();
        assertFalse(((RadioButton) memo.findViewById(R.id.rb_first)).isChecked());
        memo.findViewById(R.id.ll_begin).performClick();
        pickTime(7, 0);
        memo.findViewById(R.id.ll_end).performClick();
        pickTime(7, 45);
        // Runs one second of main-looper time so that work posted by the pickers completes before
        // the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        TestSupport.screenshot(memo, "personal_memo_detail");
        saveMemo(create, memo);
        assertEquals("备忘创建成功", ShadowToast.getTextOfLatestToast());
        TestSupport.waitUntil(() -> rows().containsKey("准备家长会材料"));
        // A begin of 7:00 and an end of 7:45 show on the card as 07:00-07:45.
        assertEquals("07:00-07:45", ((TextView) rows().get("准备家长会材料").findViewById(R.id.tv_time)).getText().toString());

        // Edit: the stored memo is loaded, changed and the day's list shows the change.
        rows().get("准备家长会材料").performClick();
        // The card click starts the editor again, and the wait below covers the memo loading after
        // setup.
        ShadowActivity.IntentForResult change = shadowOf(daily).getNextStartedActivityForResult();
        memo = Robolectric.buildActivity(MyMemoDetailActivity.class, change.intent).setup().get();
        EditText title = memo.findViewById(R.id.et_title);
        TestSupport.waitUntil(() -> title.getText().toString().equals("准备家长会材料"));
        // The option chosen at creation comes back with the memo.
        assertTrue(((RadioButton) memo.findViewById(R.id.rb_third)).isChecked());
        title.setText("准备家长会发言稿");
        saveMemo(change, memo);
        assertEquals("备忘修改成功", ShadowToast.getTextOfLatestToast());
        // The two checks together show that the memo was renamed rather than a second one added.
        TestSupport.waitUntil(() -> rows().containsKey("准备家长会发言稿") && !rows().containsKey("准备家长会材料"));

        // Delete: a long press asks, the confirmation removes it.
        rows().get("准备家长会发言稿").performLongClick();
        // tv_sure in the confirmation dialog carries out the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.waitUntil(() -> !rows().containsKey("准备家长会发言稿"));
        assertTrue(rows().containsKey("期末教学工作会议"));
    }

    @Test
    public void aDayLosesItsMarkWithItsLastItem() throws Exception {
        // A day of the shown week, in this month, with nothing on it.
        Calendar day = Calendar.getInstance();
        int month = day.get(Calendar.MONTH);
        // DAY_OF_WEEK counts Sunday as 1, so this moves back to the week's Sunday. For example, a
        // Wednesday (4) goes back 3 days.
        day.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day.get(Calendar.DAY_OF_WEEK));
        int cellIndex = -1;
        for (int i = 0; i < 7 && cellIndex < 0; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            String cell = cell(day.get(Calendar.DAY_OF_MONTH));
            // Only days in the current month qualify, since the date below is built with that
            // month.
            if (day.get(Calendar.MONTH) == month && !cell.endsWith("•")) cellIndex = i;
        }
        // With no such day the test is skipped rather than failed.
        Assume.assumeTrue("no free day in this week", cellIndex >= 0);
        // The loop's update step moved day one past the free day before the condition ended the
        // loop, so day is stepped back to it.
        day.add(Calendar.DAY_OF_MONTH, -1);
        // Calendar months are zero-based, hence month + 1, and Locale.US keeps the digits ASCII.
        String date = String.format(Locale.US, "%04d-%02d-%02d", day.get(Calendar.YEAR), month + 1, day.get(Calendar.DAY_OF_MONTH));
        StandIn.post("https://school.example:8096/SchoolService.Api/api/Out/WorkPlan/Save", "{\"PlanTitle\":\"听课\",\"PlanContent\":\"听新教师公开课\","
                + "\"StartTime\":\"" + date + " 10:00\",\"EndTime\":\"" + date + " 11:00\",\"Urgent\":\"00201\",\"UrgentName\":\"一般\"}");

        // Day cells begin at child 1, so day i of the week is child i + 1.
        TextView cell = (TextView) ((ViewGroup) daily.findViewById(R.id.week_calendar)).getChildAt(cellIndex + 1);
        // Clicking the cell makes the agenda load that day, which now includes the posted plan.
        cell.performClick();
        TestSupport.waitUntil(() -> rows().containsKey("听课"));
        assertTrue(cell.getText().toString().endsWith("•"));

        rows().get("听课").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.waitUntil(() -> rows().isEmpty());
        // The mark goes once the day's only item is deleted.
        assertFalse(cell.getText().toString(), cell.getText().toString().endsWith("•"));
    }

    @Test
    public void aDayOfNextYearLoadsAndMarksItsOwnItems() throws Exception {
        // Paged forward to the first week that starts in the next year; its Sunday is picked.
        String thisYear = ((TextView) daily.findViewById(R.id.tv_year)).getText().toString();
        ViewGroup week = daily.findViewById(R.id.week_calendar);
        // Child 8 pages one week forward, and the loop stops at the first week whose year label
        // differs.
        while (((TextView) daily.findViewById(R.id.tv_year)).getText().toString().equals(thisYear)) {
            week.getChildAt(8).performClick();
        }
        Calendar sunday = Calendar.getInstance();
        sunday.set(sunday.get(Calendar.YEAR) + 1, Calendar.JANUARY, 1);
        // Moves forward to the first Sunday of January. If January 1 is a Thursday (5), then (1 -
        // 5 + 7) % 7 = 3 gives January 4; if it is a Sunday the step is 0.
        sunday.add(Calendar.DAY_OF_MONTH, (Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        String date = String.format(Locale.US, "%04d-01-%02d", sunday.get(Calendar.YEAR), sunday.get(Calendar.DAY_OF_MONTH));
        StandIn.post("https://school.example:8096/SchoolService.Api/api/Out/WorkPlan/Save", "{\"PlanTitle\":\"开学准备\",\"PlanContent\":\"检查教室设备\","
                + "\"StartTime\":\"" + date + " 09:00\",\"EndTime\":\"" + date + " 10:00\",\"Urgent\":\"00201\",\"UrgentName\":\"一般\"}");

        // Child 1 is that week's Sunday, the date the plan was posted for.
        TextView cell = (TextView) week.getChildAt(1);
        cell.performClick();
        TestSupport.waitUntil(() -> rows().containsKey("开学准备"));
        assertTrue(cell.getText().toString(), cell.getText().toString().endsWith("•"));

        rows().get("开学准备").performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestSupport.waitUntil(() -> rows().isEmpty());
    }

    @Test
    public void aMemoNeedsAnEndAfterItsBeginATitleAndContent() throws Exception {
        // isChange false opens the editor for a new memo, outside any request from the agenda.
        MyMemoDetailActivity memo = Robolectric.buildActivity(MyMemoDetailActivity.class,
                new Intent(daily, MyMemoDetailActivity.class).putExtra("isChange", false)).setup().get();
        ((EditText) memo.findViewById(R.id.et_title)).setText("整理教案");
        ((EditText) memo.findViewById(R.id.et_main)).setText("第八章");
        // Begin and end both start at now.
        memo.findViewById(R.id.tv_done).performClick();
        // Idling the main looper runs whatever the click posted before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        // An end equal to the begin is refused.
        assertEquals("请输入正确的结束时间再提交申请！", ShadowToast.getTextOfLatestToast());

        memo.findViewById(R.id.ll_begin).performClick();
        pickTime(10, 0);
        memo.findViewById(R.id.ll_end).performClick();
        pickTime(11, 0);
        ((EditText) memo.findViewById(R.id.et_title)).setText("");
        // The times are now valid, so the empty title is what gets refused.
        memo.findViewById(R.id.tv_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("备忘标题不可为空！", ShadowToast.getTextOfLatestToast());

        ((EditText) memo.findViewById(R.id.et_title)).setText("整理教案");
        ((EditText) memo.findViewById(R.id.et_main)).setText("");
        memo.findViewById(R.id.tv_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("备忘内容不可为空！", ShadowToast.getTextOfLatestToast());
        // After 300 ms the editor must still be open, so none of the three tries was saved.
        TestSupport.settle(300);
        assertFalse(memo.isFinishing());
    }
}
