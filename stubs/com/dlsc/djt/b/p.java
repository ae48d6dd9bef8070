package com.dlsc.djt.b;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/** Stand-in for the chart library's tree-table options action (com.dlsc.djt.b.p): shows or hides columns. */
public class p extends AbstractAction
{
    private final f table;

    public p(String name, f table)
    {
        super(name);
        this.table = table;
    }

    public void actionPerformed(ActionEvent e)
    {
        JPanel panel = new JPanel(new GridLayout(0, 1));
        JCheckBox[] boxes = new JCheckBox[table.columns.length];
        for(int i = 1; i < boxes.length; i++)
            panel.add(boxes[i] = new JCheckBox(table.columns[i].title, table.isColumnShown(i)));
        if(JOptionPane.showConfirmDialog(table, panel, (String)getValue(NAME), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
            for(int i = 1; i < boxes.length; i++)
                table.showColumn(i, boxes[i].isSelected());
    }
}
