package com.uvc.ui.model;

import javax.swing.table.TableCellEditor;

/**
 * Stand-in for the host application's table column description: title, default and minimum
 * width, resizable flag and an optional cell editor.
 */
public class ColumnSpec
{
    final String title;
    final int width;
    final int minWidth;
    final boolean resizable;
    public TableCellEditor cellEditor;

    public ColumnSpec(Object icon, String title, int width, int minWidth, boolean resizable)
    {
        this.title = title;
        this.width = width;
        this.minWidth = minWidth;
        this.resizable = resizable;
    }

    public int getWidth()
    {
        return width;
    }

    public int getMinWidth()
    {
        return minWidth;
    }

    public boolean isResizable()
    {
        return resizable;
    }

    public String toString()
    {
        return title;
    }
}
