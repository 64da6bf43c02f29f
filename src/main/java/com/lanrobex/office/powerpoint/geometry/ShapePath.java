package com.lanrobex.office.powerpoint.geometry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One layer of a shape: its elements (several sub-paths may follow one another) and how it is
 * painted. A new path is stroked and filled, with the Normal shade.
 */
public final class ShapePath
{
    private final List<PathElement> elements = new ArrayList<PathElement>();
    private boolean stroked = true;
    private boolean filled = true;
    private ShadeMode shadeMode = ShadeMode.Normal;

    public ShapePath()
    {
    }

    public void addElement(PathElement element)
    {
        elements.add(element);
    }

    public List<PathElement> getElements()
    {
        return Collections.unmodifiableList(elements);
    }

    public void setStroked(boolean stroked)
    {
        this.stroked = stroked;
    }

    public boolean isStroked()
    {
        return stroked;
    }

    public void setFilled(boolean filled)
    {
        this.filled = filled;
    }

    public boolean isFilled()
    {
        return filled;
    }

    public void setShadeMode(ShadeMode shadeMode)
    {
        this.shadeMode = shadeMode;
    }

    public ShadeMode getShadeMode()
    {
        return shadeMode;
    }
}
