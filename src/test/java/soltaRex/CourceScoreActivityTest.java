/*
 * Robolectric tests of the score screen. Each term row expands into its courses and collapses
 * again, and its arrow image changes between the two states. Users with no scores see a fallback
 * image instead of the list. `AppClient.answer` replaces the `/MyScores` reply inside a block to
 * cover a reply without a score list.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.waitUntil;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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
public class CourceScoreActivityTest {

    @Test
    public void termsExpandIntoTheirCoursesAndCollapseAgain() throws Exception {
        TestSupport.signIn("student");
        CourceScoreActivity scores = Robolectric.buildActivity(CourceScoreActivity.class).setup().get();
        final RecyclerView rv = scores.findViewById(R.id.recycler_view);
        View term = AppSteps.row(rv, 0);
        // At the start there are two term rows, both collapsed.
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("2023-2024学年 第二学期", AppSteps.text(term, R.id.tv_grade));
        assertEquals(R.drawable.course_down, arrow(term));

        term.performClick();
        // Expanding the first term inserts its two courses right after it, which pushes the second
        // term from index 1 to index 3.
        waitUntil(() -> rv.getAdapter().getItemCount() == 4);
        View course = AppSteps.row(rv, 1);
        assertEquals("网页设计", AppSteps.text(course, R.id.tv_title));
        assertEquals("平时 95  期末 89", AppSteps.text(course, R.id.tv_detail));
        assertEquals("91", AppSteps.text(course, R.id.tv_total));
        assertEquals("2023-2024学年 第一学期", AppSteps.text(AppSteps.row(rv, 3), R.id.tv_grade));
        assertEquals(R.drawable.course_up, arrow(AppSteps.row(rv, 0)));
        TestSupport.screenshot(scores, "scores_expanded");

        // Row 0 is looked up again because the list was rebound when it expanded.
        AppSteps.row(rv, 0).performClick();
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("2023-2024学年 第一学期", AppSteps.text(AppSteps.row(rv, 1), R.id.tv_grade));
        assertEquals(R.drawable.course_down, arrow(AppSteps.row(rv, 0)));
    }

    @Test
    public void userWithoutScoresSeesTheNoScoreImage() throws Exception {
        TestSupport.signIn("teacher");
        noScoreImage();
        // A reply with no score list at all shows the same image.
        TestSupport.signIn("student");
        // The changed reply applies only inside this block, because try-with-resources closes it
        // when the block ends.
        try (AutoCloseable noData = AppClient.answer("/MyScores", AppClient.noData(200, "成功"))) {
            noScoreImage();
        }
    }

    private static void noScoreImage() throws Exception {
        final CourceScoreActivity scores = Robolectric.buildActivity(CourceScoreActivity.class).setup().get();
        // The list is hidden once the empty result is handled, so that is the point at which the
        // image can be checked.
        waitUntil(() -> scores.findViewById(R.id.recycler_view).getVisibility() == View.GONE);
        // The resource id the drawable was created from identifies which image is shown.
        assertEquals(R.drawable.noscore,
                shadowOf(((ImageView) scores.findViewById(R.id.iv_nodata)).getDrawable()).getCreatedFromResId());
    }

    private static int arrow(View term) {
        // The group row's indicator image, whose resource tells expanded from collapsed.
        ImageView img = term.findViewById(R.id.fragment_td_cd_expandable_list_group_item_img);
        return shadowOf(img.getDrawable()).getCreatedFromResId();
    }
}
