/*
 * Checks the layered paths of preset shapes. Each ShapeGeometry is sized with setSize, built with
 * updateLayout, and then read through getPaths. Each path has a shade mode, stroke and fill flags,
 * and elements. The helpers turn the flags and elements into strings, with numbers rounded to
 * three decimals, so whole layers can be compared as text.
 */
package com.lanrobex.office.powerpoint.geometry.preset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lanrobex.office.powerpoint.geometry.ArcTo;
import com.lanrobex.office.powerpoint.geometry.LineTo;
import com.lanrobex.office.powerpoint.geometry.MoveTo;
import com.lanrobex.office.powerpoint.geometry.PathElement;
import com.lanrobex.office.powerpoint.geometry.ShapeGeometry;
import com.lanrobex.office.powerpoint.geometry.ShapePath;
import com.lanrobex.office.powerpoint.graphics.IntRect;

import org.junit.Test;

import java.util.List;

public class PresetShapeTest {

    @Test
    public void presetsBuildTheirLayersForTheGivenSize() {
        // A 200 x 100 box: the symbol square is 75 wide, centred at (100, 50).
        List<ShapePath> cross = paths(new CrossShape(), 200, 100);
        // Flags read "mode stroked filled": a plain filled layer, a darkened one, a stroke-only
        // outline, and a stroked and filled one.
        assertEquals("Normal false false|Darken false false|None true false|None true true", flags(cross));
        // Symbol coordinates follow from the centred 75 square: x from 100 - 37.5 = 62.5 to 137.5
        // and y from 50 - 37.5 = 12.5 to 87.5. startsWith checks only this prefix of the layer.
        assertTrue(text(cross.get(0)).startsWith("M0,0 L200,0 L200,100 L0,100 Z "
                + "M81.25,50 L137.5,12.5 L137.5,87.5 Z M71.875,12.5 L62.5,12.5 L62.5,87.5 L71.875,87.5 Z"));
        // The last layer is only the box rectangle.
        assertEquals("M0,0 L200,0 L200,100 L0,100 Z", text(cross.get(3)));

        List<ShapePath> variant = paths(new CrossVariantShape(), 200, 100);
        // The symbol outline is stroked, not filled, over the shaded layers.
        assertEquals("Normal false false|Darken false false|None true false|None true true", flags(variant));
        // The variant is mirrored about x = 100: the triangle tip moves from 81.25 to 118.75 and
        // the bar from 62.5 to 71.875 over to 128.125 to 137.5.
        assertEquals("M118.75,50 L62.5,12.5 L62.5,87.5 Z M128.125,12.5 L137.5,12.5 L137.5,87.5 L128.125,87.5 Z",
                text(variant.get(1)));

        // The "?" of a 280 box: arcs in 60000ths of a degree, and a full turn for the dot.
        List<ShapePath> frame = paths(new FrameShape(), 280, 280);
        assertEquals("Normal false false|Darken false false|None true false|None true true", flags(frame));
        // The dot is its own subpath, one arc of radius 22.5 that sweeps 360 degrees from 270.
        assertEquals("M80,95 A60,60,180,180 A30,45,0,90 A15,22.5,270,-90 L155,192.5 L125,192.5 L125,162.5 "
                + "A30,45,180,90 A15,22.5,90,-90 A30,30,0,-180 Z M140,200 A22.5,22.5,270,360 Z", text(frame.get(1)));

        // The house of a 160 box has a slightly darkened layer more.
        List<ShapePath> home = paths(new NotchedFrameShape(), 160, 160);
        // The extra DarkenLess layer is second, so the symbol layer moves to index 2.
        assertEquals("Normal false false|DarkenLess false false|Darken false false|None true false|None true true",
                flags(home));
        // The roof is a triangle from (80,20) down to y = 80, and the door is a rectangle 72.5 to
        // 87.5 wide and 110 to 140 high.
        assertEquals("M80,20 L20,80 L140,80 Z M72.5,110 L87.5,110 L87.5,140 L72.5,140 Z", text(home.get(2)));

        // Bounds truncate; a new size takes effect at the next updateLayout.
        paths(new FrameShape(), 200.7, 100.2);
        ShapeGeometry shape = new CrossShape();
        shape.setSize(80, 80);
        shape.updateLayout();
        shape.setSize(160, 160);
        // setSize alone does not rebuild: the paths still show the 80 box, starting at 25,80.
        assertTrue(text(shape.getPaths().get(1)).startsWith("M25,80 "));
        shape.updateLayout();
        // After updateLayout the same point scales by 2, from 25 to 50.
        assertTrue(text(shape.getPaths().get(1)).startsWith("M50,80 "));
    }

    /**
     * Sizes, lays out, and asserts that the bounds' width and height equal the size cast to int
     * before returning the paths.
     */
    private static List<ShapePath> paths(ShapeGeometry shape, double width, double height) {
        shape.setSize(width, height);
        shape.updateLayout();
        IntRect bounds = shape.getBounds();
        assertEquals((int) width + "x" + (int) height, (bounds.right - bounds.left) + "x" + (bounds.bottom - bounds.top));
        return shape.getPaths();
    }

    private static String flags(List<ShapePath> paths) {
        StringBuilder sb = new StringBuilder();
        for (ShapePath p : paths) {
            // Layers are joined with "|" in list order, so the string also checks the count and
            // order of layers.
            sb.append(sb.length() > 0 ? "|" : "").append(p.getShadeMode()).append(' ').append(p.isStroked())
                    .append(' ').append(p.isFilled());
        }
        return sb.toString();
    }

    /**
     * The elements as "M x,y", "L x,y", "A wR,hR,start°,sweep°" and "Z".
     */
    private static String text(ShapePath path) {
        StringBuilder sb = new StringBuilder();
        for (PathElement e : path.getElements()) {
            sb.append(sb.length() > 0 ? " " : "");
            if (e instanceof MoveTo) {
                sb.append('M').append(n(((MoveTo) e).getX())).append(',').append(n(((MoveTo) e).getY()));
            } else if (e instanceof LineTo) {
                sb.append('L').append(n(((LineTo) e).getX())).append(',').append(n(((LineTo) e).getY()));
            } else if (e instanceof ArcTo) {
                ArcTo a = (ArcTo) e;
                // Angles are stored in 60000ths of a degree and divided here, so 10800000 prints
                // as 180.
                sb.append('A').append(n(a.getWidthRadius())).append(',').append(n(a.getHeightRadius())).append(',')
                        .append(n(a.getStartAngle() / 60000)).append(',').append(n(a.getSwingAngle() / 60000));
            } else {
                sb.append('Z');
            }
        }
        return sb.toString();
    }

    private static String n(double v) {
        // Rounds to three decimals and drops ".0" from whole values, so 25.0 prints as "25" while
        // 81.25 and 71.875 stay as they are.
        double r = Math.round(v * 1000) / 1000.0;
        return r == (long) r ? String.valueOf((long) r) : String.valueOf(r);
    }
}
