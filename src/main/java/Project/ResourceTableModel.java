package Project;

import com.uvc.ui.model.ColumnSpec;
import com.uvc.gui.model.ListTableModel;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

// the data model used for maintaining the contents of the resources table
class ResourceTableModel extends ListTableModel {

    // the panel that owns this table model
    final ResourcesPanel owner;
    // columns array
    final ColumnSpec columns[];
    // list of links that have been removed from the list of assignments
    private ArrayList removedLinks;

    // this specifies how an empty field is displayed
    // in the resource column
    private Resource emptyCandidate;

    // constructs the table model for the resource table of
    // the given panel
    ResourceTableModel(ResourcesPanel panel) {
        super(panel.resourceTable);
        owner = panel;
        columns = new ColumnSpec[]{
                    new ColumnSpec(null, owner.bundle.getString("Resource"), 250, 10, true),
                    new ColumnSpec(null, owner.bundle.getString("Unit"), 50, 10, true),};
        // Shown for rows whose resource code matches no candidate, such as a new row with
        // typeIndex 0.
        emptyCandidate = new Resource();
        removedLinks = new ArrayList();
        // Starts with an empty list so getRowCount is 0 until loadLinks fills it.
        setData(new ArrayList()); // set the table data to nothing
    }

    // returns a list of links that has been removed from the list of assignments
    ArrayList getRemovedLinks() {
        return removedLinks;
    }

    // add a new row to the table: does not store a new link record, just
    // shows the new row in the table
    void addNewRow() {
        // A new row has id, task and resource 0 and a weight of 100. Its ownerCode of 0 marks it
        // as unsaved.
        LinkRecord lr = new LinkRecord(0, 0, 0, owner.folderData.getUserCode(), 100.0f);
        ArrayList list = owner.tableModel.findAvailableCandidates(lr);
        // When every candidate is already used, no row is added.
        if (list.isEmpty()) {
            return;
        }
        // Preselects the first free resource in the sorted candidate order.
        lr.typeIndex = ((Resource) list.get(0)).resourceCode;
        getData().add(lr);
        // show the new row
        int rowIndex = getData().size();
        fireRowsAdded(rowIndex - 1, rowIndex - 1);
        owner.resourceTable.setRowSelectionInterval(rowIndex - 1, rowIndex - 1);
        Rectangle cellRect =
                owner.resourceTable.getCellRect(rowIndex - 1, 0, false);
        if (cellRect != null) {
            owner.resourceTable.scrollRectToVisible(cellRect);
        }
    }

    // remove the given link record from the link table
    // stores it in the removed links collection for deleting it from the
    // database if it was previously stored there
    void removeRow(LinkRecord lr) {
        getData().remove(lr);
        // link records that have already been stored in the database
        // are put into the removed list
        if (lr.id != 0) {
            removedLinks.add(lr);
        }
        fireTableDataChanged();
    }

    LinkRecord getLinkAt(int row) {
        return (LinkRecord) (getData().get(row));
    }

    // the actual number of rows is always equals the number of
    // links in the table data
    public int getRowCount() {
        return getData() == null ? 0 : getData().size();
    }

    public int getColumnCount() {
        return columns.length;
    }

    public String getColumnName(int aCol) {
        return columns[aCol].toString();
    }

    public Class getColumnClass(int aCol) {
        return getValueAt(0, aCol).getClass();
    }

    // for the resource column we may only offer unused
    // resources, i.e. we must never allow the same resource to
    // be assigned twice on the same task
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Called by the table before editing starts. The combo is reloaded with the resources free
        // for this row, including its own.
        if (rowIndex >= 0 && columnIndex == 0) {
            owner.typeCombo.setModel(new com.uvc.ui.ArrayComboBoxModel(owner.tableModel.findAvailableCandidates((LinkRecord) (getData().get(rowIndex)))));
        }
        // Every cell is reported editable.
        return true;
    }

    // searches the list of candidates and provides a choice of all
    // resources which are not currently linked to the selected task
    // also the link that is passed as input can be re-assigned to
    // a new resource or not touched
    private ArrayList findAvailableCandidates(LinkRecord owner) {
        ArrayList list = new ArrayList(this.owner.candidates.size());
        boolean used;
        Iterator iter1, iter2;
        iter1 = this.owner.candidates.iterator();
        while (iter1.hasNext()) {
            Resource candidate = (Resource) iter1.next();
            used = false;
            iter2 = getData().iterator();
            while (iter2.hasNext()) {
                LinkRecord link = (LinkRecord) iter2.next();
                // The edited row is compared by identity and skipped, so its current resource
                // stays on offer.
                if (link == owner) {
                    continue;
                }
                if (link.typeIndex == candidate.resourceCode) {
                    used = true;
                    break;
                }
            }
            // A candidate is offered only if no other row uses its code.
            if (!used) {
                list.add(candidate);
            }
        }
        return list;
    }

    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        LinkRecord lr = (LinkRecord) (getData().get(rowIndex));
        switch (columnIndex) {
            // resource column
            case 0:
                // The value is read from the combo, not aValue. Picking the same resource again
                // does not mark the row edited.
                if (lr.typeIndex != ((Resource) owner.typeCombo.getSelectedItem()).resourceCode) {
                    lr.ownerCode = 0;    // set this so we can identify if not stored
                    lr.typeIndex = ((Resource) owner.typeCombo.getSelectedItem()).resourceCode;
                }
                break;
            // unit column
            case 1:
                // A cleared cell keeps the units. Any other unit edit marks the row edited, even if
                // the number is unchanged.
                if (aValue == null) {
                    break;
                }
                lr.ownerCode = 0;    // set this so we can identify if not stored
                lr.weight = ((Float) aValue).floatValue();
                break;
        }
    }

    // be careful: the value passed to this function must be a link record, not the
    // logical value displayed in the table
    public Object getDisplayValue(Object aValue, int rowIndex) {
        Resource candidate;
        Iterator iter;
        LinkRecord lr = ((LinkRecord) aValue);
        switch (rowIndex) {
            // resource column
            case 0:
                // The row's resource code is looked up in candidates. A code with no match, such
                // as 0, shows emptyCandidate.
                iter = owner.candidates.iterator();
                while (iter.hasNext()) {
                    candidate = (Resource) iter.next();
                    if (candidate.resourceCode == lr.typeIndex) {
                        return candidate;
                    }
                }
                return emptyCandidate;
            // unit column
            case 1:
                return new Float(lr.weight);
        }
        return "";
    }

    String getTableName() {
        return "Link Table";
    }
}
