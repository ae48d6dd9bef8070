package com.dlsc.djt.b;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

/** Stand-in for the chart library's tree-table listener (com.dlsc.djt.b.m). */
public interface m
{
    /** A mouse event on a row. */
    void a(k_2 node, MouseEvent event);

    /** The column layout changed. */
    void a(a_2[] columns);

    /** The nodes were moved to another parent (indent, outdent). */
    void a(k_2[] nodes);

    /** A node was selected or deselected. */
    void a(k_2 node, boolean selected);

    /** The tree table was resized. */
    void a(Dimension size);

    /** The rows were scrolled to x, y; orientation is a SwingConstants value. */
    void a(int x, int y, int orientation);
}
