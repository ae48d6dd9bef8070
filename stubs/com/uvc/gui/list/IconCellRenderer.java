package com.uvc.gui.list;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Stand-in for the host application's list renderer that shows an IconListItem's icon and text.
 */
public class IconCellRenderer extends DefaultListCellRenderer
{
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean selected, boolean focused)
    {
        super.getListCellRendererComponent(list, value, index, selected, focused);
        if (value instanceof IconListItem)
            setIcon(((IconListItem) value).getIcon());
        return this;
    }
}
