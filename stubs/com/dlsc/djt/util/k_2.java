package com.dlsc.djt.util;

/** Stand-in for the chart library's sortable node (com.dlsc.djt.util.k_2); the rows are ones. */
public interface k_2
{
}
