package com.lanrobex.office.powerpoint.view.line;

import java.util.ListIterator;

/**
 * A position among a LineSource's lines, moving like a ListIterator.
 */
public final class LineCursor {

    private final LineSource source;
    private final ListIterator iterator;

    LineCursor(LineSource source, ListIterator iterator) {
        this.source = source;
        this.iterator = iterator;
    }

    /**
     * Inserts a line before the cursor.
     */
    public void add(Object line) {
        iterator.add(line);
    }

    public Object previous() {
        return iterator.previous();
    }

    public Object next() {
        return iterator.next();
    }

    /**
     * Reports the visible width of the line just added; the source keeps the widest as its total
     * width.
     */
    public void setTotalWidth(int width) {
        source.totalWidth = Math.max(source.totalWidth, width);
    }
}
