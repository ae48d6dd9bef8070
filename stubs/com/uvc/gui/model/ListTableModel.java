package com.uvc.gui.model;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.uvc.gui.DataTable;

/**
 * Stand-in for the host application's list table model: keeps one row object per row and answers
 * each cell through the subclass's getDisplayValue(row object, column).
 */
public abstract class ListTableModel extends AbstractTableModel
{
    private List data;

    public ListTableModel(DataTable table)
    {
    }

    public void setData(List data)
    {
        this.data = data;
        fireTableDataChanged();
    }

    public List getData()
    {
        return data;
    }

    public void fireRowsAdded(int first, int last)
    {
        fireTableRowsInserted(first, last);
    }

    /**
     * A row past the end (e.g. row 0 of an empty table) reads as "".
     */
    public Object getValueAt(int row, int column)
    {
        if (data == null || row < 0 || row >= data.size())
            return "";
        return getDisplayValue(data.get(row), column);
    }

    public abstract Object getDisplayValue(Object row, int column);
}
