package com.lanrobex.office.powerpoint.view.line;

/**
 * The bullet of a paragraph's first line.
 */
public final class BulletLine {

    /**
     * For a numbered bullet, the counter of each level up to the line's own (the last); otherwise
     * null.
     */
    public int[] numbers;

    public BulletLine() {
    }
}
