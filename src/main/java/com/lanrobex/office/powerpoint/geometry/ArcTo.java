package com.lanrobex.office.powerpoint.geometry;

/**
 * An elliptical arc with radii wR and hR that starts at the current point, taken as the point at
 * angle stAng of the ellipse, and sweeps swAng. Angles are in 60000ths of a degree, 0 along +x and
 * growing clockwise on screen (y down); a negative sweep turns the other way. The end point becomes
 * the current point.
 */
public final class ArcTo extends PathElement
{
    private final double wR;
    private final double hR;
    private final double stAng;
    private final double swAng;

    public ArcTo(double wR, double hR, double stAng, double swAng)
    {
        this.wR = wR;
        this.hR = hR;
        this.stAng = stAng;
        this.swAng = swAng;
    }

    public double getWidthRadius()
    {
        return wR;
    }

    public double getHeightRadius()
    {
        return hR;
    }

    public double getStartAngle()
    {
        return stAng;
    }

    public double getSwingAngle()
    {
        return swAng;
    }
}
