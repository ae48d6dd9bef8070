/*
 * Backs RelationshipsPanel's link table with a list of TaskLink rows. Edits arrive through
 * setValueAt, which reads the new value from the panel's combo box for that column and marks a
 * changed row as pending by setting its taskId to 0. The panel's hasPendingLinks and saveLinks
 * test for that mark. Rows that already had an id are kept in deletedLinks when removed, so
 * saveLinks can delete them from the store.
 */
package Project;

import com.uvc.gui.model.ListTableModel;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

class LinkTableModel extends ListTableModel
{
    final RelationshipsPanel panel;
    final com.uvc.ui.model.ColumnSpec columns[];
    /**
     * Returned for the task column when a row's predecessorId matches no loaded task, so the cell
     * still has a value to show.
     */
    private ProjectTask emptyTask;
    /**
     * Holds rows removed by removeLink that carry a non-zero id; saveLinks walks this list to
     * delete them.
     */
    private ArrayList deletedLinks;

    LinkTableModel(RelationshipsPanel relationshippanel1)
    {
        super(relationshippanel1.linkTable);
        panel = relationshippanel1;
        columns = (new com.uvc.ui.model.ColumnSpec[] {
            new com.uvc.ui.model.ColumnSpec(null, relationshippanel1.bundle.getString("From_Position"), 50, 10, true), new com.uvc.ui.model.ColumnSpec(null, relationshippanel1.bundle.getString("Task_Name"), 250, 10, true), new com.uvc.ui.model.ColumnSpec(null, relationshippanel1.bundle.getString("To_Position"), 50, 10, true), new com.uvc.ui.model.ColumnSpec(null, relationshippanel1.bundle.getString("Type"), 50, 10, true), new com.uvc.ui.model.ColumnSpec(null, relationshippanel1.bundle.getString("Link_Color"), 50, 10, true)
        });
        emptyTask = new ProjectTask();
        deletedLinks = new ArrayList();
        setData(new ArrayList());
    }

    ArrayList getDeletedLinks()
    {
        return deletedLinks;
    }

    void addLink()
    {
        TaskLink tableentryrecord = new TaskLink(0, panel.folderData.getUserCode(), 0, 0, 0, 0, 0, 0);
        ArrayList arraylist = panel.linkModel.getPredecessors(tableentryrecord);
        // A new row needs a predecessor to point at, so nothing is added when there are no
        // candidate tasks; otherwise the first task in the sorted list is preselected.
        if(arraylist.isEmpty())
            return;
        tableentryrecord.predecessorId = ((ProjectTask)arraylist.get(0)).getId();
        getData().add(tableentryrecord);
        // Example: with three rows the new one sits at index 3, which is announced, selected and
        // scrolled into view.
        int i = getData().size();
        fireRowsAdded(i - 1, i - 1);
        panel.linkTable.setRowSelectionInterval(i - 1, i - 1);
        Rectangle rectangle = panel.linkTable.getCellRect(i - 1, 0, false);
        if(rectangle != null)
            panel.linkTable.scrollRectToVisible(rectangle);
    }

    void removeLink(TaskLink tableentryrecord)
    {
        getData().remove(tableentryrecord);
        // A row with id 0 was never stored, so it is simply dropped, while a stored row is queued
        // for deletion on the next save.
        if(tableentryrecord.id != 0)
            deletedLinks.add(tableentryrecord);
        fireTableDataChanged();
    }

    TaskLink getLink(int row)
    {
        return (TaskLink)getData().get(row);
    }

    public int getRowCount()
    {
        return getData() != null ? getData().size() : 0;
    }

    public int getColumnCount()
    {
        return columns.length;
    }

    public String getColumnName(int i)
    {
        return columns[i].toString();
    }

    public Class getColumnClass(int i)
    {
        // The class is taken from the value shown in row 0 of that column.
        return getValueAt(0, i).getClass();
    }

    public boolean isCellEditable(int i, int j)
    {
        // Every cell reports itself editable. Starting an edit in the task column also refills the
        // task combo, using getPredecessors, which returns the panel's predecessorTasks whatever
        // row is passed.
        if(i >= 0 && j == 1)
        {
            panel.taskNameCombo.setModel(new com.uvc.ui.ArrayComboBoxModel(panel.linkModel.getPredecessors((TaskLink)getData().get(i))));
        }
        return true;
    }

    private ArrayList getPredecessors(TaskLink tableentryrecord)
    {
        return panel.predecessorTasks;
    }

    /**
     * New values are read from the column's combo box, not from value. Any real change sets taskId
     * to 0, so the row counts as pending and gets saved.
     */
    public void setValueAt(Object value, int row, int column)
    {
        TaskLink tableentryrecord = (TaskLink)getData().get(row);
        switch(column)
        {
        default:
            break;

        case 0:
            // The from and to positions are kept either both zero or both non-zero. Clearing one
            // clears the other, and setting one while the other is zero gives the other the
            // position at index 1. The whole row is refreshed because the other cell may have
            // changed.
            if(tableentryrecord.fromPosition != TaskLink.positionFromIndex(panel.fromPositionCombo.getSelectedIndex()))
            {
                tableentryrecord.taskId = 0;
                tableentryrecord.fromPosition = TaskLink.positionFromIndex(panel.fromPositionCombo.getSelectedIndex());
                if(tableentryrecord.fromPosition == 0 && tableentryrecord.toPosition != 0)
                    tableentryrecord.toPosition = 0;
                else
                if(tableentryrecord.fromPosition != 0 && tableentryrecord.toPosition == 0)
                    tableentryrecord.toPosition = TaskLink.positionFromIndex(1);
                fireTableRowsUpdated(row, row);
            }
            break;

        case 1:
            // A null selection leaves the row unchanged; no row refresh is fired, since only this
            // cell changes.
            if(panel.taskNameCombo.getSelectedItem() != null && tableentryrecord.predecessorId != ((ProjectTask)panel.taskNameCombo.getSelectedItem()).getId())
            {
                tableentryrecord.taskId = 0;
                tableentryrecord.predecessorId = ((ProjectTask)panel.taskNameCombo.getSelectedItem()).getId();
            }
            break;

        case 2:
            // Applies the column 0 rule with the roles of from and to swapped.
            if(tableentryrecord.toPosition != TaskLink.positionFromIndex(panel.toPositionCombo.getSelectedIndex()))
            {
                tableentryrecord.taskId = 0;
                tableentryrecord.toPosition = TaskLink.positionFromIndex(panel.toPositionCombo.getSelectedIndex());
                if(tableentryrecord.toPosition == 0 && tableentryrecord.fromPosition != 0)
                    tableentryrecord.fromPosition = 0;
                else
                if(tableentryrecord.toPosition != 0 && tableentryrecord.fromPosition == 0)
                    tableentryrecord.fromPosition = TaskLink.positionFromIndex(1);
                fireTableRowsUpdated(row, row);
            }
            break;

        case 3:
            if(tableentryrecord.linkType != panel.typeCombo.getSelectedIndex())
            {
                tableentryrecord.taskId = 0;
                tableentryrecord.linkType = panel.typeCombo.getSelectedIndex();
            }
            break;

        case 4:
            if(tableentryrecord.color != panel.colorCombo.getSelectedIndex())
            {
                tableentryrecord.taskId = 0;
                tableentryrecord.color = panel.colorCombo.getSelectedIndex();
            }
            break;
        }
    }

    public Object getDisplayValue(Object rowObject, int column)
    {
        TaskLink tableentryrecord = (TaskLink)rowObject;
        Iterator iterator;
        switch(column)
        {
        case 0:
            return TaskLink.positionName(tableentryrecord.fromPosition);

        case 1:
            iterator = panel.predecessorTasks.iterator();
            break;

        case 2:
            return TaskLink.positionName(tableentryrecord.toPosition);

        case 3:
            // Indexes up to 4 map to the ProjectLinkType strings here and to colorNames below;
            // larger values show as empty text.
            if(tableentryrecord.linkType <= 4)
                return resources.ResourceLoader.getStringArray("ProjectLinkType")[tableentryrecord.linkType];
            else
                return "";

        case 4:
            if(tableentryrecord.color <= 4)
                return panel.colorNames[tableentryrecord.color];
            else
                return "";

        default:
            return "";
        }
        // A linear search for the task whose id equals predecessorId. The ProjectTask object
        // itself is returned, so the cell shows whatever that object renders as.
        do
        {
            if(!iterator.hasNext())
                break;
            ProjectTask projecttask = (ProjectTask)iterator.next();
            if(projecttask.getId() == tableentryrecord.predecessorId)
                return projecttask;
        } while(true);
        return emptyTask;
    }

    String getTableTitle()
    {
        return "Link Table";
    }


}
