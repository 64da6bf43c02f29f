/*
 * Robolectric tests for the task detail screen, which loads a task by its KeyId and lets the
 * responder step its progress up or down and commit it. Every test works on the server's task
 * K001. Before each test the current Process value is read through StandIn, and after it that
 * value is posted back to the change endpoint, so one test's changes never reach the next. The
 * tests also read the server directly to check what was saved.
 */
package aPersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jg.zjwx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppClient;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TaskDetailActivityTest {
    /**
     * The screen commits to this endpoint; tests also post to it directly with a flat JSON body of
     * Key and value (value as a string) to set or restore progress.
     */
    private static final String CHANGE = "https://api.school.example:8096/SchoolService.Api/api/Task/Process/Change";
    /**
     * Ends with "KeyId=" so callers append the task key.
     */
    private static final String DETAIL = "https://api.school.example:8096/SchoolService.Api/api/Out/Work/Detail?businessType=oa_task&KeyId=";
    /**
     * K001's progress before the test, from Data.Process of the detail envelope; expected values
     * are derived from it so the tests hold for whatever the server holds.
     */
    private int start;

    @Before
    public void signIn() throws Exception {
        TestSupport.signIn("teacher");
        start = StandIn.envelope(DETAIL + "K001").getAsJsonObject("Data").get("Process").getAsInt();
    }

    @After
    public void putProgressBack() throws Exception {
        StandIn.post(CHANGE, "{\"Key\":\"K001\",\"value\":\"" + start + "\"}");
    }

    /**
     * Waits until tv_name has text, taken as the sign that the asynchronous detail load has filled
     * the screen, so callers can read fields at once.
     */
    private static TaskDetailActivity open(String keyId) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailActivity.class).putExtra("KeyId", keyId);
        TaskDetailActivity activity = Robolectric.buildActivity(TaskDetailActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> ((TextView) activity.findViewById(R.id.tv_name)).length() > 0);
        return activity;
    }

    private static String text(TaskDetailActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void theResponderMovesTheProgressAndSavesIt() throws Exception {
        TaskDetailActivity activity = open("K001");
        assertEquals("整理期末试卷", text(activity, R.id.tv_name));
        assertEquals("赵强", text(activity, R.id.tv_person));
        assertEquals("李明", text(activity, R.id.tv_person_second));
        assertEquals(String.valueOf(start), text(activity, R.id.tv_process));

        activity.findViewById(R.id.tv_add).performClick();
        activity.findViewById(R.id.tv_add).performClick();
        activity.findViewById(R.id.tv_reduce).performClick();
        // Assumes a step of 10 with a ceiling of 100: start 40 goes 50, 60, 50 and start 95 goes
        // 100, 100, 90, both matching min(100, start + 20) - 10.
        int expected = Math.min(100, start + 20) - 10;
        assertEquals(String.valueOf(expected), text(activity, R.id.tv_process));
        assertEquals(expected, ((ProgressBar) activity.findViewById(R.id.pb_now)).getProgress());
        TestSupport.screenshot(activity, "personal_task_detail");

        // Commit only opens a confirmation dialog; nothing is sent until its confirm button is
        // clicked.
        activity.findViewById(R.id.tv_commit).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm).performClick();
        // The screen finishes only after the change request succeeds, so waiting on isFinishing
        // also waits for the reply.
        TestSupport.waitUntil(activity::isFinishing);
        assertEquals("进度修改成功！", ShadowToast.getTextOfLatestToast());

        // Opened again, the task shows the saved progress.
        assertEquals(String.valueOf(expected), text(open("K001"), R.id.tv_process));
    }

    @Test
    public void aFailedCommitKeepsTheScreenOpen() throws Exception {
        TaskDetailActivity activity = open("K001");
        // Chooses the button that can still move the value, add unless the task is already at 100,
        // so the commit carries a changed value.
        activity.findViewById(start < 100 ? R.id.tv_add : R.id.tv_reduce).performClick();
        activity.findViewById(R.id.tv_commit).performClick();
        // AppClient.answer registers a null answer for the change path for the duration of the try
        // block; the test then waits for the network-failure toast.
        try (AutoCloseable offline = AppClient.answer("/Task/Process/Change", null)) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
            TestSupport.waitUntil(() -> "网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
        }
        assertFalse(activity.isFinishing());
        // Read as a string to compare with String.valueOf(start); the saved value must be
        // unchanged after the failed commit.
        assertEquals(String.valueOf(start), StandIn.envelope(DETAIL + "K001").getAsJsonObject("Data").get("Process").getAsString());
    }

    @Test
    public void progressStopsAtAHundredAndAtZero() throws Exception {
        // Setting 95 means one add reaches the ceiling (95 to 100), and a second add must leave
        // 100 and show the cannot-change toast.
        StandIn.post(CHANGE, "{\"Key\":\"K001\",\"value\":\"95\"}");
        TaskDetailActivity activity = open("K001");
        activity.findViewById(R.id.tv_add).performClick();
        assertEquals("100", text(activity, R.id.tv_process));
        activity.findViewById(R.id.tv_add).performClick();
        // Idles the main looper so a toast posted by the click is shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("当前已无法变更进度！", ShadowToast.getTextOfLatestToast());
        assertEquals("100", text(activity, R.id.tv_process));

        // A new screen is opened because the old one holds the value it loaded; from 5, one reduce
        // must stop at 0 rather than go below.
        StandIn.post(CHANGE, "{\"Key\":\"K001\",\"value\":\"5\"}");
        activity = open("K001");
        activity.findViewById(R.id.tv_reduce).performClick();
        assertEquals("0", text(activity, R.id.tv_process));
    }

    @Test
    public void theCreatorOnlyWatchesTheProgress() throws Exception {
        // For K002 the signed-in teacher is not the responder, so the step and commit buttons are
        // hidden and only the state text is shown.
        TaskDetailActivity activity = open("K002");
        assertEquals("王芳", text(activity, R.id.tv_person_second));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_commit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_add).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_reduce).getVisibility());
        assertTrue(text(activity, R.id.tv_state).length() > 0);
    }
}
