package Project;

import Project.queries.SelectUserTaskResources;
import com.uvc.core.AbstractApplication;
import com.uvc.data.GroupFolderData;
import com.uvc.gui.StyledLabel;
import com.uvc.gui.GuiUtils;
import com.uvc.gui.BasePanel;
import com.uvc.gui.Separator;
import com.uvc.gui.DataTable;
import com.uvc.ui.ColumnTableHeader;
import com.uvc.services.GlobalPoolInterface;
import com.uvc.services.UserPreferenceDataInterface;
import resources.ResourceLoader;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Shows the resource links of one task in a user folder. Components, model and data are only
 * created on the first componentShown.
 */
public class ResourcesPanel extends BasePanel implements ActionListener, ComponentListener, ListSelectionListener {

    // a model of the data in the resource table
    ResourceTableModel tableModel;
    // the resource table
    DataTable resourceTable;
    private ColumnTableHeader tableHeader;
    // combo box for selecting the resource of a link
    JComboBox typeCombo;
    // localized resource strings
    ResourceBundle bundle = ResourceLoader.getBundle("Resources/Project/LocaleInfo");
    // the user and folder data object that is currently displayed
    GroupFolderData folderData;
    // the task code of the task that's currently displayed
    private int selectedCode;
    // the parent frame of this panel: required for the component orientation
    private Frame parentFrame;
    private GlobalPoolInterface globalPool;
    private MainPanel mainPanel;
    /**
     * Stays false until the first componentShown. Until then setFolder and setControlsEnabled only
     * record their arguments.
     */
    private boolean initialized = false;
    // a list of all available resources in the selected user folder
    // even those which are not linked to the displayed task
    List candidates;

    private AbstractApplication application;

    // enable or disable components before they are initialized
    private boolean pendingEnabled = true;

    // gui elements declared here:
    private JButton newButton;
    private JButton deleteButton;
    // here we store some text:
    private JPanel headerPanel;
    private JLabel titleLabel;
    // the header and bottom of the panel is separated by a thin line:
    private JSeparator separator;
    // all table related elements are placed on the center panel:
    private JPanel tablePanel;
    // the buttons are placed on the button panel:
    private JPanel buttonPanel;
    private JScrollPane scrollPane;

    public ResourcesPanel(Frame parent, MainPanel aMainPanel, GlobalPoolInterface globalPool, AbstractApplication application) {
        this.globalPool = globalPool;
        mainPanel = aMainPanel;
        this.application = application;
        parentFrame = parent;
        // set the panel size to something meaningful
        setPreferredSize(new Dimension(600, 340));
        // Everything is built in componentShown, so without this listener the panel never gets a
        // table or buttons.
        addComponentListener(this);
    }

    // disable (or enable) all controls outside the table
    void setControlsEnabled(boolean aBool) {
        // The buttons and table do not exist yet, so the wish is kept and applied at the end of
        // componentShown.
        if (!initialized) {
            pendingEnabled = aBool;
            return;
        }
        scrollPane.setEnabled(aBool);
        resourceTable.setEnabled(aBool);
        newButton.setEnabled(aBool);
        if (!aBool) {
            deleteButton.setEnabled(false);
        } else {
            // When enabling, Delete follows the selection, the same rule valueChanged applies.
            deleteButton.setEnabled(resourceTable.getSelectedRow() >= 0);
        }
    }

    // set the user and folder data object and the task code
    void setFolder(int aCode, GroupFolderData aFolderData) {
        selectedCode = aCode;
        folderData = aFolderData;
        // Before the first display only the values are stored; componentShown loads from them
        // later.
        if (!initialized) {
            return;
        }
        // reset the user context
        loadCandidates();
        loadLinks();
        // Fired after both lists are reloaded, because the resource cell is drawn by looking up
        // its code in candidates.
        tableModel.fireTableDataChanged();
    }

    // loads a list of all available resources in the user folder
    private void loadCandidates() {
        ArrayList array = mainPanel.getResourceList(folderData.getFolderCode(), folderData.getUserCode());
        candidates = new ArrayList();
        // A null result leaves candidates empty rather than null, so valueChanged and
        // findAvailableCandidates can still iterate it.
        if (array == null) {
            return;
        }
        // we want to display only resources which are not attached to a group
        // or which are attached to the folder's group
        Iterator iter = array.iterator();
        while (iter.hasNext()) {
            Resource resource = (Resource) iter.next();
            // A resource is kept only if its groupCode is 0 or equals the folder code.
            if (resource.groupCode != 0 && resource.groupCode != folderData.getFolderCode()) {
                continue;
            }
            candidates.add(resource);
        }
        // Sorting requires Resource to be Comparable. The sorted order is the combo order, and
        // addNewRow preselects the first free entry.
        Collections.sort(candidates);
    }

    // populates the table model with a list of link records
    private void loadLinks() {
        List data = tableModel.getData();
        // Cleared in place because the table model keeps this same list instance.
        data.clear();
        // Code 0 means no task is displayed, so the table stays empty.
        if (selectedCode == 0) {
            return;
        }
        // picks the links from MainPanel
        LinkRecord[] array = mainPanel.getAssignmentsFor(selectedCode, folderData.getFolderCode(), folderData.getUserCode());
        for (int i = 0; i < array.length; i++) {
            // Each row gets a new LinkRecord built from MainPanel's record; table edits work on
            // these rows.
            data.add(new LinkRecord(array[i]));
        }
    }

    // build all components of the panel before anything is displayed
    private void buildComponents() {
        // Called once from componentShown; resourceTable is created by the caller after this.
        tablePanel = new BasePanel();
        scrollPane = new JScrollPane();
        buttonPanel = new BasePanel();
        deleteButton = new com.uvc.ui.ToolButton();
        newButton = new com.uvc.ui.ToolButton();
        headerPanel = new BasePanel();
        titleLabel = new StyledLabel(6);
        separator = new Separator(5);
        setLayout(new java.awt.BorderLayout());
        // surround the table with a 5 pixel gap
        tablePanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 5, 5));
        tablePanel.setLayout(new java.awt.BorderLayout());
        tablePanel.add(scrollPane, java.awt.BorderLayout.CENTER);
        // add a panel to the top of the table that picks up the buttons
        // while separating them from the table with a small gap
        buttonPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 0, 0));
        buttonPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.RIGHT));
        deleteButton.setIcon(new javax.swing.ImageIcon(getClass().getResource("/Icons/delete16.gif")));
        deleteButton.setEnabled(false);
        buttonPanel.add(deleteButton);
        buttonPanel.add(newButton);
        tablePanel.add(buttonPanel, java.awt.BorderLayout.NORTH);
        // add the panel to the center area
        add(tablePanel, java.awt.BorderLayout.CENTER);
        // display the type of list on the top of the window
        // together with a separator element
        headerPanel.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 5, 10));
        headerPanel.setLayout(new java.awt.BorderLayout(0, 10));
        titleLabel.setText(bundle.getString(
                "Resources"));
        titleLabel.setVerticalTextPosition(JLabel.BOTTOM);
        headerPanel.add(titleLabel, java.awt.BorderLayout.NORTH);
        headerPanel.add(separator, java.awt.BorderLayout.CENTER);
        // place the panel in the top region of the pane
        add(headerPanel, java.awt.BorderLayout.NORTH);
    }

    // load the table data and display the panel for the first time
    @Override
    public void componentShown(ComponentEvent e) {
        if (initialized) {
            return;
        }
        // Set first so the setControlsEnabled call at the end takes the real path instead of being
        // stored again.
        initialized = true;
        // The model must exist before loadLinks, which fills the model's data list.
        tableModel = new ResourceTableModel(this);
        loadCandidates();
        if (selectedCode != 0) {
            loadLinks();
        }
        buildComponents();
        resourceTable = new DataTable();
        deleteButton.setAction(com.uvc.ui.LocalizedAction.create(
                "Resources/Project/LocaleInfo", "Delete_Resource", "DeleteAction", this));
        newButton.setAction(com.uvc.ui.LocalizedAction.create(
                "Resources/Project/LocaleInfo", "New_Resource", "NewAction", this));
        // Inside an EmbeddedDialog the title and separator are hidden.
        if (GuiUtils.getWindowFor(this) instanceof com.uvc.gui.dialog.EmbeddedDialog) {
            headerPanel.setVisible(false);
        }
        // Columns come from the ColumnTableHeader built over tableModel.columns, not from the model.
        resourceTable.setAutoCreateColumnsFromModel(false);
        // the table model controls all aspects of the table
        // except what has been set up here:
        resourceTable.setModel(tableModel);
        // The row height is the font size plus 8, e.g. a 12 point font gives 20 pixel rows.
        resourceTable.setRowHeight(resourceTable.getFont().getSize() + 8);
        // Single selection, so Delete always removes exactly the one selected row.
        resourceTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // use a combo box for editing the resource column
        typeCombo = new com.uvc.gui.StyledComboBox();
        typeCombo.setMaximumRowCount(20);
        DefaultCellEditor newEditor = new DefaultCellEditor(typeCombo);
        // Only the resource column uses the combo; isCellEditable replaces its model for each row
        // before editing.
        tableModel.columns[0].cellEditor = newEditor;
        tableHeader = new ColumnTableHeader(tableModel.columns);
        resourceTable.setTableHeader(tableHeader);
        scrollPane.setViewportView(resourceTable);
        tableHeader.setScrollPane(scrollPane);
        // The column layout is restored from the remote user properties under
        // "TaskResourcesColumns".
        tableHeader.loadSettings(application.getUserPreferenceData().getUserProperties(UserPreferenceDataInterface.StoreType.REMOTESTORE), "TaskResourcesColumns");
        // -1 means no stored sort column, so the table defaults to sorting on the resource column.
        if (tableHeader.getSortColumn() == -1) {
            tableHeader.setSortColumn(0, true);
        }
        // register this class as a listener for enabling and disabling of
        // some of the controls:
        resourceTable.getSelectionModel().addListSelectionListener(this);
        // The orientation is taken from the parent frame so right-to-left locales lay out
        // correctly.
        applyComponentOrientation(parentFrame.getComponentOrientation());
        // trigger the layout manager:
        validate();
        // Enabled is the built-in state; only a pending disable has to be applied.
        if (!pendingEnabled) {
            setControlsEnabled(false);
        }
    }

    // return true if there are changes that have not been saved yet
    boolean hasUnsavedLinks() {
        if (!initialized) {
            return false;
        }
        // A disabled table counts as having nothing to save, the same as in saveLinks.
        if (!resourceTable.isEnabled()) {
            return false;
        }
        if (resourceTable.isEditing()) {
            // finish the cell editing prematurely
            resourceTable.getCellEditor().stopCellEditing();
        }
        if (tableModel.getRemovedLinks().size() > 0) {
            return true;
        }
        Iterator iter = tableModel.getData().iterator();
        while (iter.hasNext()) {
            LinkRecord link = (LinkRecord) iter.next();
            // id 0 means never stored. Rows with typeIndex 0 have no resource chosen and do not
            // count.
            if (link.id == 0 && link.typeIndex != 0) {
                // a link with a given resource but unattached to a task
                return true;
            }
            // setValueAt sets ownerCode to 0 on every edit, so edited rows are reported here.
            if (link.ownerCode == 0) {
                // a link with an unknown owner
                return true;
            }
        }
        return false;
    }

    // set the code of the displayed task
    void setSelectedCode(int code) {
        selectedCode = code;
    }

    // store all unattached links and delete all removed links;
    // returns true if any record has been sent to the database
    public boolean saveLinks(boolean aKind) {
        // A false aKind returns true without touching the database.
        if (!aKind) {
            return true;
        }
        if (!initialized || selectedCode == 0) {
            return false;
        }
        if (!resourceTable.isEnabled()) {
            return false;
        }
        if (resourceTable.isEditing()) {
            // finish the cell editing prematurely
            resourceTable.getCellEditor().stopCellEditing();
        }
        boolean sent = false;

        Iterator iter = tableModel.getData().iterator();
        while (iter.hasNext()) {
            LinkRecord link = (LinkRecord) iter.next();
            // && binds tighter than ||: either a new row with a chosen resource, or any row marked
            // edited.
            if (link.id == 0 && link.typeIndex != 0 || link.ownerCode == 0) {
                // Owner and user are filled in first, so even skipped rows stop being reported by
                // hasUnsavedLinks.
                link.positionIndex = folderData.getUserCode();
                link.ownerCode = selectedCode;
                if (link.typeIndex == 0) {
                    // we don't create the link if the user has not specified a resource
                    continue;
                }
                sent = true;
                // 0 is passed for a never-stored row and 1 otherwise; 2 is used for deletes below,
                // the same codes LinkUpdateTask uses.
                int aFlag = (link.id == 0) ? 0 : 1;
                // store the record to the database
                if (SelectUserTaskResources.storeLink(globalPool, aFlag, link)) {
                    // MainPanel's list is only updated after a successful store, but sent is set
                    // either way.
                    mainPanel.updateAssignment(aFlag, link);
                }
            }
        }
        // delete links which were removed by the user if they have
        // been stored before
        iter = tableModel.getRemovedLinks().iterator();
        while (iter.hasNext()) {
            LinkRecord link = (LinkRecord) iter.next();
            // Rows that were never stored have nothing to delete.
            if (link.id == 0) {
                continue;
            }
            sent = true;
            if (SelectUserTaskResources.deleteLink(globalPool, link)) {
                mainPanel.updateAssignment(2, link);
            }
        }
        // True if any store or delete was attempted, even if it failed.
        return sent;
    }

    // the table header may have changed due to editing the columns sheet
    void refreshColumns() {
        if (!initialized) {
            return;
        }
        tableHeader.resetColumns();
    }

    @Override
    public void componentMoved(ComponentEvent componentEvent) {
    }

    @Override
    public void componentResized(ComponentEvent componentEvent) {
    }

    public void componentHidden(ComponentEvent e) {
    }

    public void actionPerformed(ActionEvent e) {
        String aCommand = e.getActionCommand();
        // These commands are the ones given to LocalizedAction in componentShown.
        if (aCommand == "NewAction") {
            if (resourceTable.isEditing()) {
                // cancel the cell editing
                resourceTable.getCellEditor().cancelCellEditing();
            }
            tableModel.addNewRow();
        } else if (aCommand == "DeleteAction") {
            deleteSelectedLink(e);
        }
    }

    private void deleteSelectedLink(ActionEvent e) {
        int row = resourceTable.getSelectedRow();
        if (row < 0) {
            return;
        }
        if (resourceTable.isEditing()) {
            // cancel the cell editing
            resourceTable.getCellEditor().cancelCellEditing();
        }
        LinkRecord link = tableModel.getLinkAt(row);
        // removeRow keeps stored links so saveLinks can delete them.
        tableModel.removeRow(link);
    }

    // it is this method that selectively enables or disables
    // the New and Delete buttons on the user interface
    public void valueChanged(ListSelectionEvent e) {
        // Only the final event of a selection change is handled.
        if (e.getValueIsAdjusting()) {
            return;
        }
        // disable the delete button if there's no selected row
        // disable New button if all candidates are used:
        int row = resourceTable.getSelectedRow();
        deleteButton.setEnabled(row >= 0);
        // Each resource may appear once per task. With 3 candidates and 3 rows, New is disabled.
        newButton.setEnabled(resourceTable.getRowCount() < candidates.size());
    }
}
