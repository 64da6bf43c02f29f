/*
 * Callback for a click at a flat position, returning a boolean result.
 */
package customView.listeners;

public interface OnGroupClickListener {
    boolean onGroupClick(int flatPos);
}
