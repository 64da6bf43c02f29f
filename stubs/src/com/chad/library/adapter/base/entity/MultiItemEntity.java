// Stands in for BaseRecyclerViewAdapterHelper (com.chad.library), a library not served here.
// Own code, written from the app's callers.
package com.chad.library.adapter.base.entity;

/**
 * A row of a multi-type list: its type picks the layout the adapter inflates for it.
 */
public interface MultiItemEntity {
    int getItemType();
}
