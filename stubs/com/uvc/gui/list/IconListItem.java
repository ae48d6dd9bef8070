package com.uvc.gui.list;

import javax.swing.Icon;

import com.uvc.gui.lists.ListItem;

/**
 * Stand-in for the host application's list item with an icon (drawn by IconCellRenderer).
 */
public class IconListItem extends ListItem
{
    private final Icon icon;

    public IconListItem(Icon icon, Object data)
    {
        super(data);
        this.icon = icon;
    }

    public Icon getIcon()
    {
        return icon;
    }
}
