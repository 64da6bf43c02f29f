// Stands in for BaseRecyclerViewAdapterHelper (com.chad.library), a library not served here.
// Own code, written from the app's callers.
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A row that holds sub rows; BaseMultiItemQuickAdapter.expand inserts them after it and collapse
 * takes them out again.
 */
public abstract class AbstractExpandableItem<T> {
    private boolean expanded;
    private List<T> subItems;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<T> getSubItems() {
        return subItems;
    }

    public void addSubItem(T subItem) {
        if (subItems == null) {
            subItems = new ArrayList<>();
        }
        subItems.add(subItem);
    }

    public abstract int getLevel();
}
