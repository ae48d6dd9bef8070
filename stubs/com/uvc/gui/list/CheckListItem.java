package com.uvc.gui.list;

import javax.swing.Icon;

/**
 * Stand-in for the host application's check list item: a text, a value, an optional icon and a
 * checked state (shown by field.CheckListField).
 */
public class CheckListItem
{
    private final String text;
    private final Object value;
    private final Icon icon;
    private boolean selected;

    public CheckListItem(String text, Object value)
    {
        this(text, value, null);
    }

    public CheckListItem(String text, Object value, Icon icon)
    {
        this.text = text;
        this.value = value;
        this.icon = icon;
    }

    public Object getValue()
    {
        return value;
    }

    public Icon getIcon()
    {
        return icon;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public String toString()
    {
        return text;
    }
}
