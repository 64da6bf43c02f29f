/*
 * Callback receiving the ExpandableGroup itself when that group expands or collapses.
 */
package customView.listeners;

import customView.models.ExpandableGroup;

public interface GroupExpandCollapseListener {
    void onGroupExpanded(ExpandableGroup group);

    void onGroupCollapsed(ExpandableGroup group);
}
