/*
 * Callback receiving a start position and item count on group expand or collapse.
 */
package customView.listeners;

public interface ExpandCollapseListener {
    void onGroupExpanded(int positionStart, int itemCount);

    void onGroupCollapsed(int positionStart, int itemCount);
}
