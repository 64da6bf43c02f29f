package com.lanrobex.office.powerpoint.view.line;

/**
 * One laid-out line of a paragraph; all sizes are px.
 */
public final class LineBuilder {

    private BulletLine bulletLine;
    private int charCount;
    private int visibleCharCount;
    private int lineHeight;
    private int width;
    private int fullWidth;
    private int baseline;

    public LineBuilder() {
    }

    public void setBulletLine(BulletLine bulletLine) {
        this.bulletLine = bulletLine;
    }

    public BulletLine getBulletLine() {
        return bulletLine;
    }

    /**
     * Characters the line takes, including trailing spaces.
     */
    public void setCharCount(int charCount) {
        this.charCount = charCount;
    }

    public int getCharCount() {
        return charCount;
    }

    /**
     * Characters without the trailing spaces.
     */
    public void setVisibleCharCount(int visibleCharCount) {
        this.visibleCharCount = visibleCharCount;
    }

    public int getVisibleCharCount() {
        return visibleCharCount;
    }

    public void setLineHeight(int lineHeight) {
        this.lineHeight = lineHeight;
    }

    public int getLineHeight() {
        return lineHeight;
    }

    /**
     * Visible width, without trailing spaces.
     */
    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    /**
     * Full advance width, with trailing spaces.
     */
    public void setFullWidth(int fullWidth) {
        this.fullWidth = fullWidth;
    }

    public int getFullWidth() {
        return fullWidth;
    }

    /**
     * Offset of the baseline from the line top.
     */
    public void setBaseline(int baseline) {
        this.baseline = baseline;
    }

    public int getBaseline() {
        return baseline;
    }
}
