package customView.models;

import java.util.List;

/**
 * A group of an expandable list: a header row with its item rows.
 */
public class ExpandableGroup {

    private List<?> items;

    public ExpandableGroup(List<?> items) {
        this.items = items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
