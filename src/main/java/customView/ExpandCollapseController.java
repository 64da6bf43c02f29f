/*
 * Expands and collapses groups by flipping a flag in the ExpandableList's expandedGroupIndexes
 * array. It tells the optional listener which flattened rows appeared or disappeared. The range
 * starts one past the group's header position and spans the group's item count. The toggle methods
 * take either a flattened position or the group itself, and return the state from before the
 * toggle.
 */
package customView;

import customView.listeners.ExpandCollapseListener;
import customView.models.ExpandableGroup;
import customView.models.ExpandableList;
import customView.models.ExpandableListPosition;

@SuppressWarnings("Javadoc")
public class ExpandCollapseController {

  private ExpandableList expandableList;
  private ExpandCollapseListener listener;

  public ExpandCollapseController(ExpandableList expandableList, ExpandCollapseListener listener) {
    this.expandableList = expandableList;
    this.listener = listener;
  }

  private void collapseGroup(ExpandableListPosition elp) {
    expandableList.expandedGroupIndexes[elp.groupPos] = false;
    if (listener != null) {
      // Example: a header at flat position 3 with 4 items reports start 4 and count 4, covering
      // rows 4 to 7.
      listener.onGroupCollapsed(expandableList.getFlattenedGroupIndex(elp) + 1,
              expandableList.groups.get(elp.groupPos).getItemCount());
    }
  }

  private void expandGroup(ExpandableListPosition elp) {
    expandableList.expandedGroupIndexes[elp.groupPos] = true;
    if (listener != null) {
      listener.onGroupExpanded(expandableList.getFlattenedGroupIndex(elp) + 1,
              expandableList.groups.get(elp.groupPos).getItemCount());
    }
  }

  public boolean isGroupExpanded(ExpandableGroup group) {
    // The group must be in the list. Otherwise indexOf gives -1, and the array access throws
    // ArrayIndexOutOfBoundsException.
    int groupIndex = expandableList.groups.indexOf(group);
    return expandableList.expandedGroupIndexes[groupIndex];
  }

  public boolean isGroupExpanded(int flatPos) {
    ExpandableListPosition elp = expandableList.getUnflattenedPosition(flatPos);
    return expandableList.expandedGroupIndexes[elp.groupPos];
  }

  public boolean toggleGroup(int flatPos) {
    ExpandableListPosition elp = expandableList.getUnflattenedPosition(flatPos);
    boolean expanded = expandableList.expandedGroupIndexes[elp.groupPos];
    if (expanded) {
      collapseGroup(elp);
    } else {
      expandGroup(elp);
    }
    // The returned value is the old state, so true means the group has just been collapsed.
    return expanded;
  }

  public boolean toggleGroup(ExpandableGroup group) {
    int flatPos = expandableList.getFlattenedGroupIndex(group);
    ExpandableListPosition elp = expandableList.getUnflattenedPosition(flatPos);
    boolean expanded = isGroupExpanded(flatPos);
    if (expanded) {
      collapseGroup(elp);
    } else {
      expandGroup(elp);
    }
    return expanded;
  }
}
