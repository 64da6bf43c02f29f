/*
 * Draws a left-pointing triangle with a vertical bar to its left, inside a square centered in the
 * width by height box. The square's side is three quarters of the shorter dimension. updateLayout
 * turns the inherited width and height into six coordinates kept in fields, and getPaths reads
 * them, so updateLayout has to run after width or height changes and before getPaths. getPaths
 * returns four paths in this order: an unstroked path with the box and the symbol, the symbol
 * alone with Darken shading, the symbol's outline, and the box outline.
 */
package com.lanrobex.office.powerpoint.geometry.preset;

import com.lanrobex.office.powerpoint.geometry.ClosePath;
import com.lanrobex.office.powerpoint.geometry.LineTo;
import com.lanrobex.office.powerpoint.geometry.MoveTo;
import com.lanrobex.office.powerpoint.geometry.ShadeMode;
import com.lanrobex.office.powerpoint.geometry.ShapeGeometry;
import com.lanrobex.office.powerpoint.geometry.ShapePath;
import com.lanrobex.office.powerpoint.graphics.IntRect;

import java.util.ArrayList;
import java.util.List;

public class CrossShape extends ShapeGeometry
{
    /**
     * updateLayout writes these six fields and getPaths reads them. Until updateLayout runs they
     * hold Java's default 0.0, and every symbol point collapses to the origin.
     */
    private double top;
    private double innerX;
    private double left;
    private double bottom;
    private double tipX;
    private double right;

    public CrossShape()
    {
    }

    @Override
    public final void updateLayout()
    {
        double size = Math.min(width, height);
        // insetGap is half the square's side. With width 200 and height 100, size is 100 and
        // insetGap is 37.5.
        double insetGap = size * 3.0d / 8.0d;

        // Continuing that box: top is 12.5, bottom 87.5, left 62.5 and right 137.5, so the square
        // is centered along the longer side. The trailing "- 0" terms change nothing.
        top = -insetGap + height / 2.0d - 0;
        bottom = insetGap + height / 2.0d - 0;

        left = -insetGap + width / 2.0d - 0;
        right = insetGap + width / 2.0d - 0;

        // insetLen equals right - left, so innerX sits one eighth and tipX one quarter across the
        // square. tipX must stay right of innerX or the bar runs into the triangle.
        double insetLen = 1.0 * size * 3.0d / 4.0d;
        // With width = height = 160, left is 20 and insetLen is 120, so innerX is 35 and tipX is
        // 50.
        innerX = insetLen * 1.0d / 8.0d + left - 0;
        tipX = insetLen / 4.0d + left - 0;
    }

    @Override
    public final IntRect getBounds()
    {
        // The casts truncate, so a 100.7 by 50.2 box reports 100 by 50 from the origin.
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

        // The box rectangle is the first subpath, and the two symbol subpaths follow it in the
        // same path.
        path.addElement(new MoveTo(0, 0));
        path.addElement(new LineTo(width, 0));
        path.addElement(new LineTo(width, height));
        path.addElement(new LineTo(0, height));

        path.addElement(new ClosePath());

        // The tip sits at tipX on the vertical middle, and the base runs down the square's right
        // side from top to bottom.
        path.addElement(new MoveTo(tipX, height / 2.0));
        path.addElement(new LineTo(right, top));
        path.addElement(new LineTo(right, bottom));
        path.addElement(new ClosePath());

        // The bar spans the square's full height from left to innerX.
        path.addElement(new MoveTo(innerX, top));
        path.addElement(new LineTo(left, top));
        path.addElement(new LineTo(left, bottom));
        path.addElement(new LineTo(innerX, bottom));
        path.addElement(new ClosePath());

        // darkened symbol
        path = new ShapePath();
        result.add(path);
        path.setStroked(false);
        // This path repeats the two symbol subpaths without the box, so Darken shading touches
        // only the symbol.
        path.setShadeMode(ShadeMode.Darken);
        path.setFilled(false);

        path.addElement(new MoveTo(tipX, height / 2.0));
        path.addElement(new LineTo(right, top));
        path.addElement(new LineTo(right, bottom));
        path.addElement(new ClosePath());

        path.addElement(new MoveTo(innerX, top));
        path.addElement(new LineTo(left, top));
        path.addElement(new LineTo(left, bottom));
        path.addElement(new LineTo(innerX, bottom));
        path.addElement(new ClosePath());

        // symbol outline
        path = new ShapePath();
        result.add(path);
        // setStroked is not called here, so this path keeps ShapePath's default stroke setting,
        // unlike the two paths above.
        path.setFilled(false);
        path.setShadeMode(ShadeMode.None);

        path.addElement(new MoveTo(tipX, height / 2.0));
        path.addElement(new LineTo(right, top));
        path.addElement(new LineTo(right, bottom));
        path.addElement(new ClosePath());

        path.addElement(new MoveTo(innerX, top));
        // The bar is traced in the reverse vertex order of the first two paths; it is still the
        // same rectangle.
        path.addElement(new LineTo(innerX, bottom));
        path.addElement(new LineTo(left, bottom));
        path.addElement(new LineTo(left, top));
        path.addElement(new ClosePath());

        // edge
        path = new ShapePath();
        result.add(path);
        // Only the shade mode is set, so stroke and fill come from ShapePath's defaults for this
        // outline of the whole box.
        path.setShadeMode(ShadeMode.None);

        path.addElement(new MoveTo(0, 0));
        path.addElement(new LineTo(width, 0));
        path.addElement(new LineTo(width, height));
        path.addElement(new LineTo(0, height));
        path.addElement(new ClosePath());

        return result;
    }
}
