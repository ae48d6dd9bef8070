package com.dlsc.djt.a;

import java.util.Calendar;

/** Stand-in for the chart library's bar-resized event (com.dlsc.djt.a.B). */
public class B
{
    private final b bar;
    private final Calendar oldStart;
    private final Calendar start;
    private final Calendar end;

    public B(b bar, Calendar oldStart, Calendar start, Calendar end)
    {
        this.bar = bar;
        this.oldStart = oldStart;
        this.start = start;
        this.end = end;
    }

    public b a()
    {
        return bar;
    }

    /** The start before the resize. */
    public Calendar a_2()
    {
        return oldStart;
    }

    /** The new start. */
    public Calendar c()
    {
        return start;
    }

    /** The new end. */
    public Calendar d()
    {
        return end;
    }
}
