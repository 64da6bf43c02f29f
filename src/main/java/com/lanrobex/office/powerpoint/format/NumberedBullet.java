package com.lanrobex.office.powerpoint.format;

/**
 * Numbers the paragraphs of a level "1.", "2.", ... starting at startNumber.
 */
public final class NumberedBullet extends BulletInfo {

    private final int startNumber;

    public NumberedBullet(int startNumber) {
        super(null);
        this.startNumber = startNumber;
    }

    public int getStartNumber() {
        return startNumber;
    }

    /**
     * The counter of the line's own level, the last of numbers, followed by a dot.
     */
    @Override
    public String getText(int[] numbers) {
        return numbers[numbers.length - 1] + ".";
    }
}
