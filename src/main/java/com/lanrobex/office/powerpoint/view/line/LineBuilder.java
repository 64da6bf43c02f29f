package com.lanrobex.office.powerpoint.view.line;

/**
 * One laid-out line of a paragraph; all sizes are px. LineLayout passes the line's full advance
 * width (with trailing spaces) as its ascent and the baseline's offset from the line top as its
 * descent.
 */
public final class LineBuilder {

    private BulletLine bulletLine;
    private int charCount;
    private int visibleCharCount;
    private int lineHeight;
    private int width;
    private int ascent;
    private int descent;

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

    public void setAscent(int ascent) {
        this.ascent = ascent;
    }

    public int getAscent() {
        return ascent;
    }

    public void setDescent(int descent) {
        this.descent = descent;
    }

    public int getDescent() {
        return descent;
    }
}
