/*
 * Draws a symbol made of a thick hooked band and a round dot, placed in a square centered in the
 * box. The square's side is three quarters of the shorter dimension. The band curls over the top,
 * turns down into a narrow vertical stem, and the dot sits below the stem. updateLayout turns the
 * inherited width and height into arc radii and anchor points kept in fields, and getPaths builds
 * its arcs from them, so layout must run first. getPaths returns an unstroked box-plus-symbol
 * path, the symbol with Darken shading, the symbol outline and the box outline, in that order.
 */
package com.lanrobex.office.powerpoint.geometry.preset;

import com.lanrobex.office.powerpoint.geometry.ArcTo;
import com.lanrobex.office.powerpoint.geometry.ClosePath;
import com.lanrobex.office.powerpoint.geometry.LineTo;
import com.lanrobex.office.powerpoint.geometry.MoveTo;
import com.lanrobex.office.powerpoint.geometry.ShadeMode;
import com.lanrobex.office.powerpoint.geometry.ShapeGeometry;
import com.lanrobex.office.powerpoint.geometry.ShapePath;
import com.lanrobex.office.powerpoint.graphics.IntRect;

import java.util.ArrayList;
import java.util.List;

public class FrameShape extends ShapeGeometry
{
    /**
     * updateLayout sets all of these fields and getPaths only reads them; with no layout they stay
     * 0.0 and every arc degenerates.
     */
    private double midY;

    private double middleY;
    private double midX;
    private double halfStepX;
    private double stepY;
    private double stepX;
    private double insetX;
    private double dotRadius;
    private double rightX;
    private double lowerY;
    private double upperMidY;

    private double leftX;

    public FrameShape()
    {
    }

    @Override
    public final void updateLayout()
    {
        double size = Math.min(width, height);
        // outerGap is half the square's side, and top and left are the square's top-left corner;
        // for a 280 by 280 box both are 35.
        double outerGap = size * 3.0d / 8.0d;
        double top = height / 2.0d + 0 - outerGap;
        double left = width / 2.0d + 0 - outerGap;

        // Every step is a fraction of insetLen, the square's side. For width = height = 280 the
        // side is 210, giving stepX 30, halfStepX 45, stepY 60, insetX 15 and dotRadius 22.5.
        double insetLen = 3.0d * size / 4.0d;
        double stepLen = 1.0d * insetLen;
        stepX = stepLen / 7.0d;
        double tripleLen = 3.0d * insetLen;
        halfStepX = tripleLen / 14.0d;
        stepY = 2.0d * insetLen / 7.0d;

        // With the same 280 box, top and left are 35, giving midY 95, middleY 162.5, upperMidY
        // 192.5, lowerY 200, midX 80, leftX 125 and rightX 155.
        midY = stepY + top - 0;
        middleY = top + 17.0d * insetLen / 28.0d - 0;
        upperMidY = top + 21.0d * insetLen / 28.0d - 0;
        lowerY = top + insetLen * 11.0d / 14.0d - 0;

        // midX and midY mark where the band's outer curve starts. midX - left is 3/14 of the side
        // and midY - top is 2/7 of it.
        midX = halfStepX + left - 0;
        leftX = tripleLen / 7.0d + left - 0;
        rightX = left + 4.0d * insetLen / 7.0d - 0;

        // insetX and dotRadius are used only as arc radii, not positions, so they carry no left or
        // top offset.
        insetX = stepLen / 14.0d;
        dotRadius = tripleLen / 28.0d;
    }

    @Override
    public final IntRect getBounds()
    {
        // The width and height are truncated to whole numbers.
        return new IntRect(0, 0, (int) width, (int) height);
    }

    @Override
    public final List<ShapePath> getPaths()
    {
        List<ShapePath> result = new ArrayList<ShapePath>();
        ShapePath path;

        // fill
        path = new ShapePath();
        result.add(path);
        path.setStroked(false);
        path.setFilled(false);

        path.addElement(new MoveTo(0, 0));
        path.addElement(new LineTo(width, 0));
        path.addElement(new LineTo(width, height));
        path.addElement(new LineTo(0, height));
        path.addElement(new ClosePath());

        // angles are in 60000ths of a degree
        path.addElement(new MoveTo(midX, midY));
        // This half turn of radius stepY runs from (midX, midY) over the top. In the 280 box it
        // goes from (80, 95) through (140, 35), the square's top edge, to (200, 95).
        path.addElement(new ArcTo(stepY, stepY, 1.08E07, 1.08E07));
        // These two quarter arcs bring the outer side down and back in to (rightX, middleY), which
        // is (155, 162.5) in the 280 box, where the stem starts.
        path.addElement(new ArcTo(stepX, halfStepX, 0.0, 5.4E06));
        path.addElement(new ArcTo(insetX, dotRadius, 1.62E07, -5.4E06));
        // The stem goes down to upperMidY, across to leftX and back up to middleY. rightX - leftX
        // is a seventh of the side, so the stem is stepX wide, 30 in the 280 box.
        path.addElement(new LineTo(rightX, upperMidY));
        path.addElement(new LineTo(leftX, upperMidY));
        path.addElement(new LineTo(leftX, middleY));
        // The inner side retraces the curve in reverse, reaching (170, 95) and then (110, 95)
        // after the half turn of radius stepX. That end is stepX right of the start, so ClosePath
        // caps the band with the same thickness as the stem.
        path.addElement(new ArcTo(stepX, halfStepX, 1.08E07, 5.4E06));
        path.addElement(new ArcTo(insetX, dotRadius, 5.4E06, -5.4E06));
        path.addElement(new ArcTo(stepX, stepX, 0.0, -1.08E07));
        path.addElement(new ClosePath());
        // lowerY sits 11/14 of the side below top and the dot's diameter is 3/14 of it, so the dot
        // ends on the square's bottom edge: 200 plus 45 gives 245 in the 280 box.
        path.addElement(new MoveTo(width / 2.0, lowerY));
        // 2.16E07 is a full 360-degree turn of radius dotRadius starting at (width / 2, lowerY),
        // which closes the dot on itself.
        path.addElement(new ArcTo(dotRadius, dotRadius, 1.62E07, 2.16E07));
        path.addElement(new ClosePath());

        // darkened symbol
        path = new ShapePath();
        result.add(path);
        path.setStroked(false);
        // These are the symbol's two subpaths again without the box, so Darken shades only the
        // band and the dot.
        path.setShadeMode(ShadeMode.Darken);
        path.setFilled(false);

        path.addElement(new MoveTo(midX, midY));
        path.addElement(new ArcTo(stepY, stepY, 1.08E07, 1.08E07));
        path.addElement(new ArcTo(stepX, halfStepX, 0.0, 5.4E06));
        path.addElement(new ArcTo(insetX, dotRadius, 1.62E07, -5.4E06));
        path.addElement(new LineTo(rightX, upperMidY));
        path.addElement(new LineTo(leftX, upperMidY));
        path.addElement(new LineTo(leftX, middleY));
        path.addElement(new ArcTo(stepX, halfStepX, 1.08E07, 5.4E06));
        path.addElement(new ArcTo(insetX, dotRadius, 5.4E06, -5.4E06));
        path.addElement(new ArcTo(stepX, stepX, 0.0, -1.08E07));
        path.addElement(new ClosePath());
        path.addElement(new MoveTo(width / 2.0, lowerY));
        path.addElement(new ArcTo(dotRadius, dotRadius, 1.62E07, 2.16E07));
        path.addElement(new ClosePath());

        // symbol outline
        path = new ShapePath();
        result.add(path);
        // setStroked is not called, so this outline follows ShapePath's default stroke setting.
        path.setFilled(false);
        path.setShadeMode(ShadeMode.None);

        path.addElement(new MoveTo(midX, midY));
        path.addElement(new ArcTo(stepY, stepY, 1.08E07, 1.08E07));
        path.addElement(new ArcTo(stepX, halfStepX, 0.0, 5.4E06));
        path.addElement(new ArcTo(insetX, dotRadius, 1.62E07, -5.4E06));
        path.addElement(new LineTo(rightX, upperMidY));
        path.addElement(new LineTo(leftX, upperMidY));
        path.addElement(new LineTo(leftX, middleY));
        path.addElement(new ArcTo(stepX, halfStepX, 1.08E07, 5.4E06));
        path.addElement(new ArcTo(insetX, dotRadius, 5.4E06, -5.4E06));
        path.addElement(new ArcTo(stepX, stepX, 0.0, -1.08E07));
        path.addElement(new ClosePath());
        path.addElement(new MoveTo(width / 2.0, lowerY));
        path.addElement(new ArcTo(dotRadius, dotRadius, 1.62E07, 2.16E07));
        path.addElement(new ClosePath());

        // edge
        path = new ShapePath();
        result.add(path);
        // Only the shade mode is set; stroke and fill stay at ShapePath defaults for this outline
        // of the full box.
        path.setShadeMode(ShadeMode.None);

        path.addElement(new MoveTo(0, 0));
        path.addElement(new LineTo(width, 0));
        path.addElement(new LineTo(width, height));
        path.addElement(new LineTo(0, height));
        path.addElement(new ClosePath());

        return result;
    }
}
