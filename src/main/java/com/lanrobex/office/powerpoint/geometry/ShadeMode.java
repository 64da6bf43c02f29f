package com.lanrobex.office.powerpoint.geometry;

/**
 * How a path is filled: Normal with the shape's fill, None not at all, Darken and DarkenLess with a
 * darker and a slightly darker version of the fill.
 */
public enum ShadeMode
{
    Normal, None, Darken, DarkenLess
}
