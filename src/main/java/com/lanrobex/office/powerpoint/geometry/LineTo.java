package com.lanrobex.office.powerpoint.geometry;

/**
 * A straight segment from the current point to the absolute point (x, y).
 */
public final class LineTo extends PathElement
{
    private final double x;
    private final double y;

    public LineTo(double x, double y)
    {
        this.x = x;
        this.y = y;
    }

    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }
}
