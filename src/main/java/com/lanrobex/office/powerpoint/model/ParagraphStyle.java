package com.lanrobex.office.powerpoint.model;

/**
 * A paragraph's style, implemented by the document model: the defaults its runs inherit.
 */
public interface ParagraphStyle {

    /**
     * Font size of runs that set none, in the spacing unit that Measure.scaleOf converts (OOXML:
     * hundredths of a point).
     */
    int getFontSize();
}
