/*
 * Edits the predecessor links of one task within a folder. The constructor only stores
 * collaborators. The first componentShown builds the LinkTableModel, loads candidate tasks and
 * existing links, and creates the table with one combo-box editor per column; calls made earlier
 * to setTaskAndFolder or setControlsEnabled are only recorded until then. The model reads those
 * combos in setValueAt, so the two classes share them. hasPendingLinks and saveLinks end any cell
 * edit first. saveLinks writes new, edited and deleted rows through the store queries and reports
 * each success to MainPanel.updateRelation.
 */
package Project;

import com.uvc.core.AbstractApplication;
import com.uvc.data.GroupFolderData;
import com.uvc.services.GlobalPoolInterface;
import com.uvc.ui.LocalizedAction;
import com.uvc.gui.BasePanel;
import com.uvc.ui.ColumnTableHeader;
import com.uvc.gui.DataTable;
import com.uvc.gui.StyledLabel;
import com.uvc.gui.Separator;
import com.uvc.gui.GuiUtils;
import com.uvc.utils.LocaleUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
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

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ordering.TaskOrder;

public class RelationshipsPanel extends BasePanel
    implements ActionListener, ComponentListener, ListSelectionListener
{
    /**
     * Created on first show and null before that, which is why most methods check initialized
     * first.
     */
    LinkTableModel linkModel;
    private GlobalPoolInterface globalPool;
    private MainPanel mainPanel;
    private int linkedTaskId;
    GroupFolderData folderData;
    private AbstractApplication application;
    /**
     * Holds the candidate predecessor tasks for the task column, shared with LinkTableModel for
     * display and for the task combo.
     */
    ArrayList predecessorTasks;
    private Frame parentFrame;
    /**
     * Set by the first componentShown; it guards all work that needs the table, the model or the
     * buttons.
     */
    private boolean initialized = false;
    DataTable linkTable;
    private ColumnTableHeader tableHeader;
    JComboBox fromPositionCombo;
    JComboBox taskNameCombo;
    JComboBox toPositionCombo;
    JComboBox typeCombo;
    JComboBox colorCombo;
    ResourceBundle bundle;
    /**
     * Five localized colour names; a link's color value indexes this array.
     */
    String colorNames[];
    /**
     * Keeps a setControlsEnabled request made before the components exist, so the first
     * componentShown can apply it at its end.
     */
    private boolean controlsEnabled = true;
    private JButton newButton;
    private JButton deleteButton;
    private JPanel headerPanel;
    private JLabel titleLabel;
    private JPanel tablePanel;
    private JPanel buttonPanel;
    private JScrollPane scrollPane;
    private JSeparator separator;

    public RelationshipsPanel(Frame parentFrame, MainPanel mainPanel, GlobalPoolInterface globalPool, AbstractApplication application)
    {
        bundle = resources.ResourceLoader.getBundle("Resources/Project/LocaleInfo");
        colorNames = (new String[] {
            LocaleUtils.getLocalizedString("Resources/Project/LocaleInfo", "Black"), LocaleUtils.getLocalizedString("Resources/Project/LocaleInfo", "Red"), LocaleUtils.getLocalizedString("Resources/Project/LocaleInfo", "Gray"), LocaleUtils.getLocalizedString("Resources/Project/LocaleInfo", "Orange"), LocaleUtils.getLocalizedString("Resources/Project/LocaleInfo", "Blue")
        });
        controlsEnabled = true;
        this.globalPool = globalPool;
        this.mainPanel = mainPanel;
        this.application = application;
        this.parentFrame = parentFrame;
        // Nothing visible is built here; registering as its own component listener lets the first
        // showing build the content.
        setPreferredSize(new Dimension(600, 340));
        addComponentListener(this);
    }

    void setControlsEnabled(boolean enabled)
    {
        if(!initialized)
        {
            controlsEnabled = enabled;
            return;
        }
        scrollPane.setEnabled(enabled);
        linkTable.setEnabled(enabled);
        newButton.setEnabled(enabled);
        // Delete is enabled only when enabling and a row is selected, matching what valueChanged
        // does.
        if(!enabled)
            deleteButton.setEnabled(false);
        else
            deleteButton.setEnabled(linkTable.getSelectedRow() >= 0);
    }

    void setTaskAndFolder(int i, GroupFolderData groupfolderdata)
    {
        linkedTaskId = i;
        folderData = groupfolderdata;
        // Before the first showing only the ids are stored, and componentShown loads with them;
        // after it, both lists reload and the table is told all data changed.
        if(initialized)
        {
            loadPredecessors();
            loadLinks();
            linkModel.fireTableDataChanged();
        }
    }

    private void loadPredecessors()
    {
        ArrayList arraylist = mainPanel.loadFolderTasks(folderData);
        // The list is replaced even when loading returns null, leaving no candidates.
        predecessorTasks = new ArrayList();
        if(arraylist == null)
            return;
        ProjectTask projecttask;
        // Only tasks of type 5 other than the task being edited can be predecessors
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            projecttask = (ProjectTask)iterator.next();
            // A linkedTaskId of 0 excludes no task.
            if(projecttask.recordType == 5 && (linkedTaskId == 0 || linkedTaskId != projecttask.getId()))
                predecessorTasks.add(projecttask);
        }

        // Sorted with TaskOrder's comparator, so addLink's default predecessor is the first task
        // in this order.
        Collections.sort(predecessorTasks, TaskOrder.comparator());
    }

    private void loadLinks()
    {
        List list = linkModel.getData();
        // The model's list is cleared in place, so a task id of 0 shows an empty table; no change
        // event is fired here, and setTaskAndFolder fires one afterwards.
        list.clear();
        if(linkedTaskId != 0)
        {
            TaskLink alinkrecord[] = mainPanel.getRelationsFor(linkedTaskId, folderData.getFolderCode(), folderData.getUserCode(), true);
            // Each returned record is added as a new TaskLink built from it.
            for(int i = 0; i < alinkrecord.length; i++)
                list.add(new TaskLink(alinkrecord[i]));

        }
    }

    private void buildComponents()
    {
        tablePanel = new BasePanel();
        scrollPane = new JScrollPane();
        buttonPanel = new BasePanel();
        deleteButton = new com.uvc.ui.ToolButton();
        newButton = new com.uvc.ui.ToolButton();
        headerPanel = new BasePanel();
        titleLabel = new StyledLabel(6);
        separator = new Separator(5);
        setLayout(new BorderLayout());
        tablePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(scrollPane, "Center");
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 0));
        // FlowLayout 2 is right alignment, so the delete and new buttons sit at the right above
        // the table.
        buttonPanel.setLayout(new FlowLayout(2));
        deleteButton.setIcon(new ImageIcon(getClass().getResource("/Icons/delete16.gif")));
        // Starts disabled because no row is selected yet; valueChanged turns it on.
        deleteButton.setEnabled(false);
        buttonPanel.add(deleteButton);
        buttonPanel.add(newButton);
        tablePanel.add(buttonPanel, "North");
        add(tablePanel, "Center");
        headerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        headerPanel.setLayout(new BorderLayout(0, 10));
        titleLabel.setText(bundle.getString("Relations/Predecessors"));
        titleLabel.setVerticalTextPosition(3);
        headerPanel.add(titleLabel, "North");
        headerPanel.add(separator, "Center");
        add(headerPanel, "North");
    }

    public void componentShown(ComponentEvent componentevent)
    {
        if(initialized)
            return;
        initialized = true;
        // The model must exist before loadLinks, which fills its list.
        linkModel = new LinkTableModel(this);
        loadPredecessors();
        if(linkedTaskId != 0)
            loadLinks();
        // The buttons get their actions only after buildComponents has created them; this panel
        // handles both commands in actionPerformed.
        buildComponents();
        linkTable = new DataTable();
        deleteButton.setAction(LocalizedAction.create("Resources/Project/LocaleInfo", "Delete_Link", "DeleteAction", this));
        newButton.setAction(LocalizedAction.create("Resources/Project/LocaleInfo", "New_Relation", "NewAction", this));
        // Inside an EmbeddedDialog the title and separator header is hidden.
        if(GuiUtils.getWindowFor(this) instanceof com.uvc.gui.dialog.EmbeddedDialog)
            headerPanel.setVisible(false);
        // Automatic column creation is off; the header below is built from linkModel.columns.
        linkTable.setAutoCreateColumnsFromModel(false);
        linkTable.setModel(linkModel);
        linkTable.setRowHeight(linkTable.getFont().getSize() + 8);
        // Mode 0 is single selection, so getSelectedRow names the one row that delete acts on.
        linkTable.getSelectionModel().setSelectionMode(0);
        fromPositionCombo = new com.uvc.gui.StyledComboBox();
        com.uvc.ui.ArrayComboBoxModel ag = new com.uvc.ui.ArrayComboBoxModel(resources.ResourceLoader.getStringArray("ProjectLinkPosition"), true);
        fromPositionCombo.setModel(ag);
        // Each editor wraps a combo that LinkTableModel.setValueAt reads directly, so each
        // column's combo must stay the one bound to its editor.
        DefaultCellEditor defaultcelleditor = new DefaultCellEditor(fromPositionCombo);
        linkModel.columns[0].cellEditor = defaultcelleditor;
        // The task combo gets no model here; isCellEditable fills it with the predecessor list
        // each time a task cell starts editing.
        taskNameCombo = new com.uvc.gui.StyledComboBox();
        taskNameCombo.setMaximumRowCount(20);
        defaultcelleditor = new DefaultCellEditor(taskNameCombo);
        linkModel.columns[1].cellEditor = defaultcelleditor;
        toPositionCombo = new com.uvc.gui.StyledComboBox();
        com.uvc.ui.ArrayComboBoxModel ag1 = new com.uvc.ui.ArrayComboBoxModel(resources.ResourceLoader.getStringArray("ProjectLinkPosition"), true);
        toPositionCombo.setModel(ag1);
        DefaultCellEditor defaultcelleditor1 = new DefaultCellEditor(toPositionCombo);
        linkModel.columns[2].cellEditor = defaultcelleditor1;
        typeCombo = new com.uvc.gui.StyledComboBox();
        com.uvc.ui.ArrayComboBoxModel ag2 = new com.uvc.ui.ArrayComboBoxModel(resources.ResourceLoader.getStringArray("ProjectLinkType"), true);
        typeCombo.setModel(ag2);
        DefaultCellEditor defaultcelleditor2 = new DefaultCellEditor(typeCombo);
        linkModel.columns[3].cellEditor = defaultcelleditor2;
        colorCombo = new com.uvc.gui.StyledComboBox();
        com.uvc.ui.ArrayComboBoxModel ag3 = new com.uvc.ui.ArrayComboBoxModel(colorNames, true);
        colorCombo.setModel(ag3);
        DefaultCellEditor defaultcelleditor3 = new DefaultCellEditor(colorCombo);
        linkModel.columns[4].cellEditor = defaultcelleditor3;
        tableHeader = new ColumnTableHeader(linkModel.columns);
        linkTable.setTableHeader(tableHeader);
        scrollPane.setViewportView(linkTable);
        tableHeader.setScrollPane(scrollPane);
        // The column layout is restored from the user's remote-store preferences under
        // TaskRelationshipsColumns.
        tableHeader.loadSettings(application.getUserPreferenceData().getUserProperties(com.uvc.services.UserPreferenceDataInterface.StoreType.REMOTESTORE), "TaskRelationshipsColumns");
        // With no saved sort column, column 2 is used.
        if(tableHeader.getSortColumn() == -1)
            tableHeader.setSortColumn(2, true);
        linkTable.getSelectionModel().addListSelectionListener(this);
        applyComponentOrientation(parentFrame.getComponentOrientation());
        validate();
        // A disable request that arrived before init is applied now that the controls exist.
        if(!controlsEnabled)
            setControlsEnabled(false);
    }

    boolean hasPendingLinks()
    {
        // Nothing counts as pending before init or while the table is disabled.
        if(!initialized || !linkTable.isEnabled())
            return false;
        // Stopping the editor commits the value in progress through setValueAt, so an edit not yet
        // confirmed still counts as pending.
        if(linkTable.isEditing())
            linkTable.getCellEditor().stopCellEditing();
        if(linkModel.getDeletedLinks().size() > 0)
            return true;
        for(Iterator iterator = linkModel.getData().iterator(); iterator.hasNext();)
        {
            TaskLink tableentryrecord = (TaskLink)iterator.next();
            // New links with a chosen task, or links edited since loading
            if(tableentryrecord.id == 0 && tableentryrecord.predecessorId != 0 || tableentryrecord.taskId == 0)
                return true;
        }

        return false;
    }

    void setLinkedTaskId(int i)
    {
        linkedTaskId = i;
    }

    /**
     * Returns true without saving when save is false. Otherwise it returns whether any save or
     * delete was attempted, even if the store call failed. It returns false before init, with no
     * task id, or while the table is disabled.
     */
    public boolean saveLinks(boolean save)
    {
        if(!save)
            return true;
        if(!initialized || linkedTaskId == 0 || !linkTable.isEnabled())
            return false;
        // Commits any open cell edit first so it is saved too.
        if(linkTable.isEditing())
            linkTable.getCellEditor().stopCellEditing();
        boolean attempted = false;
        Iterator iterator = linkModel.getData().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            TaskLink tableentryrecord = (TaskLink)iterator.next();
            if(tableentryrecord.id == 0 && tableentryrecord.predecessorId != 0 || tableentryrecord.taskId == 0)
            {
                // Setting taskId to the linked task clears the pending mark. This happens even for
                // rows with no predecessor, which are marked this way but never stored.
                tableentryrecord.taskId = linkedTaskId;
                tableentryrecord.userCode = folderData.getUserCode();
                if(tableentryrecord.predecessorId != 0)
                {
                    attempted = true;
                    // Mode 1 is used for a row that already has an id and 0 for one without. The
                    // same mode goes to storeLink and, only if that succeeds, to updateRelation.
                    int i = tableentryrecord.id != 0 ? 1 : 0;
                    if(Project.queries.SelectUserTaskResources.storeLink(globalPool, i, tableentryrecord))
                        mainPanel.updateRelation(i, tableentryrecord);
                }
            }
        } while(true);
        iterator = linkModel.getDeletedLinks().iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            TaskLink tableentryrecord1 = (TaskLink)iterator.next();
            // Only queued rows with an id are deleted; mode 2 goes to updateRelation after a
            // successful delete.
            if(tableentryrecord1.id != 0)
            {
                attempted = true;
                if(Project.queries.SelectUserTaskResources.deleteLink(globalPool, tableentryrecord1))
                    mainPanel.updateRelation(2, tableentryrecord1);
            }
        } while(true);
        return attempted;
    }

    void resetColumnWidths()
    {
        if(!initialized)
        {
            // Before init there is no header to reset.
            return;
        } else
        {
            tableHeader.resetColumns();
            return;
        }
    }

    public void componentMoved(ComponentEvent componentevent)
    {
    }

    public void componentResized(ComponentEvent componentevent)
    {
    }

    public void componentHidden(ComponentEvent componentevent)
    {
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        String s = actionevent.getActionCommand();
        if(s == "NewAction")
        {
            // New cancels an open edit rather than committing it, then appends the row.
            if(linkTable.isEditing())
                linkTable.getCellEditor().cancelCellEditing();
            linkModel.addLink();
        } else
        if(s == "DeleteAction")
            deleteSelectedLink(actionevent);
    }

    private void deleteSelectedLink(ActionEvent actionevent)
    {
        int i = linkTable.getSelectedRow();
        if(i < 0)
            return;
        // The open edit is cancelled first, so the value being edited is dropped rather than
        // written into the row being removed.
        if(linkTable.isEditing())
            linkTable.getCellEditor().cancelCellEditing();
        TaskLink tableentryrecord = linkModel.getLink(i);
        linkModel.removeLink(tableentryrecord);
    }

    public void valueChanged(ListSelectionEvent listselectionevent)
    {
        // Adjusting events are skipped so the button follows only the final selection.
        if(listselectionevent.getValueIsAdjusting())
            return;
        int i = linkTable.getSelectedRow();
        deleteButton.setEnabled(i >= 0);
    }


}
