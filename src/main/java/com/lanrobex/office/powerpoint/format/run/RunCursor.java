package com.lanrobex.office.powerpoint.format.run;

import com.lanrobex.office.powerpoint.model.ParagraphStyle;
import com.lanrobex.office.powerpoint.model.text.TextSource;
import com.lanrobex.office.powerpoint.view.measure.Measure;

/**
 * Rests on the format run that holds an index and sets that run's font on the measurer.
 */
public final class RunCursor {

    private final RunStyle style;
    private TextSource text;
    private int index;
    private int runEnd;

    public RunCursor(RunStyle style) {
        this.style = style;
    }

    /**
     * Moves onto the format run that holds index, within the paragraph whose properties are given.
     */
    public void seek(TextSource text, RunProperties paragraph, int index) {
        this.text = text;
        this.index = index;
        // Never before index, so a caller stepping by run always advances.
        this.runEnd = Math.max(index, style.getRunEnd(text, index));
    }

    /**
     * Inclusive last index of the run.
     */
    public int getRunEnd() {
        return runEnd;
    }

    /**
     * Sets the run's font size, or the paragraph's when the run has none, on measure's measurer.
     */
    public void applyStyle(Measure measure, ParagraphStyle paragraph) {
        int size = style.getFontSize(text, index);
        if (size <= 0) {
            size = paragraph.getFontSize();
        }
        measure.textMeasurer().setTextSize(measure.scaleOf(size));
    }
}
