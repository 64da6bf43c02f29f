// Stands in for BaseRecyclerViewAdapterHelper (com.chad.library), a library not served here.
// Own code, written from the app's callers.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a flat list of rows of several types, each type with its own layout
 * (addItemType). Rows that are AbstractExpandableItems expand (their sub rows are inserted after
 * them) and collapse (the sub rows are taken out again).
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends RecyclerView.Adapter<K> {
    /** Type reported for a position outside the list. */
    private static final int NO_ROW = -1;

    private final List<T> data;
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    protected abstract void convert(K holder, T item);

    public List<T> getData() {
        return data;
    }

    protected int getDefItemViewType(int position) {
        return data.get(position).getItemType();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < 0 || position >= data.size()) {
            return NO_ROW;
        }
        return getDefItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = layouts.get(viewType, 0);
        if (layout == 0) {
            throw new IllegalStateException("no layout for item type " + viewType);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }

    /**
     * Inserts the sub rows of the expandable row at position right after it. Returns how many
     * rows were inserted (0 if the row is not expandable or already expanded).
     */
    @SuppressWarnings("unchecked")
    public int expand(int position) {
        AbstractExpandableItem<?> item = expandableAt(position);
        if (item == null || item.isExpanded()) {
            return 0;
        }
        item.setExpanded(true);
        int count = 0;
        List<?> subItems = item.getSubItems();
        if (subItems != null) {
            data.addAll(position + 1, (List<T>) subItems);
            count = subItems.size();
            notifyItemRangeInserted(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    /**
     * Takes the sub rows of the expanded row at position out of the list (collapsing expanded sub
     * rows first). Returns how many rows were removed.
     */
    public int collapse(int position) {
        AbstractExpandableItem<?> item = expandableAt(position);
        if (item == null || !item.isExpanded()) {
            return 0;
        }
        int count = removeSubRows(item, position);
        item.setExpanded(false);
        if (count > 0) {
            notifyItemRangeRemoved(position + 1, count);
        }
        notifyItemChanged(position);
        return count;
    }

    private int removeSubRows(AbstractExpandableItem<?> item, int position) {
        int count = 0;
        List<?> subItems = item.getSubItems();
        if (subItems == null) {
            return 0;
        }
        for (Object sub : subItems) {
            int at = position + 1;
            if (at >= data.size() || data.get(at) != sub) {
                continue;
            }
            if (sub instanceof AbstractExpandableItem && ((AbstractExpandableItem<?>) sub).isExpanded()) {
                count += removeSubRows((AbstractExpandableItem<?>) sub, at);
                ((AbstractExpandableItem<?>) sub).setExpanded(false);
            }
            data.remove(at);
            count++;
        }
        return count;
    }

    private AbstractExpandableItem<?> expandableAt(int position) {
        if (position < 0 || position >= data.size()) {
            return null;
        }
        Object item = data.get(position);
        return item instanceof AbstractExpandableItem ? (AbstractExpandableItem<?>) item : null;
    }
}
