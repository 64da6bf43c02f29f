package com.lanrobex.office.powerpoint.key;

import com.lanrobex.office.powerpoint.format.run.RunProperties;
import com.lanrobex.office.powerpoint.view.line.BulletLine;
import com.lanrobex.office.powerpoint.view.measure.Measure;

/**
 * Spacing that a paragraph's lines take for their bullet.
 */
public final class LineSpacing {

    private LineSpacing() {
    }

    /**
     * Width in px of the paragraph's bullet text for this line, with one space after it as the gap
     * to the text, at the bullet's size; the measurer keeps that size until the next run's style.
     */
    public static float measureBullet(BulletLine line, Measure measure, RunProperties runs) {
        measure.textMeasurer().setTextSize(measure.scaleOf(runs.getBulletSize()));
        String text = runs.getBullet().getText(line.numbers) + " ";
        return measure.textMeasurer().measureText(text, 0, text.length());
    }
}
