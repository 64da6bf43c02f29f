package com.lanrobex.office.powerpoint.geometry;

import com.lanrobex.office.powerpoint.graphics.IntRect;

import java.util.List;

/**
 * A shape's geometry in its own box: origin at the top-left, y pointing down, in the units of
 * width and height. Set the size, call updateLayout, then read getPaths.
 */
public abstract class ShapeGeometry
{
    protected double width;
    protected double height;

    /**
     * Sets the box size; the guides follow only after the next updateLayout.
     */
    public void setSize(double width, double height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Computes the guide values from width and height.
     */
    public abstract void updateLayout();

    public abstract IntRect getBounds();

    /**
     * The layers in drawing order; each call builds new paths.
     */
    public abstract List<ShapePath> getPaths();
}
