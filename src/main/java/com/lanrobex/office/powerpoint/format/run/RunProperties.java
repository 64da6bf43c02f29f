package com.lanrobex.office.powerpoint.format.run;

import com.lanrobex.office.powerpoint.format.BulletInfo;
import com.lanrobex.office.powerpoint.model.text.TextSource;
import com.lanrobex.office.powerpoint.view.measure.Measure;

/**
 * The properties of the paragraph in force at an index, read from a RunStyle by init. Spacing types:
 * 1 means the value is a multiple times 100000 (150000 = 1.5 lines); any other type means an
 * absolute value that Measure.scaleOf converts. Margins and the tab size are in Measure units.
 */
public final class RunProperties {

    public static final int LINE_SPACING_TYPE = 0;
    public static final int LINE_SPACING_VALUE = 1;
    /** Left margin: indents every line. */
    public static final int LEFT_MARGIN = 2;
    /** Right margin: narrows every line. */
    public static final int RIGHT_MARGIN = 3;
    /** First-line indent, may be negative. */
    public static final int FIRST_LINE_INDENT = 4;
    public static final int BULLET_LEVEL = 5;
    public static final int SPACING_BEFORE_TYPE = 6;
    public static final int SPACING_BEFORE_VALUE = 7;
    public static final int SPACING_AFTER_TYPE = 8;
    public static final int SPACING_AFTER_VALUE = 9;
    /** Distance between default tab stops, above 0. */
    public static final int TAB_SIZE = 10;
    /** Font size of the bullet, in the unit of ParagraphStyle.getFontSize. */
    public static final int BULLET_SIZE = 11;

    private final RunStyle style;
    private final int[] values = new int[12];
    private BulletInfo bullet;

    public RunProperties(RunStyle style) {
        this.style = style;
    }

    /**
     * Loads the properties of the paragraph that holds index.
     */
    public void init(TextSource text, int index) {
        for (int key = 0; key < values.length; key++) {
            values[key] = style.getParagraphValue(text, index, key);
        }
        bullet = style.getBullet(text, index);
    }

    public int getLineSpacingType() {
        return values[LINE_SPACING_TYPE];
    }

    public int getLineSpacingValue() {
        return values[LINE_SPACING_VALUE];
    }

    public int getLeftMargin() {
        return values[LEFT_MARGIN];
    }

    public int getRightMargin() {
        return values[RIGHT_MARGIN];
    }

    public int getFirstLineIndent() {
        return values[FIRST_LINE_INDENT];
    }

    public BulletInfo getBullet() {
        return bullet;
    }

    public int getBulletSize() {
        return values[BULLET_SIZE];
    }

    public int getBulletLevel() {
        return values[BULLET_LEVEL];
    }

    public int getSpacingBeforeType() {
        return values[SPACING_BEFORE_TYPE];
    }

    public int getSpacingBeforeValue() {
        return values[SPACING_BEFORE_VALUE];
    }

    public int getSpacingAfterType() {
        return values[SPACING_AFTER_TYPE];
    }

    public int getSpacingAfterValue() {
        return values[SPACING_AFTER_VALUE];
    }

    /**
     * Distance in px from x (px from the box's left edge) to the next default tab stop after it.
     */
    public float nextTabStop(float x, Measure measure) {
        float tab = measure.toPixels(values[TAB_SIZE]);
        return ((float) Math.floor(x / tab) + 1) * tab - x;
    }
}
