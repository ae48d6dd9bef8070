package com.dlsc.djt.a;

/** Stand-in for the chart library's link listener (com.dlsc.djt.a.A), registered with z.a(A). */
public interface A
{
    /** Makes the link the user draws from one bar to another; the positions are 1 start, 2 end. */
    z a(b from, b to, int fromPosition, int toPosition);

    /** The user drew a link. */
    void a(z link);

    /** A link was deleted. */
    void b(z link);
}
