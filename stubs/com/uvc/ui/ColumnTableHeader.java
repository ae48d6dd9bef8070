package com.uvc.ui;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import com.uvc.ui.model.ColumnSpec;
import com.uvc.utils.PreferenceProperties;

/**
 * Stand-in for the host application's column table header: builds the table's columns from
 * ColumnSpecs (title, width, editor) and keeps the column widths and sort column in the
 * preferences as "sortColumn,ascending,width0,width1,...".
 */
public class ColumnTableHeader extends JTableHeader
{
    private final ColumnSpec[] specs;
    private PreferenceProperties properties;
    private String key;
    private int sortColumn = -1;
    private boolean ascending = true;

    public ColumnTableHeader(ColumnSpec[] specs)
    {
        super(new DefaultTableColumnModel());
        this.specs = specs;
        for (int i = 0; i < specs.length; i++)
        {
            TableColumn column = new TableColumn(i, specs[i].getWidth(), null, specs[i].cellEditor);
            column.setHeaderValue(specs[i].toString());
            column.setMinWidth(specs[i].getMinWidth());
            column.setResizable(specs[i].isResizable());
            getColumnModel().addColumn(column);
        }
    }

    /**
     * The table takes this header's columns.
     */
    public void setTable(JTable table)
    {
        super.setTable(table);
        if (table != null)
            table.setColumnModel(getColumnModel());
    }

    public void setScrollPane(JScrollPane scrollPane)
    {
        scrollPane.setColumnHeaderView(this);
    }

    /**
     * Restores widths and sort column stored under key; later changes are stored there.
     */
    public void loadSettings(PreferenceProperties properties, String key)
    {
        this.properties = properties;
        this.key = key;
        String value = properties == null ? null : properties.getString(null, key);
        if (value == null)
            return;
        try
        {
            String[] parts = value.split(",");
            sortColumn = Integer.parseInt(parts[0]);
            ascending = Boolean.parseBoolean(parts[1]);
            for (int i = 2; i < parts.length && i - 2 < getColumnModel().getColumnCount(); i++)
                getColumnModel().getColumn(i - 2).setPreferredWidth(Integer.parseInt(parts[i]));
        }
        catch (RuntimeException e)
        {
            // A damaged entry leaves the defaults.
        }
    }

    private void saveSettings()
    {
        if (properties == null)
            return;
        StringBuilder value = new StringBuilder().append(sortColumn).append(',').append(ascending);
        for (int i = 0; i < getColumnModel().getColumnCount(); i++)
            value.append(',').append(getColumnModel().getColumn(i).getPreferredWidth());
        properties.setString(null, key, value.toString());
    }

    public void columnMarginChanged(ChangeEvent e)
    {
        super.columnMarginChanged(e);
        saveSettings();
    }

    public int getSortColumn()
    {
        return sortColumn;
    }

    /**
     * Records the sort column and direction (the rows keep the model's order).
     */
    public void setSortColumn(int column, boolean ascending)
    {
        sortColumn = column;
        this.ascending = ascending;
        saveSettings();
    }

    /**
     * Back to the default widths.
     */
    public void resetColumns()
    {
        for (int i = 0; i < specs.length; i++)
            getColumnModel().getColumn(i).setPreferredWidth(specs[i].getWidth());
        saveSettings();
    }
}
