package com.lanrobex.office.powerpoint.view.line;

import com.lanrobex.office.powerpoint.key.NodeList;

import java.util.ListIterator;

/**
 * The lines of a text body in order, each a LineBuilder, and the width of the widest.
 */
public final class LineSource {

    private final NodeList lines = new NodeList();
    int totalWidth;

    public LineSource() {
    }

    /**
     * A cursor before the line that holds character charOffset (counted from the first line's first
     * character), or at the end when no line holds it.
     */
    public LineCursor cursorAt(int charOffset) {
        ListIterator it = lines.listIterator();
        int start = 0;
        while (it.hasNext()) {
            LineBuilder line = (LineBuilder) it.next();
            if (start + line.getCharCount() > charOffset) {
                it.previous();
                break;
            }
            start += line.getCharCount();
        }
        return new LineCursor(this, it);
    }

    public NodeList getLines() {
        return lines;
    }

    /**
     * Visible width of the widest line added through a cursor.
     */
    public int getTotalWidth() {
        return totalWidth;
    }
}
