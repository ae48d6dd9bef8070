package com.uvc.gui.lists;

/**
 * Stand-in for the host application's list item: wraps a data object and shows its text.
 */
public class ListItem
{
    private final Object data;

    public ListItem(Object data)
    {
        this.data = data;
    }

    public Object getData()
    {
        return data;
    }

    public String toString()
    {
        return String.valueOf(data);
    }
}
