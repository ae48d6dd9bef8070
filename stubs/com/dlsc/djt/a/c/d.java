package com.dlsc.djt.a.c;

import com.dlsc.djt.a.L;

/**
 * Stand-in for the chart library's value row (com.dlsc.djt.a.c.d): a row carrying a number, such
 * as a resource's capacity.
 */
public class d extends com.dlsc.djt.a.a_2
{
    /** The time model of the chart the row was added to, or null. */
    public L a;
    private float value;

    public d(String name)
    {
        super(name);
    }

    public void a(float value)
    {
        this.value = value;
    }

    /** The value; the chart draws it as a line across the row, on the scale of its value bars. */
    public float value()
    {
        return value;
    }
}
