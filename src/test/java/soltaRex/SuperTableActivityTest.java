/*
 * Checks the weekly timetable for a student on a fixed 480x800dp screen. It waits until a course
 * cell appears, finds cells by their exact text, and checks that each lies in its weekday's
 * column. The period height is the gap between two cells of one course in periods 1 and 2, and the
 * course in period 5 must sit four periods lower. Clicking that cell starts the detail screen with
 * weekday and period extras, and the detail fields are then compared.
 */
package soltaRex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.TestSupport.waitUntil;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jg.zjwx.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import support.TestSupport;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class SuperTableActivityTest {

    @Test
    public void weeksCoursesAreLaidOutByDayAndPeriodAndOpenTheirDetail() throws Exception {
        TestSupport.signIn("student");
        final SuperTableActivity table = Robolectric.buildActivity(SuperTableActivity.class).setup().get();
        final View grid = table.findViewById(R.id.id_timetableView);
        // Course cells read as course name, '@' and room, so the full text identifies one course
        // in one room.
        waitUntil(() -> find(grid, "职业英语@教学楼205") != null);
        // The short settle lets the grid finish laying out before positions are read.
        TestSupport.settle(100);
        TestSupport.screenshot(table, "timetable");

        // Monday: 网页设计 in periods 1 and 2, 职业英语 in period 5; Wednesday: 数学 in period 1.
        List<View> web = new ArrayList<>();
        findAll(grid, "网页设计@实训楼301", web);
        View english = find(grid, "职业英语@教学楼205");
        View math = find(grid, "数学@教学楼205");
        assertTrue(within(find(grid, "周一"), web.get(0)));
        assertTrue(within(find(grid, "周一"), web.get(1)));
        assertTrue(within(find(grid, "周一"), english));
        assertTrue(within(find(grid, "周三"), math));
        // Web-design cells are periods 1 and 2, found top to bottom, so their y gap is one period;
        // for example y 100 and 180 give 80, putting period 5 at 100 + 4 * 80 = 420.
        int period = y(web.get(1)) - y(web.get(0));
        assertTrue(period > 0);
        // The Wednesday course in period 1 shares the row of the Monday period-1 cell.
        assertEquals(y(web.get(0)), y(math));
        assertEquals(y(web.get(0)) + 4 * period, y(english));

        english.performClick();
        Intent opened = shadowOf(table).getNextStartedActivity();
        // The extras say Monday is weekday 1 and the cell is period 5.
        assertEquals(1, opened.getIntExtra("weekDay", 0));
        assertEquals(5, opened.getIntExtra("curriculumNumber", 0));
        final SuperTableDetActivity detail = Robolectric.buildActivity(SuperTableDetActivity.class, opened).setup().get();
        waitUntil(() -> "职业英语".equals(AppSteps.text(detail, R.id.tv_name)));
        assertEquals("周一 14:00-14:45", AppSteps.text(detail, R.id.tv_time));
        assertEquals("第5节", AppSteps.text(detail, R.id.tv_section));
        assertEquals("陈静", AppSteps.text(detail, R.id.tv_teacher));
        assertEquals("2023级计算机应用1班", AppSteps.text(detail, R.id.tv_class));
        TestSupport.screenshot(detail, "timetable_detail");
    }

    /**
     * Returns the first view whose text matches, in depth-first order, or null.
     */
    private static View find(View v, String text) {
        List<View> found = new ArrayList<>();
        findAll(v, text, found);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Walks the tree in pre-order, adding every TextView whose text equals the given text exactly;
     * contentEquals compares a CharSequence without converting it to a String.
     */
    private static void findAll(View v, String text, List<View> found) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                findAll(((ViewGroup) v).getChildAt(i), text, found);
            }
        }
    }

    /**
     * Window coordinates make cells and headers comparable even when they have different parents.
     */
    private static int x(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0];
    }

    private static int y(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[1];
    }

    /** The course cell lies in the column under the day's header label. */
    private static boolean within(View dayLabel, View cell) {
        // The header label's parent is taken as the day column, whose left edge and width bound
        // it.
        View column = (View) dayLabel.getParent();
        assertNotNull(column);
        // The cell counts as inside when its horizontal midpoint falls in [x, x + width); for
        // example a column at 60 with width 60 accepts midpoints 60 to 119.
        int mid = x(cell) + cell.getWidth() / 2;
        return mid >= x(column) && mid < x(column) + column.getWidth();
    }
}
