package com.dlsc.djt.a;

/** Stand-in for the chart library's bar-resized listener (com.dlsc.djt.a.C). */
public interface C
{
    void a(B event);
}
