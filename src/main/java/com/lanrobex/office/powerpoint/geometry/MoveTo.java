package com.lanrobex.office.powerpoint.geometry;

/**
 * Starts a new sub-path at the absolute point (x, y).
 */
public final class MoveTo extends PathElement
{
    private final double x;
    private final double y;

    public MoveTo(double x, double y)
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
