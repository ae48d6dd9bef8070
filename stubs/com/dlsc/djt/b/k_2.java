package com.dlsc.djt.b;

/** Stand-in for the chart library's tree node (com.dlsc.djt.b.k_2); the rows (a.a_2) are ones. */
public interface k_2
{
    /** The parent, or null for a root. */
    k_2 a();

    /** The tree table that shows the node, or null. */
    f a_2();

    /** The children, or null when there are none. */
    k_2[] a_3();

    /** The column values. */
    Object[] a_4();

    /** Removes a child. */
    void a(k_2 child);

    /** The name. */
    String b_2();

    /** True when expanded. */
    boolean h();

    /** True when selected in the tree table. */
    boolean f();

    /** The index among the rows shown, -1 when hidden. */
    int e();
}
