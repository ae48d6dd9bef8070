package com.dlsc.djt.a;

/** Stand-in for the chart library's bar-moved listener (com.dlsc.djt.a.q). */
public interface q
{
    void a(o event);
}
