package com.lanrobex.office.powerpoint.view.measure;

/**
 * Unit conversions and text measuring of a rendering target, implemented by the platform.
 */
public interface Measure {

    /**
     * Margin and indent units to px.
     */
    float toPixels(int units);

    /**
     * px to margin and indent units, rounded.
     */
    int toUnits(float px);

    /**
     * An absolute spacing or font size value (OOXML: hundredths of a point) to px.
     */
    float scaleOf(int value);

    /**
     * The measurer whose font the current run has set.
     */
    TextMeasurer textMeasurer();
}
