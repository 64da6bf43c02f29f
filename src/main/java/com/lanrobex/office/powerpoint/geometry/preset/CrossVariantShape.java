/*
 * Draws the mirror image of CrossShape: a right-pointing triangle with a vertical bar to its
 * right, in the same centered square of side three quarters of the shorter dimension. updateLayout
 * derives six coordinates from the inherited width and height, and getPaths reads them from
 * fields. updateLayout therefore has to run before getPaths whenever the size changes. The
 * returned list holds, in order, an unstroked box-plus-symbol path, the symbol with Darken
 * shading, the symbol outline and the box outline.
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

public class CrossVariantShape extends ShapeGeometry
{
    /**
     * These fields are written only by updateLayout and read by getPaths; before the first layout
     * they are all 0.0.
     */
    private double top;
    private double innerX;
    private double left;
    private double bottom;
    private double tipX;
    private double right;

    public CrossVariantShape()
    {
    }

    @Override
    public final void updateLayout()
    {
        double size = Math.min(width, height);

        // insetGap is half the side of the centered square, and top, bottom, left and right are
        // its edges, computed as in CrossShape.
        double insetGap = size * 3.0d / 8.0d;

        top = -insetGap + height / 2.0d - 0;
        bottom = insetGap + height / 2.0d - 0;

        left = -insetGap + width / 2.0d - 0;
        right = insetGap + width / 2.0d - 0;

        // With width = height = 160, left is 20 and insetLen 120, so tipX is 110 and innerX 125.
        // These are CrossShape's 50 and 35 reflected about x = 80. tipX must stay left of innerX,
        // or the triangle's tip reaches into the bar.
        double insetLen = 3.0d * size / 4.0d;
        tipX = insetLen * 3.0d / 4.0d + left - 0;
        innerX = insetLen * 7.0d / 8.0d + left - 0;
    }

    @Override
    public final IntRect getBounds()
    {
        // The casts drop any fractional part of width and height.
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

        // The triangle's base lies on the square's left side and its tip is at tipX on the
        // vertical middle, so it points right.
        path.addElement(new MoveTo(tipX, height / 2.0));
        path.addElement(new LineTo(left, top));
        path.addElement(new LineTo(left, bottom));
        path.addElement(new ClosePath());

        // The bar runs from innerX to the square's right side over the square's full height.
        path.addElement(new MoveTo(innerX, top));
        path.addElement(new LineTo(right, top));
        path.addElement(new LineTo(right, bottom));
        path.addElement(new LineTo(innerX, bottom));
        path.addElement(new ClosePath());

        // darkened symbol
        path = new ShapePath();
        result.add(path);
        path.setStroked(false);
        // Only the symbol subpaths are repeated here, so the Darken shade does not cover the
        // surrounding box.
        path.setShadeMode(ShadeMode.Darken);
        path.setFilled(false);

        path.addElement(new MoveTo(tipX, height / 2.0));
        path.addElement(new LineTo(left, top));
        path.addElement(new LineTo(left, bottom));
        path.addElement(new ClosePath());

        path.addElement(new MoveTo(innerX, top));
        path.addElement(new LineTo(right, top));
        path.addElement(new LineTo(right, bottom));
        path.addElement(new LineTo(innerX, bottom));
        path.addElement(new ClosePath());

        // symbol outline
        path = new ShapePath();
        result.add(path);
        // No setStroked call, so this outline uses ShapePath's default stroke setting.
        path.setFilled(false);
        path.setShadeMode(ShadeMode.None);

        path.addElement(new MoveTo(tipX, height / 2.0));
        // The outline visits the base's bottom corner before its top corner, the reverse of the
        // two paths above; the triangle is the same.
        path.addElement(new LineTo(left, bottom));
        path.addElement(new LineTo(left, top));
        path.addElement(new ClosePath());

        path.addElement(new MoveTo(innerX, top));
        path.addElement(new LineTo(right, top));
        path.addElement(new LineTo(right, bottom));
        path.addElement(new LineTo(innerX, bottom));
        path.addElement(new ClosePath());

        // edge
        path = new ShapePath();
        result.add(path);
        // Stroke and fill are left at ShapePath's defaults; this traces the full box edge.
        path.setShadeMode(ShadeMode.None);

        path.addElement(new MoveTo(0, 0));
        path.addElement(new LineTo(width, 0));
        path.addElement(new LineTo(width, height));
        path.addElement(new LineTo(0, height));
        path.addElement(new ClosePath());

        return result;
    }
}
