package com.lanrobex.office.powerpoint.geometry;

/**
 * Closes the current sub-path with a line back to its MoveTo point, which becomes the current point.
 */
public final class ClosePath extends PathElement
{
    public ClosePath()
    {
    }
}
