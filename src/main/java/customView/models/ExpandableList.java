package customView.models;

import java.util.List;

/**
 * Groups shown as one flat list of rows: each group's header, followed by its items while the group
 * is expanded. All groups start collapsed.
 */
public class ExpandableList {

    public List<? extends ExpandableGroup> groups;
    public boolean[] expandedGroupIndexes;

    public ExpandableList(List<? extends ExpandableGroup> groups) {
        this.groups = groups;
        this.expandedGroupIndexes = new boolean[groups.size()];
    }

    /**
     * Rows the group takes in the flat list: its header, plus its items when expanded.
     */
    private int visibleRows(int groupPos) {
        return expandedGroupIndexes[groupPos] ? groups.get(groupPos).getItemCount() + 1 : 1;
    }

    /**
     * The group of the row at flatPos.
     */
    public ExpandableListPosition getUnflattenedPosition(int flatPos) {
        int rows = flatPos;
        for (int i = 0; i < groups.size(); i++) {
            int groupRows = visibleRows(i);
            if (rows < groupRows) {
                return new ExpandableListPosition(i);
            }
            rows -= groupRows;
        }
        throw new IndexOutOfBoundsException("No row at flat position " + flatPos);
    }

    /**
     * Flat position of the header of the group at elp.groupPos.
     */
    public int getFlattenedGroupIndex(ExpandableListPosition elp) {
        int flatPos = 0;
        for (int i = 0; i < elp.groupPos; i++) {
            flatPos += visibleRows(i);
        }
        return flatPos;
    }

    /**
     * Flat position of the group's header.
     */
    public int getFlattenedGroupIndex(ExpandableGroup group) {
        return getFlattenedGroupIndex(new ExpandableListPosition(groups.indexOf(group)));
    }
}
