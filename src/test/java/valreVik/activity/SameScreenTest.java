/*
 * Robolectric tests of the SameScreenActivity home list for a teacher and for a student. Each test
 * signs in first and only then builds the activity. The list's first child is a head row whose
 * action views depend on the role, and any file rows follow it. The teacher test saves two
 * FileInfo records whose size field holds the open time, and it expects the later one listed
 * first. Both tests then click views and read the intents the shadow activity recorded.
 */
package valreVik.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import support.TestSupport;
import valreVik.SameScreenSteps;
import valreVik.model.FileInfo;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SameScreenTest {

    /**
     * getChildAt counts laid-out children, not adapter positions, so the index matches a list
     * position only while the list sits at its top, as it does with three short rows.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.tv_title)).getText().toString();
    }

    /** Records that the file was opened at the given time, as the viewers do. */
    private static File opened(String name, long time) throws Exception {
        File file = SameScreenSteps.makePpt(new File(Environment.getExternalStorageDirectory(), "课件/" + name), name + "|");
        FileInfo info = new FileInfo();
        info.setFileName(file.getAbsolutePath());
        // The open time goes into the size field: 1000 for 春.ppt and 2000 for 古诗两首.ppt, so
        // 古诗两首.ppt is expected at the top.
        info.setSize(time);
        info.save();
        return file;
    }

    @Test
    public void teacherSeesSourcesAndRecentFilesLatestFirst() throws Exception {
        TestSupport.signIn("teacher");
        opened("春.ppt", 1000);
        File latest = opened("古诗两首.ppt", 2000);
        SameScreenActivity home = Robolectric.buildActivity(SameScreenActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_screen);
        // Three children means the head row plus one row per saved file; the list fills later, so
        // the test waits for it.
        TestSupport.waitUntil(() -> list.getChildCount() == 3);
        View head = list.getChildAt(0);
        assertEquals(View.VISIBLE, head.findViewById(R.id.ll_teacher_action).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.tv_student_action).getVisibility());
        assertEquals(View.GONE, head.findViewById(R.id.tv_nodate).getVisibility());
        assertEquals("古诗两首.ppt", title(list, 1));
        assertEquals("春.ppt", title(list, 2));
        TestSupport.screenshot(home, "samescreen_teacher");

        head.findViewById(R.id.tv_cloudfile).performClick();
        // getNextStartedActivity removes the intent it returns, so each check sees only the launch
        // from the click just before it.
        assertEquals(OpenCloudPPTFileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        head.findViewById(R.id.tv_localityfile).performClick();
        assertEquals(OpenPPTFileActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Child 1 is the newest file, so the intent carries the path and name of latest.
        list.getChildAt(1).findViewById(R.id.rl_file_info).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PptViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(latest.getAbsolutePath(), open.getStringExtra("path"));
        assertEquals("古诗两首.ppt", open.getStringExtra("name"));
    }

    @Test
    public void studentSeesOnlyTheJoinActionAndTheScanner() throws Exception {
        TestSupport.signIn("student");
        SameScreenActivity home = Robolectric.buildActivity(SameScreenActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.rv_screen);
        // One child only, the head row, because this test saved no file records; the head then
        // shows tv_nodate.
        TestSupport.waitUntil(() -> list.getChildCount() == 1);
        View head = list.getChildAt(0);
        assertEquals(View.GONE, head.findViewById(R.id.ll_teacher_action).getVisibility());
        assertEquals(View.VISIBLE, head.findViewById(R.id.tv_nodate).getVisibility());
        head.findViewById(R.id.tv_student_action).performClick();
        assertEquals(JoinActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The scanner button is in the activity's own layout, not in the head row.
        home.findViewById(R.id.iv_richscan).performClick();
        assertEquals(ScanActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
