/*
 * Opens TDCourseDetailActivity for a course id under Robolectric and checks three things: the
 * summary, the expandable catalogue with file opening, and collecting, which the server keeps
 * separately for each signed-in user. open builds the activity with courseId and coursetype extras
 * and waits until both tabs exist, so every read after it sees loaded data. collectIcon tells the
 * icon states apart by the drawable resource the background was created from. Tests wait for the
 * activity's collecting flag to turn false to know that a collect request has finished.
 */
package ralneLix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jg.zjwx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import support.AppClient;
import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TDCourseDetailActivityTest {

    private static TDCourseDetailActivity open(int courseId) throws Exception {
        // Every open passes coursetype 0, so the tests differ only by course id.
        Intent intent = new Intent().putExtra("courseId", courseId).putExtra("coursetype", 0);
        final TDCourseDetailActivity activity = Robolectric.buildActivity(TDCourseDetailActivity.class, intent)
                .setup().visible().get();
        final TabLayout tabs = activity.findViewById(R.id.tl_index);
        TestSupport.waitUntil(() -> tabs.getTabCount() == 2);
        TestSupport.settle(200);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The collect icon shown: its background resource. */
    private static int collectIcon(TDCourseDetailActivity activity) {
        ImageView icon = activity.findViewById(R.id.iv_collect);
        // Robolectric's drawable shadow records the resource id a drawable came from, which lets
        // icon states be compared without checking pixels.
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }

    private static String rowText(RecyclerView rows, int position) {
        View row = rows.getLayoutManager().findViewByPosition(position);
        TextView name = row.findViewById(R.id.course_name_txt);
        // Item rows have course_name_txt, while group rows lack it and hold their name in the
        // group item view, so this one helper reads either kind of row.
        return name != null ? name.getText().toString()
                : text(row, R.id.fragment_td_cd_expandable_list_group_item_name);
    }

    @Test
    public void detailShowsSummaryCountsAndCatalogueAndTheCourseIsCollectedAndUncollected() throws Exception {
        TestSupport.signIn("teacher");
        final TDCourseDetailActivity activity = open(2);
        TestSupport.screenshot(activity, "course_detail_summary");
        assertEquals("网页设计与制作", text(activity.getWindow().getDecorView(), R.id.tv_course_name));
        assertEquals("《网页设计与制作》面向职业院校学生，讲授核心知识与技能，配有视频、课件和练习。",
                text(activity.getWindow().getDecorView(), R.id.tv_course_introduction));
        assertEquals("40", text(activity.getWindow().getDecorView(), R.id.tv_tudents_num));
        // Kept so the next visit can be checked for exactly one more browse.
        int browsed = Integer.parseInt(text(activity.getWindow().getDecorView(), R.id.tv_course_browse_num));

        // The catalogue opens with the first chapter expanded; tapping chapters collapses and expands them.
        ((TabLayout) activity.findViewById(R.id.tl_index)).getTabAt(1).select();
        TestSupport.settle(300);
        final RecyclerView rows = activity.findViewById(R.id.rv_courselist);
        // Four rows: the first chapter group, its two items, and the second chapter group still
        // collapsed.
        assertEquals(4, rows.getAdapter().getItemCount());
        TestSupport.screenshot(activity, "course_detail_catalogue");
        assertEquals("第1章 课程导论", rowText(rows, 0));
        assertEquals("1.1 练习题", rowText(rows, 1));
        assertEquals("1.2 视频讲解", rowText(rows, 2));
        assertEquals("视频", text(rows.getLayoutManager().findViewByPosition(2), R.id.course_type_txt));
        // Collapsing the first chapter leaves only the two group rows.
        rows.getLayoutManager().findViewByPosition(0).performClick();
        TestSupport.settle(200);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("第2章 基础知识", rowText(rows, 1));
        // Expanding the second chapter places its items after it, so its first item lands at
        // position 2.
        rows.getLayoutManager().findViewByPosition(1).performClick();
        TestSupport.settle(200);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("2.1 视频讲解", rowText(rows, 2));

        // A video chapter opens its file from the server.
        rows.getLayoutManager().findViewByPosition(2).findViewById(R.id.item_layout).performClick();
        // The video is opened with ACTION_VIEW on its server file address, typed as mp4.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertEquals("http://courses.example:9800/TrainCourse/files/109/109.mp4", view.getDataString());

        // Collecting flips the icon, the server keeps it (a new visit shows it and counts one more
        // browse), and a second tap takes it back.
        final int before = collectIcon(activity);
        activity.findViewById(R.id.iv_collect).performClick();
        // collecting turns false once the request has been answered, and only then is the icon
        // read.
        TestSupport.waitUntil(() -> !activity.collecting);
        int after = collectIcon(activity);
        assertNotEquals(before, after);
        // A fresh open reads the collect state again, showing it was stored, and also counts as
        // one more browse.
        TDCourseDetailActivity again = open(2);
        assertEquals(after, collectIcon(again));
        assertEquals(browsed + 1, Integer.parseInt(text(again.getWindow().getDecorView(), R.id.tv_course_browse_num)));
        again.findViewById(R.id.iv_collect).performClick();
        TestSupport.waitUntil(() -> !again.collecting);
        assertEquals(before, collectIcon(again));
        // A third open confirms that removing the collect was stored as well.
        assertEquals(before, collectIcon(open(2)));
    }

    @Test
    public void collectsAreKeptPerUser() throws Exception {
        TestSupport.signIn("teacher");
        final TDCourseDetailActivity teacher = open(3);
        // Collects only when the icon is not already the selected one, so the test reaches a known
        // collected state either way.
        if (collectIcon(teacher) != R.drawable.course_collect_selected) {
            teacher.findViewById(R.id.iv_collect).performClick();
            TestSupport.waitUntil(() -> !teacher.collecting);
        }
        assertEquals(R.drawable.course_collect_selected, collectIcon(open(3)));

        // The student sees the unselected icon for the same course, showing that collects are kept
        // for each user.
        TestSupport.signIn("student");
        assertEquals(R.drawable.course_collect, collectIcon(open(3)));

        // Back as the teacher, the collect is still there, and one tap removes it.
        TestSupport.signIn("teacher");
        final TDCourseDetailActivity again = open(3);
        assertEquals(R.drawable.course_collect_selected, collectIcon(again));
        again.findViewById(R.id.iv_collect).performClick();
        TestSupport.waitUntil(() -> !again.collecting);
        assertEquals(R.drawable.course_collect, collectIcon(again));
    }

    @Test
    public void aRefusedCollectPutsTheIconBackAndTheNextTapIsSent() throws Exception {
        TestSupport.signIn("teacher");
        final TDCourseDetailActivity activity = open(4);
        final int before = collectIcon(activity);
        // Within this block the Collects endpoint answers 401, so the icon must fall back to its
        // state before the tap.
        try (AutoCloseable refused = AppClient.answer("/Collects", AppClient.noData(401, "请先登录"))) {
            activity.findViewById(R.id.iv_collect).performClick();
            TestSupport.waitUntil(() -> !activity.collecting);
            assertEquals(before, collectIcon(activity));
        }
        // Outside the block the normal answer returns. This tap must be sent and flip the icon,
        // showing that the refusal left the activity ready for the next tap.
        activity.findViewById(R.id.iv_collect).performClick();
        TestSupport.waitUntil(() -> !activity.collecting);
        assertNotEquals(before, collectIcon(activity));
        // A further tap brings the course back to its starting state.
        activity.findViewById(R.id.iv_collect).performClick();
        TestSupport.waitUntil(() -> !activity.collecting);
        assertEquals(before, collectIcon(activity));
    }
}
