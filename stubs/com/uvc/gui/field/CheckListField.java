package com.uvc.gui.field;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;

import com.uvc.gui.list.CheckListItem;

/**
 * Stand-in for the host application's check list field: a list of CheckListItems; a click
 * toggles an item's checked state, which the caller reads back from its items.
 */
public class CheckListField extends JScrollPane
{
    private final JList list = new JList();

    public CheckListField()
    {
        setViewportView(list);
        list.setCellRenderer(new ListCellRenderer()
        {
            private final JCheckBox box = new JCheckBox();

            public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focused)
            {
                box.setText(String.valueOf(value));
                box.setSelected(value instanceof CheckListItem && ((CheckListItem) value).isSelected());
                box.setEnabled(l.isEnabled());
                box.setBackground(selected ? l.getSelectionBackground() : l.getBackground());
                return box;
            }
        });
        list.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                int i = list.locationToIndex(e.getPoint());
                if (i < 0 || !list.isEnabled())
                    return;
                CheckListItem item = (CheckListItem) list.getModel().getElementAt(i);
                item.setSelected(!item.isSelected());
                list.repaint();
            }
        });
    }

    public void setItems(List items)
    {
        list.setListData(items.toArray());
    }

    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        list.setEnabled(enabled);
    }
}
