/*
 * Tests a controller that expands and collapses groups of an expandable list, either from a flat
 * row position or from the group object. The listener records each change as "+start x count" or
 * "-start x count", which gives the rows that appear or go. In the flat rows, each group header is
 * followed by its items while the group is expanded. toggleGroup returns true when it collapsed
 * the group and false when it expanded it.
 */
package customView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import customView.listeners.ExpandCollapseListener;
import customView.models.ExpandableGroup;
import customView.models.ExpandableList;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpandCollapseControllerTest {

    /**
     * Three groups with 2, 3 and 1 items give 3 rows when all are collapsed.
     */
    private final ExpandableGroup classes = new ExpandableGroup(Arrays.asList("1班", "2班"));
    private final ExpandableGroup teachers = new ExpandableGroup(Arrays.asList("王", "李", "张"));
    private final ExpandableGroup rooms = new ExpandableGroup(Arrays.asList("204"));
    private final ExpandableList list = new ExpandableList(Arrays.asList(classes, teachers, rooms));
    private final List<String> events = new ArrayList<String>();
    private final ExpandCollapseController controller = new ExpandCollapseController(list,
            new ExpandCollapseListener() {
                @Override
                public void onGroupExpanded(int positionStart, int itemCount) {
                    events.add("+" + positionStart + "x" + itemCount);
                }

                @Override
                public void onGroupCollapsed(int positionStart, int itemCount) {
                    events.add("-" + positionStart + "x" + itemCount);
                }
            });

    @Test
    public void togglingGroupsReportsTheRowsThatAppearOrGo() {
        // Rows: classes 0, teachers 1, rooms 2. Expanding classes shows its 2 items at 1 and 2.
        assertFalse(controller.toggleGroup(0));
        assertTrue(controller.isGroupExpanded(classes));
        // teachers' header is now at 3; its 3 items appear at 4.
        assertFalse(controller.toggleGroup(teachers));
        assertTrue(controller.isGroupExpanded(teachers));
        // Rows are now classes 0 with items 1 and 2, teachers 3 with items 4 to 6, and rooms 7.
        // Row 5 is a teachers item, so its group counts as expanded; row 7 is the collapsed rooms
        // header.
        assertTrue(controller.isGroupExpanded(5));
        assertFalse(controller.isGroupExpanded(7));
        // Toggling teachers again collapses it.
        assertTrue(controller.toggleGroup(teachers));
        assertFalse(controller.isGroupExpanded(teachers));
        assertEquals("[+1x2, +4x3, -4x3]", events.toString());
    }

    @Test
    public void anItemRowTogglesTheGroupItBelongsTo() {
        // Rooms is expanded first, at row 2, so its item appears at 3 ("+3x1"). Expanding classes
        // then inserts 2 rows at 1, which pushes rooms to 4 and its item to 5.
        controller.toggleGroup(rooms);
        controller.toggleGroup(0);
        // Rows: classes 0 with items 1-2, teachers 3, rooms 4 with its item at 5.
        assertTrue(controller.toggleGroup(5));
        assertFalse(controller.isGroupExpanded(rooms));
        assertEquals("[+3x1, +1x2, -5x1]", events.toString());
    }
}
