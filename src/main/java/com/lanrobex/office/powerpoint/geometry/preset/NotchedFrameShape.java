/*
 * Draws a polygon figure in a square centered in the box, whose side is three quarters of the
 * shorter dimension. It has a triangular top with an apex at the square's top center, and a small
 * block standing on its right slope. Below the triangle is a narrower rectangle with a smaller
 * rectangular opening in its bottom edge. updateLayout derives fourteen coordinates from the
 * inherited width and height; getPaths reads them, so layout has to come first. getPaths returns
 * an unstroked silhouette with the box, lighter and darker shading paths, an outline with interior
 * lines, and the box outline, in that order.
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

public class NotchedFrameShape extends ShapeGeometry
{
    /**
     * All fourteen fields are filled only by updateLayout; getPaths uses them as vertices and sees
     * 0.0 for each until layout runs.
     */
    private double upperY;
    private double rightX;
    private double upperMidY;
    private double blockRightX;
    private double lowerMidY;
    private double topY;
    private double rightEdgeX;
    private double stepX;
    private double lowerY;
    private double leftX;
    private double innerLeftX;
    private double rightStepX;
    private double innerRightX;
    private double upperRightY;

    public NotchedFrameShape()
    {
    }

    @Override
    public final void updateLayout()
    {
        double size = Math.min(width, height);
        // outerGap is half the square's side, 60 for a 160 by 160 box.
        double outerGap = size * 3.0d / 8.0d;

        // topY and lowerY are the top and bottom of that square; leftX and rightEdgeX are its left
        // and right sides.
        topY = height / 2.0d + 0 - outerGap;
        lowerY = height / 2.0d + outerGap - 0;
        leftX = width / 2.0d + 0 - outerGap;
        rightEdgeX = width / 2.0d + outerGap - 0;

        // For width = height = 160: topY 20, lowerY 140, leftX 20, rightEdgeX 140 and a side of
        // 120.
        double insetLen = size * 3.0 / 4.0;

        // topSideShort equals the side, and topSideLong and barLen are three and seven times it.
        // The divisions below therefore give 1, 3, 5, 7, 9, 11 and 13 sixteenths and 12 sixteenths
        // of the side.
        double topSideShort = 1.0 * insetLen;
        double topSideLong = 3.0 * insetLen;

        double barLen = 7.0d * insetLen;

        // In that box upperY is 27.5, upperMidY 42.5, upperRightY 57.5 and lowerMidY 110. (rightX,
        // upperMidY) sits 3/8 of outerGap right of and below the apex, and (blockRightX,
        // upperRightY) sits 5/8. The slope to (rightEdgeX, height / 2) is 45 degrees for any
        // aspect, so both points lie on it. Changing one fraction without its partner lifts the
        // block off the slope.
        upperY = topY + topSideShort / 16.0d - 0;
        upperMidY = topY + topSideLong / 16.0d - 0;
        upperRightY = topY + 5.0d * insetLen / 16.0d - 0;
        lowerMidY = topY + topSideLong / 4.0d - 0;

        // Same box: stepX 35, innerLeftX 72.5, innerRightX 87.5, rightX 102.5, blockRightX 117.5,
        // rightStepX 125.
        stepX = leftX + topSideShort / 8.0d - 0;
        innerLeftX = leftX + barLen / 16.0d - 0;
        innerRightX = leftX + 9.0d * insetLen / 16.0d - 0;
        rightX = leftX + 11.0d * insetLen / 16.0d - 0;
        blockRightX = leftX + insetLen * 13.0d / 16.0d - 0;
        rightStepX = leftX + barLen / 8.0d - 0;
    }

    @Override
    public final IntRect getBounds()
    {
        // Fractional width and height are cut off by the casts.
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

        // The whole figure is one closed subpath. It runs from the apex down the left slope, in to
        // stepX, round the lower rectangle, out to the slope's right corner, and up around the
        // block. It ends at (rightX, upperMidY) so that ClosePath finishes the slope back to the
        // apex. The triangle overhangs the rectangle: leftX is 20 and stepX is 35 in the 160 box.
        path.addElement(new MoveTo(width / 2.0, topY));
        path.addElement(new LineTo(leftX, height / 2.0));
        path.addElement(new LineTo(stepX, height / 2.0));
        path.addElement(new LineTo(stepX, lowerY));
        path.addElement(new LineTo(rightStepX, lowerY));
        path.addElement(new LineTo(rightStepX, height / 2.0));
        path.addElement(new LineTo(rightEdgeX, height / 2.0));
        path.addElement(new LineTo(blockRightX, upperRightY));
        path.addElement(new LineTo(blockRightX, upperY));
        path.addElement(new LineTo(rightX, upperY));
        path.addElement(new LineTo(rightX, upperMidY));
        path.addElement(new ClosePath());

        // slightly darkened parts
        path = new ShapePath();
        result.add(path);
        path.setStroked(false);
        // DarkenLess covers the block and the lower rectangle, while Darken in the next path is
        // kept for the triangle and the opening.
        path.setShadeMode(ShadeMode.DarkenLess);
        path.setFilled(false);

        path.addElement(new MoveTo(blockRightX, upperRightY));
        path.addElement(new LineTo(blockRightX, upperY));
        path.addElement(new LineTo(rightX, upperY));
        path.addElement(new LineTo(rightX, upperMidY));
        path.addElement(new ClosePath());

        // Between innerLeftX and innerRightX the trace rises to lowerMidY, so the opening, 72.5 to
        // 87.5 across and 110 to 140 down in the 160 box, is left out of this lighter shade.
        path.addElement(new MoveTo(stepX, height / 2.0));
        path.addElement(new LineTo(stepX, lowerY));
        path.addElement(new LineTo(innerLeftX, lowerY));
        path.addElement(new LineTo(innerLeftX, lowerMidY));
        path.addElement(new LineTo(innerRightX, lowerMidY));
        path.addElement(new LineTo(innerRightX, lowerY));
        path.addElement(new LineTo(rightStepX, lowerY));
        path.addElement(new LineTo(rightStepX, height / 2.0));
        path.addElement(new ClosePath());

        // darkened parts
        path = new ShapePath();
        result.add(path);
        path.setStroked(false);
        // Darken shades the full triangle from leftX to rightEdgeX and the opening rectangle, the
        // two regions the lighter path skips.
        path.setShadeMode(ShadeMode.Darken);
        path.setFilled(false);

        path.addElement(new MoveTo(width / 2.0, topY));
        // The triangle's base lies along height / 2, where the lower rectangle's top edge also
        // lies.
        path.addElement(new LineTo(leftX, height / 2.0));
        path.addElement(new LineTo(rightEdgeX, height / 2.0));
        path.addElement(new ClosePath());

        path.addElement(new MoveTo(innerLeftX, lowerMidY));
        path.addElement(new LineTo(innerRightX, lowerMidY));
        path.addElement(new LineTo(innerRightX, lowerY));
        path.addElement(new LineTo(innerLeftX, lowerY));
        path.addElement(new ClosePath());

        // symbol outline
        path = new ShapePath();
        result.add(path);
        // With no setStroked call, this path keeps ShapePath's default stroke setting.
        path.setFilled(false);
        path.setShadeMode(ShadeMode.None);

        // The outline walks the same silhouette vertices as the first path, but in the opposite
        // direction.
        path.addElement(new MoveTo(width / 2.0, topY));
        path.addElement(new LineTo(rightX, upperMidY));
        path.addElement(new LineTo(rightX, upperY));
        path.addElement(new LineTo(blockRightX, upperY));
        path.addElement(new LineTo(blockRightX, upperRightY));
        path.addElement(new LineTo(rightEdgeX, height / 2.0));
        path.addElement(new LineTo(rightStepX, height / 2.0));
        path.addElement(new LineTo(rightStepX, lowerY));
        path.addElement(new LineTo(stepX, lowerY));
        path.addElement(new LineTo(stepX, height / 2.0));
        path.addElement(new LineTo(leftX, height / 2.0));
        path.addElement(new ClosePath());

        // inner edges
        path.addElement(new MoveTo(rightX, upperMidY));
        path.addElement(new LineTo(blockRightX, upperRightY));
        path.addElement(new MoveTo(rightStepX, height / 2.0));
        path.addElement(new LineTo(stepX, height / 2.0));
        path.addElement(new MoveTo(innerLeftX, lowerY));
        path.addElement(new LineTo(innerLeftX, lowerMidY));
        path.addElement(new LineTo(innerRightX, lowerMidY));
        path.addElement(new LineTo(innerRightX, lowerY));

        // edge
        path = new ShapePath();
        result.add(path);
        // Stroke and fill are left at ShapePath's defaults; the rectangle is the whole box.
        path.setShadeMode(ShadeMode.None);

        path.addElement(new MoveTo(0, 0));
        path.addElement(new LineTo(width, 0));
        path.addElement(new LineTo(width, height));
        path.addElement(new LineTo(0, height));
        path.addElement(new ClosePath());

        return result;
    }
}
