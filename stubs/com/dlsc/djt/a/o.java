package com.dlsc.djt.a;

/** Stand-in for the chart library's bar-moved event (com.dlsc.djt.a.o). */
public class o
{
    private final b bar;

    public o(b bar)
    {
        this.bar = bar;
    }

    /** The bar that was moved; it holds its new dates. */
    public b a()
    {
        return bar;
    }
}
