package com.lanrobex.office.powerpoint.format;

/**
 * A paragraph's bullet: this class draws a fixed text such as "•"; NoBullet and NumberedBullet are
 * the other kinds.
 */
public class BulletInfo {

    private final String text;

    public BulletInfo(String text) {
        this.text = text;
    }

    /**
     * The bullet text of a line whose per-level counters are numbers (null unless numbered).
     */
    public String getText(int[] numbers) {
        return text;
    }
}
