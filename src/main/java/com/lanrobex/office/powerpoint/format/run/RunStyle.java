package com.lanrobex.office.powerpoint.format.run;

import com.lanrobex.office.powerpoint.format.BulletInfo;
import com.lanrobex.office.powerpoint.model.text.TextSource;

/**
 * The formatting of a text body, implemented by the document model: paragraph properties and format
 * runs, looked up by absolute character index.
 */
public interface RunStyle {

    /**
     * One paragraph property (a RunProperties key) of the paragraph that holds index.
     */
    int getParagraphValue(TextSource text, int index, int key);

    /**
     * The bullet of the paragraph that holds index; never null (NoBullet for none).
     */
    BulletInfo getBullet(TextSource text, int index);

    /**
     * Inclusive last index of the format run that holds index.
     */
    int getRunEnd(TextSource text, int index);

    /**
     * Font size of the format run that holds index, in the unit of ParagraphStyle.getFontSize, or 0
     * when the run inherits the paragraph's.
     */
    int getFontSize(TextSource text, int index);
}
