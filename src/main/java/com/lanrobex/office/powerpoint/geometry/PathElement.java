package com.lanrobex.office.powerpoint.geometry;

/**
 * One drawing command of a ShapePath: MoveTo, LineTo, ArcTo or ClosePath.
 */
public abstract class PathElement
{
    PathElement()
    {
    }
}
