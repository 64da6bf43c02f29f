package com.lanrobex.office.powerpoint.view.measure;

/**
 * Measures text in the current font, implemented by the platform (for example over an Android
 * Paint). All results are in px.
 */
public interface TextMeasurer {

    /**
     * Sets the size of the current font in px.
     */
    void setTextSize(float px);

    /**
     * Width of s from start to end (exclusive).
     */
    float measureText(CharSequence s, int start, int end);

    /**
     * Height above the baseline, as a positive value.
     */
    float getAscent();

    /**
     * Depth below the baseline, as a positive value.
     */
    float getDescent();
}
