package customView.models;

/**
 * The group that a flat row (a group header or one of its item rows) belongs to.
 */
public class ExpandableListPosition {

    public int groupPos;

    public ExpandableListPosition(int groupPos) {
        this.groupPos = groupPos;
    }
}
