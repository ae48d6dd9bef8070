/*
 * Shows the tasks of one group folder as a tree table beside a Gantt timeline and keeps both in
 * step with the ProjectTask objects that MainPanel stores. Edits reach it through stateChanged and
 * the bar and link callbacks. Date edits are written into the task, pushed along constraint links
 * by rescheduleTask and handed to MainPanel.saveTasks. The tasks and links lists are the shared
 * state: every lookup scans them by id, and insertTask, removeTask and changeLink do nothing until
 * ready is set. View settings are read from local user properties in the constructor and written
 * back by saveUserProperties, under keys built from the user code and the folder code.
 */
package Project;

import shared.UserPreferenceData;

import com.dlsc.djt.a.b;
import com.uvc.Helper;
import com.uvc.core.AbstractApplication;
import com.uvc.data.GroupFolderData;
import com.uvc.services.GlobalPoolInterface;
import com.uvc.services.UserPreferenceDataInterface;
import com.uvc.utils.LocaleUtils;
import com.uvc.utils.PreferenceProperties;
import com.uvc.utils.UVCLogger;

import ext.gantt.view.DateCellEditor;
import ext.gantt.view.GanttTimeModel;
import ext.gantt.view.GanttView;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class ProjectTimelinePanel extends com.dlsc.djt.a.E
implements
com.dlsc.djt.a.A, com.dlsc.djt.a.C, com.dlsc.djt.a.q,
com.dlsc.djt.b.m,
ChangeListener { // inline tasknode updates

    AbstractApplication application;
    UserPreferenceData userPreferences;
    MainPanel mainPanel;
    private ResourceTimeLine owner;
    private GlobalPoolInterface globalPool;
    /**
     * Every lookup by task id in this class scans this list in order. Once a row exists,
     * ProjectTask.attachment holds that task's TaskRow, and most methods reach the row that way.
     */
    ArrayList tasks = new ArrayList(); // list of ProjectTask objects
    /**
     * Filled through changeLink and emptied by reset and reloadTasks. rescheduleTask treats
     * entries with linkType 0 as plain arrows and skips them.
     */
    ArrayList links = new ArrayList(); // list of Link Defs
    /**
     * Raised around refreshes and removals that this class starts itself. While it is set,
     * stateChanged, a(z) and b(z) return at once, so the events those steps fire are not handled
     * as user edits.
     */
    boolean updating = false;
    TaskRow selectedNode; // selected node
    b selectedCell; // selected cell
    LinkView selectedLink; // selected link
    GroupFolderData folderData;
    boolean ready = false; // task and link changes are applied only when set
    /**
     * Starts true, so the first refresh starts a load. refreshDeferred sets it again while the
     * panel is hidden.
     */
    private boolean needsReload = true; // reload tasks when shown next
    /**
     * Filled by createColumns in the order Date, Days, Priority, %. updateUI relabels the same
     * objects by these indexes.
     */
    private com.dlsc.djt.b.a_2[] columns = new com.dlsc.djt.b.a_2[4];
    /**
     * Cleared at the start of each top-level rescheduleTask call. A task already in the list ends
     * the recursion, so cyclic links stop.
     */
    private ArrayList visitedTasks = new ArrayList(); // keep track of visited tasks
    /**
     * Collects the tasks moved during one top-level rescheduleTask call, which saves them together
     * at its end.
     */
    private ArrayList changedTasks = new ArrayList(); // keep track of modified tasks
    Helper helper;

    public ProjectTimelinePanel(GroupFolderData folderData, MainPanel mainPanel, ResourceTimeLine owner, GlobalPoolInterface globalPool, AbstractApplication application) {
        super(folderData.toString());
        this.helper = new Helper();
        this.folderData = folderData;
        this.mainPanel = mainPanel;
        this.owner = owner;
        this.globalPool = globalPool;
        this.application = application;
        this.userPreferences = (UserPreferenceData) this.application.getUserPreferenceData();
        // Building the calendar again from year, month and day drops the time of day. Opened at
        // 15:30 on the 20th, the timeline starts at midnight on the 6th.
        Calendar start = Calendar.getInstance();
        Calendar cal = new GregorianCalendar(start
        .get(Calendar.YEAR),
        start.get(Calendar.MONTH), start
		.get(Calendar.DAY_OF_MONTH));
        cal.add(Calendar.DAY_OF_MONTH, -14);
        a().b(cal);
        a().a(true, 60000);
        ((GanttTimeModel)a()).setCalendarMode(userPreferences.calendarMode);
        a().a(LocaleUtils.getDateFormat(2));
        getTimeline().a(LocaleUtils.getDateFormat(2));
        a().b(userPreferences.timeModelSetting);
        a().a(true);
        getTimeline().k(! isReadOnly());
        getTimeline().h(! isReadOnly());
        getTimeline().a(createColumns());
        getTimeline().a(getTimeline().c()).b(200);
        getTimeline().c(LocaleUtils.getString("Resources/Project/LocaleInfo", "Name"));
        // Registers this panel through both implemented callback types and with com.dlsc.djt.a.z.
        // a_3 later calls z.b(this) after the superclass.
        a((com.dlsc.djt.a.q)this);
        a((com.dlsc.djt.a.C)this);
        com.dlsc.djt.a.z.a(this);
        // With onCanvas false this sets the tree font and a row height of font size plus 12. A row
        // height stored under ProjectRowHeight may replace it at the end of the constructor.
        createFont(false, 100);
        applyStyles();
        com.dlsc.djt.a.L timeModel = a();
        // Pairing the user code with the folder code gives each folder its own stored view. The
        // level defaults to 2 when nothing is stored.
        String levelKey = "ProjectTimeLineLevel-" + getUserCode() + '-' + getFolderCode();
        timeModel.d(userPreferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE).getInt(null, levelKey, 2));
        String levelWidthKey = "ProjectTimeLineLevelWidth-" + getUserCode() + '-' + getFolderCode();
        // -1 means no width was stored, and the time model is then left as it is. A stored width
        // is passed together with values that the time model reports for its current level.
        int levelWidth = userPreferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE).getInt(null, levelWidthKey, -1);
        if(levelWidth != -1)
            timeModel.a(timeModel.b(), timeModel.b_2(timeModel.b()), levelWidth, timeModel.c(timeModel.b()));
        String positionKey = "ProjectTimeLinePosition-" + getUserCode() + '-' + getFolderCode();
        // saveUserProperties stores the position as a decimal string via Long.toString.
        // Long.parseLong throws NumberFormatException on any other text.
        String position = userPreferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE).getString(null, positionKey);
        if(position != null)
            timeModel.e(Long.parseLong(position));
        String columnsKey = "ProjectColumns-" + getUserCode() + '-' + getFolderCode();
        getTimeline().a(userPreferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE).getString(null, columnsKey));
        // 0 is the default and means no stored height, so the height that createFont set stays.
        int rowHeight = userPreferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE).getInt(null, "ProjectRowHeight-" + getUserCode() + '-' + getFolderCode(), 0);
        if(rowHeight != 0)
            getTimeline().f(rowHeight);
    }

    // ~ Methods --------------------------------------------------------------

    @Override
    public void a_3() {
        super.a_3();
        // Runs after the superclass step, and pairs with the z.a(this) call in the constructor.
        // cleanup reaches this method.
        com.dlsc.djt.a.z.b(this);
    }

    /**
     * Releases the panel when its tab is dropped; it no longer hears about links.
     */
    public void cleanup() {
        a_3();
    }

    // reset so all tasks are reloaded
    public void reset(){
        // Unlike clearChart, this also empties the task and link lists and sets needsReload, so
        // the next refresh runs a full load.
        o();
        tasks.clear();
        links.clear();
        selectedNode = null;
        selectedCell = null;
        selectedLink = null;
        needsReload = true;
    }

    /**
     * Removes every row, bar and link from the chart before a reload rebuilds them; the task and
     * link lists stay.
     */
    void clearChart() {
        o();
        selectedNode = null;
        selectedCell = null;
        selectedLink = null;
    }
    
    public ProjectTree getTimeline() {
        return (ProjectTree) b();
    }

    MainPanel getMainPanel() {
        return mainPanel;
    }

    GroupFolderData getFolder(){
        return folderData;
    }

    int getFolderCode() {
        return folderData.getFolderCode();
    }

    int getUserCode() {
        return folderData.getUserCode();
    }

    /**
     * A folder whose user code equals globalPool.getUserIDCode() is never read-only here. Any
     * other folder follows folderData.isReadOnly().
     */
    boolean isReadOnly() {
        return getUserCode() != globalPool.getUserIDCode() && folderData.isReadOnly();
    }
    
    boolean isReady() {
        return ready;
    }

    boolean isPendingReload() {
        return needsReload;
    }

    TaskRow getSelectedRow() {
        return selectedNode;
    }

    b getFocusedNode() {
        return selectedCell;
    }

    LinkView getSelectedLink() {
        return selectedLink;
    }

    /**
     * The selected rows of the task tree, parents before their children; empty when none is
     * selected.
     */
    com.dlsc.djt.a.a_2[] getSelectedNodes() {
        ArrayList selected = new ArrayList();
        collectSelected(getTimeline().d(), selected);
        return (com.dlsc.djt.a.a_2[])selected.toArray(new com.dlsc.djt.a.a_2[selected.size()]);
    }

    /**
     * Walks the tree depth-first and adds a selected node before visiting its children, which
     * gives the parent-first order. Children of non-matching nodes are still searched, and a null
     * array ends that branch.
     */
    private void collectSelected(com.dlsc.djt.b.k_2[] nodes, ArrayList selected) {
        for(int i = 0; nodes != null && i < nodes.length; i++) {
            if(nodes[i].f() && nodes[i] instanceof com.dlsc.djt.a.a_2)
                selected.add(nodes[i]);
            collectSelected(nodes[i].a_3(), selected);
        }
    }

    /**
     * Writes the keys that the constructor reads back, plus the expanded node codes. Nothing is
     * written until ready is set.
     */
    public void saveUserProperties() {
        if(!isReady())
            return;
        PreferenceProperties userProperties = userPreferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE);
        userProperties.put(null, "ProjectColumns-" + getUserCode() + '-' + getFolderCode(), getTimeline().getColumnState());
        userProperties.put(null, "ProjectExpandedNodes-" + getUserCode() + '-' + getFolderCode(), getTimeline().getExpandedCodes());
        userProperties.put(null, "ProjectRowHeight-" + getUserCode() + '-' + getFolderCode(), getTimeline().i());
        userProperties.put(null, "ProjectTimeLineLevel-" + getUserCode() + '-' + getFolderCode(), a().b());
        userProperties.put(null, "ProjectTimeLineLevelWidth-" + getUserCode() + '-' + getFolderCode(), a().a(a().b()));
        // Stored as a string to match the getString and Long.parseLong pair in the constructor.
        userProperties.put(null, "ProjectTimeLinePosition-" + getUserCode() + '-' + getFolderCode(), Long.toString(a().n()));
    }

    /**
     * Re-applies the preference-driven steps of the constructor: time model setting, fonts,
     * styles, date formats and calendar mode. The stored level, width, position, columns and row
     * height are not read again.
     */
    public void refreshPreferences() {
        a().b(userPreferences.timeModelSetting);
        createFont(false, 100);
        applyStyles();
        a().a(LocaleUtils.getDateFormat(2));
        getTimeline().a(LocaleUtils.getDateFormat(2));
        ((GanttTimeModel)a()).setCalendarMode(userPreferences.calendarMode);
    }

    void applyStyles() {
        // styles
        b().a(userPreferences.gridMode == 1 || userPreferences. 
                gridMode == 3, userPreferences.gridMode == 2 || userPreferences.gridMode == 3);
        a().f(userPreferences.gridMode == 2 || userPreferences.gridMode == 3);
        // Each color scheme slot falls back to a fixed color when getColor returns null: slot 0 to
        // white, slot 1 to near white, slot 2 to a light tint and slot 9 to light gray.
        Color color = UserPreferenceData.getColor(userPreferences.colorScheme, 0);
        if(color == null)
            color = Color.white;
        Color color1 = UserPreferenceData.getColor(userPreferences.colorScheme, 1);
        if(color1 == null)
            color1 = new Color(250, 250, 250);
        a(color, color1);
        Color color2 = UserPreferenceData.getColor(userPreferences.colorScheme, 2);
        if(color2 == null)
            color2 = new Color(255, 237, 224);
        getTimeline().b(color2);
        getTimeline().c(Color.black);
        Color color3 = UserPreferenceData.getColor(userPreferences.colorScheme, 9);
        if(color3 == null)
            color3 = Color.lightGray;
        b().d(color3);
        a().c(color3);
        a().d(color3);
    }

    Font createFont(boolean onCanvas, int size) {
        // fontSize indexes both arrays, so it must be 0, 1 or 2; any other value throws
        // ArrayIndexOutOfBoundsException.
        int fontSize = userPreferences.fontSize; // small(0), medium(1), large(2)
        float scale[] = new float[] { 1.0f, 1.3f, 1.6f };
        int canvasSize[] = new int[] { 10, 12, 14 };
        Font font;
        if(! onCanvas) {
            font = UIManager.getFont("Table.font");
            if(font == null)
                font = UIManager.getFont("Label.font");
            if(font == null)
                font = new Font("Dialog", Font.PLAIN, 12);
            // The UI table font is scaled by the size index. A 12 pt font at index 2 becomes 19.2
            // pt, getSize reports 19, and the row height set below is 31.
            font = font.deriveFont(Font.PLAIN, font.getSize() * scale[fontSize]);
        }
        else {
            // size is a percent of the canvas base size, cut by integer division: index 1 with 150
            // gives 12 * 150 / 100 = 18 pt, and index 0 with 115 gives 11.
            font = new Font("Dialog", Font.PLAIN, canvasSize[fontSize] * size / 100);
        }
        // Only the off-canvas font goes to the tree, and applying it also resets the row height to
        // font size plus 12.
        if(! onCanvas) {
            getTimeline().setFont(font);
            getTimeline().f(font.getSize()+12);
        }
        return font;
    }

    protected com.dlsc.djt.b.f a_12() {
        // The tree is built as a ProjectTree, which is the type getTimeline casts to.
        com.dlsc.djt.b.f stree = new ProjectTree(this);
        stree.a(this);
        return stree;
    }

    /**
     * A non-null calendar is used as given. Otherwise the range starts today at midnight and spans
     * (endMillis - startMillis) / step days, cut to int: 30 steps give 30 days. step = 0 throws
     * ArithmeticException.
     */
    protected com.dlsc.djt.a.L a(Calendar calendar, Calendar endCalendar, long startMillis, long endMillis, long step) {
        GanttTimeModel gantttimemodel;
        // preset first time
        if(calendar != null) {
            gantttimemodel = new GanttTimeModel(calendar, endCalendar, step);
        }
        else {
            Calendar cal = Calendar.getInstance();
            Calendar cal1 = new GregorianCalendar(cal
                    .get(Calendar.YEAR),
                cal.get(Calendar.MONTH), cal
                    .get(Calendar.DAY_OF_MONTH));
            // Cloning lets the end be moved by adding days while the start stays at today's
            // midnight.
            Calendar cal2 = (Calendar)cal1.clone();
            cal2.add(Calendar.DAY_OF_MONTH, (int)((endMillis - startMillis) / step));
            gantttimemodel = new GanttTimeModel(cal1, cal2, step);
        }
        return gantttimemodel;
    }

    protected com.dlsc.djt.a.f a(com.dlsc.djt.a.L timeModel, com.dlsc.djt.b.f tree, com.dlsc.djt.a.E panel) {
        // Builds the view as a GanttView and attaches a SelectionMouseListener that holds this
        // panel.
        GanttView g = new GanttView(timeModel, tree, panel);
        g.c(true);
        g.addMouseListener(new SelectionMouseListener(this));
        return g;
    }

    @Override
    public void updateUI() {
        // Field initialisers run only after the superclass constructor, so columns can be null if
        // this method is reached from there. The null checks let it run at that point.
        super.updateUI();
        if( ((com.dlsc.djt.a.E)this).a() != null )
            ((com.dlsc.djt.a.E)this).a().a(LocaleUtils.getDateFormat(2));
        if(getTimeline() != null)
            getTimeline().a(LocaleUtils.getDateFormat(2));
        if(columns != null) {
            columns[0].b(LocaleUtils.getString("Resources/Project/LocaleInfo", "Date"));
            columns[1].b(LocaleUtils.getString("Resources/Project/LocaleInfo", "Days"));
            columns[2].b(LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Priority"));
            columns[3].b(LocaleUtils.getString("Resources/Project/LocaleInfo", "%"));
            getTimeline().c(LocaleUtils.getString("Resources/Project/LocaleInfo", "Name"));
            getTimeline().c(LocaleUtils.getString("Resources/Project/LocaleInfo", "Name"));
        }
    }

    /**
     * Keeps the column objects in the columns field, so updateUI relabels these same instances.
     * Widths are 100, 40, 75 and 40.
     */
    private com.dlsc.djt.b.a_2[] createColumns() {
        columns[0] = new com.dlsc.djt.b.a_2(LocaleUtils.getString("Resources/Project/LocaleInfo", "Date"));
        columns[1] = new com.dlsc.djt.b.a_2(LocaleUtils.getString("Resources/Project/LocaleInfo", "Days"));
        columns[2] = new com.dlsc.djt.b.a_2(LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Priority"));
        columns[3] = new com.dlsc.djt.b.a_2(LocaleUtils.getString("Resources/Project/LocaleInfo", "%"));
        columns[0].b(100);
        columns[1].b(40);
        columns[2].b(75);
        columns[3].b(40);
        columns[0].a(16);
        columns[1].a(16);
        columns[2].a(512);
        columns[3].a(16);
        CellEditorMouseListener listener = new CellEditorMouseListener(this);
        // date
        DateCellEditor celleditor0 = new DateCellEditor();
        columns[0].a(celleditor0);
        // days
        com.dlsc.djt.J daysEditor = new com.dlsc.djt.J(3);
        columns[1].a(daysEditor);
        // priority
        com.dlsc.djt.l_2 priorityEditor = new com.dlsc.djt.l_2( ProjectTexts.instance.getStringArray("TaskPriorityText") );
        // The row count is set to the number of priority texts, the same array the priority loop
        // in stateChanged searches.
        priorityEditor.setMaximumRowCount(ProjectTexts.instance.getStringArray("TaskPriorityText").length);
        columns[2].a(priorityEditor);
        // percent
        com.dlsc.djt.J percentEditor = new com.dlsc.djt.J(3);
        columns[3].a(percentEditor);
        // The one shared CellEditorMouseListener goes on the date, days and percent editors; the
        // priority editor does not get it.
        celleditor0.a.addMouseListener(listener);
        daysEditor.addMouseListener(listener);
        percentEditor.addMouseListener(listener);
        return columns;
    }

    /**
     * Drops completed and unsaved tasks from the selection and hands it to the main panel.
     */
    void deleteSelected() {
        // Entries are set to null in place rather than removed, so confirmDeleteTasks gets the
        // full array with gaps. With three tasks selected and one of them completed, count is 2
        // and all three slots are passed, one of them null. count only decides whether the call
        // happens at all.
        int count = 0;
        ProjectTask[] tasks = mainPanel.getSelectedTasks();
        for(int i = 0; i < tasks.length; i++) {
            if(tasks[i] != null) {
                if(tasks[i].isCompleted() || tasks[i].getId() == 0) {
                    // remove from selection
                    tasks[i] = null;
                } else
                    count++;
            }
        }
        if(count > 0)
            mainPanel.confirmDeleteTasks(tasks);
    }

    /**
     * Opens the task window for the selected task
     */
    void openSelectedTask() {
        // Uses the same window arguments as the double-click branch of a(k_2, MouseEvent).
        ProjectTask task = mainPanel.getSelectedTask();
        if(task != null) {
            mainPanel.openTaskWindow(task, 5, getUserCode(), getFolderCode(), 0, null);
        }
    }

    /**
     * Visits the whole subtree depth-first and passes each TaskRow's task with the height to
     * mainPanel.setRowHeight. Nodes that are not TaskRows are still descended into. insertTask
     * passes the task's level as the height.
     */
    private void applyRowHeight(com.dlsc.djt.b.k_2[] nodes, int height) {
        for(int i = 0; i < nodes.length; i++) {
            if(nodes[i] instanceof TaskRow)
                mainPanel.setRowHeight(((TaskRow) nodes[i]).task, height);
            com.dlsc.djt.b.k_2 children[] = nodes[i].a_3();
            if(children != null)
                applyRowHeight(children, height);
        }
    }

    /**
     * Adds a task to the task list.
     *
     * doUpdate=true: also create its tree node, copy the child nodes of parenttask,
     * apply its links and constraints and scroll to it
     */
    void insertTask(ProjectTask task, boolean changeDates, ProjectTask parenttask, boolean doUpdate) {
        if(! ready) return;
        // add task to resource list
        tasks.add(task);
        if(doUpdate) {
            TaskRow dummynode;
            // sortOrder holds the parent task code, as a(k_2[]) stores it. createTaskNode sets
            // task.attachment unless the parent task exists but has no row yet.
            dummynode = createTaskNode(task, task.sortOrder, true);
            // A null attachment therefore means the parent's row was missing, and the node is
            // built again at the root. dummynode then becomes null.
            if(task.attachment == null) {
                // create node at root
                dummynode = createTaskNode(task, 0, true);
            }
            // copy child nodes
            if(parenttask != null) {
                // The children of parenttask's node move under the new node. When the levels
                // differ, their row heights are first set to the new task's level.
                com.dlsc.djt.b.k_2[] nodesx = ((com.dlsc.djt.a.a_2)parenttask.attachment).a_3();
                if(nodesx != null) {
                    if(parenttask.level != task.level) {
                        applyRowHeight(nodesx, task.level);
                    }
                    ((com.dlsc.djt.a.a_2)task.attachment).a(nodesx);
                }
            }
            // assign dates and model links
            applyLinkedConstraints(task);
            rescheduleTask(task, false);
            // dummynode is the parent row returned by createTaskNode; it is null when the node
            // went to the root.
            if(dummynode != null) {
                getTimeline().e(dummynode);
                getTimeline().d(dummynode);
            }
            getTimeline().d((TaskRow)task.attachment);
            getTimeline().a(true);
        }
    }

    /**
     * Remove node from component panel and timelines
     *
     * isMoved=true: the tasks are being moved: keep the links
     */
    ProjectTask removeTask(ProjectTask task, boolean isMoved) {
        if(! ready) return null;
        // remove task in resource list
        int nodecount = 0;
        // Matches on id, so a different ProjectTask instance with the same id removes the stored
        // one, and the stored one is what the method returns.
        Iterator iterator = tasks.iterator();
        while(iterator.hasNext()) {
            ProjectTask o = (ProjectTask)iterator.next();
            if(o.getId() == task.getId()) {
                // remove from list
                iterator.remove();
                getTimeline().q();
                // delete timeline node
                com.dlsc.djt.a.a_2 t = (com.dlsc.djt.a.a_2)o.attachment;
                com.dlsc.djt.b.k_2 h = t.a();
                // A node with a parent h is detached through h. A root node goes through this
                // panel's a(t, true) instead.
                if(h != null) {
                    h.a(t);
                }
                else
                    a(t, true);
                b gt[] = t.b();
                if(gt != null) {
                    // Raised so that if removing the couplers fires stateChanged, a(z) or b(z),
                    // those calls return at once. The inner loop takes the first element each time
                    // until b_2 returns null for that cell.
                    updating = true;
                    for (int j = 0; j < gt.length; j++) {
                        // remove all couplers from cell
                        Vector l = null;
                        while( (l = gt[j].b_2()) != null) {
                            ((com.dlsc.djt.a.z)l.elementAt(0)).a_2();
                        }
                    }
                    updating = false;
                }
                // With isMoved set the links stay in the list, so a later insertTask of the same
                // task can draw them again through applyLinkedConstraints.
                if(! isMoved) removeLinks(o);
                // delete node from component
                if(h != null) {
                    getTimeline().e(h);
                    getTimeline().d(h);
                }
                return o;
            }
            nodecount++;
        }
        return null;
    }

    /**
     * Changes the link list; ignored while not ready or while a reload is pending.
     * mode = 0: add the link
     * mode = 1: move the link to the end of the list
     * mode = 2: remove the link
     */
    void changeLink(int mode, TaskLink linkdef) {
        if(! ready) return;
        if(isPendingReload()) return;
        if(mode == 0) {
            links.add(linkdef);
        }
        else if(mode == 1) {
            // remove drops only the first equal entry. A link that is not in the list is simply
            // added at the end.
            links.remove(linkdef);
            links.add(linkdef);
        }
        else if(mode == 2) {
            links.remove(linkdef);
        }
    }

    /**
     * A task is inserted in the timeline: apply all related links
     */
    private void applyLinkedConstraints(ProjectTask task) {
        // Builds a view for each link where the task is either end. The returned view is not kept
        // here, and createLinkComponent gives null while the other end has no date bar.
        Iterator iterator = links.iterator();
        while(iterator.hasNext()) {
            TaskLink linkdef = (TaskLink)iterator.next();
            if(task.getId() == linkdef.predecessorId || task.getId() == linkdef.taskId) {
                createLinkComponent(linkdef);
            }
        }
    }

    /**
     * Remove al links for taskcode
     */
    private void removeLinks(ProjectTask task) {
        for(int i = 0; i < links.size(); i++) {
            TaskLink linkdef = (TaskLink)links.get(i);
            if(task.getId() == linkdef.predecessorId || task.getId() == linkdef.taskId) {
                // Stepping i back after a removal keeps the entry that shifted into slot i from
                // being skipped.
                links.remove(i);
                i--;
            }
        }
    }

    /**
     * Reschedule a task in timeline by propagating constraints
     */
    boolean rescheduleTask(ProjectTask ptask, boolean isReschedule) {
        // A top-level call (isReschedule false) clears both tracking lists, and recursive calls
        // share them. A task already visited returns false, so each task is moved at most once per
        // top-level call, even when links form a cycle.
        if(! isReschedule) {
            // first time
            visitedTasks.clear();
            changedTasks.clear();
        }
        else {
            if(visitedTasks.contains(ptask)) {
                return false; // we have been here before:
                             // avoid infinite looping
            }
        }
        // A task without both dates returns before it is marked visited.
        if(ptask.getStartDate() == null || ptask.getEndDate() == null)
            return false;
        // constraints for this task
        Calendar cellstartcons = new GregorianCalendar(1970, Calendar.FEBRUARY, 1);
        Calendar cellstopcons = new GregorianCalendar(1970, Calendar.FEBRUARY, 1);
        visitedTasks.add(ptask);
        b cell = null;
        if(ptask.attachment != null)
            cell = ((TaskRow)ptask.attachment).getDateBar();
        // length is the duration in milliseconds and is kept when a constraint shifts the task. A
        // 2-day task after an FS predecessor ending on the 10th gets start on the 10th and end on
        // the 12th.
        long length = ptask.getEndDate().getTime() - ptask.getStartDate().getTime();
        cellstartcons.setTime(ptask.getStartDate());
        cellstopcons.setTime(ptask.getEndDate());
        // apply predecessor constraints
        boolean norealconstraint = true;
        Iterator iterator = links.iterator();
        while(iterator.hasNext()) {
            // iterate over all constraints
            TaskLink linkdef = (TaskLink)iterator.next();
            if(linkdef.linkType == 0)
                continue; // not a constraint, only an arrow
            if(ptask.getId() != linkdef.taskId)
                continue; // another arrow
            // determine time constraints
            Iterator iterator1 = tasks.iterator();
            while(iterator1.hasNext()) {
                ProjectTask task1 = (ProjectTask)iterator1.next();
                if(task1.getId() == linkdef.predecessorId) {
                    // constraint found: set start- and stop constraints
                    if(linkdef.linkType == 1) {
                        // FS
                        if(norealconstraint && ! task1.getEndDate().equals(ptask.getStartDate()) || task1.getEndDate().after(cellstartcons.getTime())) {
                            cellstartcons.setTime(task1.getEndDate());
                            cellstopcons.setTimeInMillis(task1.getEndDate().getTime() + length);
                        }
                    }
                    else if(linkdef.linkType == 2) {
                        // FF
                        if(norealconstraint && ! task1.getEndDate().equals(ptask.getEndDate()) || task1.getEndDate().after(cellstopcons.getTime())) {
                            cellstartcons.setTimeInMillis(task1.getEndDate().getTime() - length);
                            cellstopcons.setTime(task1.getEndDate());
                        }
                    }
                    else if(linkdef.linkType == 3) {
                        // SF
                        if(norealconstraint && ! task1.getStartDate().equals(ptask.getEndDate()) || task1.getStartDate().after(cellstopcons.getTime())) {
                            cellstartcons.setTimeInMillis(task1.getStartDate().getTime() - length);
                            cellstopcons.setTime(task1.getStartDate());
                        }
                    }
                    else if(linkdef.linkType == 4) {
                        // SS
                        if(norealconstraint && ! task1.getStartDate().equals(ptask.getStartDate()) || task1.getStartDate().after(cellstartcons.getTime())) {
                            cellstartcons.setTime(task1.getStartDate());
                            cellstopcons.setTimeInMillis(task1.getStartDate().getTime() + length);
                        }
                    }
                    // Cleared after the first matched predecessor whatever its type and whether or
                    // not its date test passed. The break then stops at the first task with that
                    // id.
                    norealconstraint = false;
                    break;
                }
            }
        }
        boolean isChanged = false;
        // does cell need rescheduling?
        if(! ptask.getStartDate().equals(cellstartcons.getTime()) || ! ptask.getEndDate().equals(cellstopcons.getTime())) {
            // reschedule this cell
            ptask.setStartDate(cellstartcons.getTime());
            ptask.setEndDate(cellstopcons.getTime());
            // and also reschedule timeline node
            if(cell != null) {
                cell.a(cellstartcons);
                cell.b(cellstopcons);
            }
            // The task is only collected here; the top-level call saves it.
            changedTasks.add(ptask);
            updating = true; // stateChanged ignores the resulting events
            if(ptask.attachment != null) {
                ((TaskRow)ptask.attachment).refresh(this);
                ((TaskRow)ptask.attachment).updateInfoLabels();
            }
            updating = false;
            isChanged = true;
        }
        // reschedule dependents
        iterator = links.iterator();
        while(iterator.hasNext()) {
            // iterate over all constraints
            TaskLink linkdef = (TaskLink)iterator.next();
            if(linkdef.linkType == 0)
                continue; // not a constraint, only an arrow
            if(ptask.getId() != linkdef.predecessorId)
                continue; // another arrow
            // determine time constraints
            Iterator iterator1 = tasks.iterator();
            while(iterator1.hasNext()) {
                ProjectTask task1 = (ProjectTask)iterator1.next();
                if(task1.getId() == linkdef.taskId) {
                    // constraint found
                    rescheduleTask(task1, true);
                }
            }
        }
        // save changes when finished
        if(! isReschedule && changedTasks.size() > 0) {
            mainPanel.saveTasks(
                (ProjectTask[])changedTasks.toArray(new ProjectTask[changedTasks.size()]), false);
        }
        return isChanged;
    }

    void refresh() {
        // With a reload pending the background loader starts; otherwise only the toolbar state is
        // updated. Focus goes to b() in both cases.
        if(needsReload) {
            reloadTasks();
        }
        else {
            mainPanel.updateToolbarState();
        }
        b().requestFocusInWindow();
    }

    void refreshDeferred() {
        // A hidden panel only marks itself, and the load then waits for the next refresh call.
        if(! isShowing())
            // set reload flag
            needsReload = true;
        else
            // load tasks
            reloadTasks();
    }

    /**
     * Loads the tasks for the tree table and timeline in the background
     */
    private void reloadTasks() {
        // needsReload is cleared before the loader starts, so a refresh during loading does not
        // start a second load. updating is raised here and not lowered in this method, and links
        // is emptied while tasks is left as it is.
        needsReload = false;
        updating = true;

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        links.clear();
        application.getThreadPool().invokeInBackground(new ProjectTreeLoader(this));
    }

    /**
     * Create link component
     */
    com.dlsc.djt.a.z createLinkComponent(TaskLink linkdef) {
        // Scans tasks once and remembers the predecessor and successor found so far. It builds the
        // view as soon as both have rows with date bars. When both ids are equal, the else branch
        // means ptaskto is never set and null is returned.
        ProjectTask ptaskfrom = null;
        ProjectTask ptaskto = null;
        Iterator iterator1 = tasks.iterator();
        while(iterator1.hasNext()) {
            ProjectTask task = (ProjectTask)iterator1.next();
            if(task.getId() == linkdef.predecessorId)
                ptaskfrom = task;
            else if(task.getId() == linkdef.taskId)
                ptaskto = task;
            if(ptaskfrom != null && ptaskto != null && ptaskfrom.attachment != null && ptaskto.attachment != null) {
                b cellfrom = ((TaskRow)ptaskfrom.attachment).getDateBar();
                b cellto = ((TaskRow)ptaskto.attachment).getDateBar();
                if(cellfrom != null && cellto != null) {
                    // fall back to the first link color for unknown indexes
                    if(linkdef.color > 4) linkdef.color = 0;
                    LinkView g;
                    // When both stored positions are non-zero, they are passed with the constant
                    // 1. Otherwise 0, 0 and the constant 3 are used.
                    if(linkdef.fromPosition != 0 && linkdef.toPosition != 0)
                        g = new LinkView(linkdef, cellfrom, cellto, linkdef.fromPosition, linkdef.toPosition, 1, MainPanel.linkColors[linkdef.color]);
                    else
                        g = new LinkView(linkdef, cellfrom, cellto, 0, 0, 3, MainPanel.linkColors[linkdef.color]);
                    g.b(0);
                    clearToolTip(g);
                    return g;
                }
            }
        }
        return null;
    }

    /**
     * Creates the tree node of a task under the node of its parent task,
     * or at the root when parenttaskcode is 0.
     * Returns the parent node, or null when the node was inserted at the root
     * or the parent task has no node yet.
     */
    TaskRow createTaskNode(ProjectTask task, int parenttaskcode, boolean aproject) {
        TaskRow parentnode = null;
        if(parenttaskcode != 0) {
            boolean parentfound = false;
            Iterator iterator = tasks.iterator();
            while(iterator.hasNext()) {
                ProjectTask o = (ProjectTask)iterator.next();
                if(o.getId() == parenttaskcode) {
                    parentfound = true;
                    parentnode = (TaskRow)o.attachment;
                    break;
                }
            }
            // A parent code that matches no task leaves parentnode null, and the node goes to the
            // root. Only a parent task that exists without a row returns early, and then
            // task.attachment is left unchanged.
            if(parentfound && parentnode == null)
                return null;
        }
        // Tasks of recordType 6 get null instead of this panel as the row's second argument, and
        // stateChanged also returns early for their rows.
        TaskRow node = new TaskRow(task, task.recordType != 6 ? this : null);
        node.b(this);
        task.attachment = node;
        if(parentnode != null) {
            parentnode.b(node);
            // With aproject set, a parent of taskType 6 rebuilds its summary over the new child.
            if(aproject && parentnode.task.recordType == 6)
                parentnode.refresh((ChangeListener)null);
            return parentnode;
        }
        else {
            a(node); // insert at root
            return null;
        }
    }

    /**
     * Handles edits of a task row in the tree table and percent changes of a date bar in the timeline
     */
    public void stateChanged(ChangeEvent changeevent) {
        if(updating) return;
        // For a task row edit, each column value is compared with the task. Only fields that
        // differ are sent to MainPanel.updateTaskField, with 111 for priority and 115 for percent.
        if(changeevent.getSource() instanceof TaskRow) {
            TaskRow node = (TaskRow)changeevent.getSource();
            if(node.task.recordType == 6) return;
            boolean isChanged = false;
            // priority
            String spriority = (String)node.a(LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Priority"));
            int priority = node.task.priority;
            // The loop leaves priority at the index of the matching text, or at the array length
            // when none matches, and that case is refused below. With three texts and the cell
            // showing the second, priority becomes 1.
            for(priority = 0; priority < ProjectTexts.instance.getStringArray("TaskPriorityText").length &&
                    ! spriority.equals(ProjectTexts.instance.getStringArray("TaskPriorityText")[priority]); priority++);
            if(node.task.priority != priority && priority < ProjectTexts.instance.getStringArray("TaskPriorityText").length) {
                mainPanel.updateTaskField(new ProjectTask[] {node.task}, Integer.toString(priority), 111);
                isChanged = true;
            }
            // percentage
            Object percentValue = node.a(LocaleUtils.getString("Resources/Project/LocaleInfo", "%"));
            // An editor may hand back a String. It is parsed and written back as a Float so the
            // next read gets a Number; text that is no number, such as a cleared cell, keeps the
            // task's progress.
            float percentage = 0;
            if(percentValue instanceof Number)
                percentage = ((Number)percentValue).floatValue();
            else {
                try {
                    percentage = Float.parseFloat(percentValue.toString());
                } catch(NumberFormatException ex) {
                    percentage = node.task.percentage;
                }
                node.a(LocaleUtils.getString("Resources/Project/LocaleInfo", "%"),
                        new Float(percentage)); // update value
            }
            if(node.task.percentage != percentage) {
                mainPanel.updateTaskField(
                    new ProjectTask[] {node.task}, Float.toString(percentage), 115);
                isChanged = true;
            }
            // days and date
            try {
                // The end is derived as ProjectTask.addDays(date0, fdays). A Days value that is
                // not a number makes parseFloat throw. The catch below logs it and skips the date
                // step, while priority and percent changes sent above remain.
                if(node.a(LocaleUtils.getString("Resources/Project/LocaleInfo", "Date")) != null) {
                    Date date0 = ((Calendar)node.a(LocaleUtils.getString("Resources/Project/LocaleInfo", "Date"))).getTime();
                    Object daysValue = node.a(LocaleUtils.getString("Resources/Project/LocaleInfo", "Days"));
                    float fdays = 1;
                    if(daysValue instanceof Number)
                        fdays = ((Number)daysValue).floatValue();
                    else {
                        // parse as number
                        fdays = Float.parseFloat(daysValue.toString());
                        node.a(LocaleUtils.getString("Resources/Project/LocaleInfo", "Days"),
                                new Float(fdays)); // update value
                    }
                    Date date1 = ProjectTask.addDays(date0, fdays);
                    if(! date0.equals(node.task.getStartDate()) || ! date1.equals(node.task.getEndDate())) {
                        node.task.setStartDate(date0);
                        node.task.setEndDate(date1);
                        // reschedule constraints
                        if(! rescheduleTask(node.task, false)) {
                            // save date changes only if rescheduleTask has not done that yet
                            mainPanel.saveTasks(new ProjectTask[] {node.task}, false);
                            isChanged = true;
                        }
                    }
                }
            }
            catch(Throwable tr) {
              UVCLogger.log(tr, null, true);
            }
            // The row is refreshed only when a field was sent, with updating raised so that the
            // refresh does not come back here.
            if(isChanged) {
                // update cell
                updating = true;
                node.refresh(this);
                updating = false;
            }
        }
        // For a date bar, only the percent complete is read. Both sides are truncated to whole
        // percents, so a bar value of 0.5 and a task value of 50.7 compare as 50 and 50, and
        // nothing is sent.
        if(changeevent.getSource() instanceof DateBar) {
            DateBar bar = (DateBar)changeevent.getSource();
            TaskRow node = (TaskRow)bar.a();
            // percent complete
            if((int)node.task.percentage != (int)(bar.a_5() * 100)) {
                mainPanel.updateTaskField(new ProjectTask[] {node.task}, Float.toString((int)(bar.a_5() * 100)), 115);
                updating = true;
                node.updateInfoLabels();
                updating = false;
                a().b();
            }
        }
    }

    /**
     * A bar has been moved: propagate constraints
     */
    public void a(com.dlsc.djt.a.o ganttcellevent) {
        if(ganttcellevent.a() instanceof DateBar) {
            DateBar bar = (DateBar)ganttcellevent.a();
            TaskRow node = (TaskRow)ganttcellevent.a().a();
            // create cal from bar date
            Calendar calstart = new GregorianCalendar(bar.getDate().get(Calendar.YEAR),
                    bar.getDate().get(Calendar.MONTH), bar.getDate().get(Calendar.DAY_OF_MONTH));
            // only reschedule if dates have changed
            if(! calstart.getTime().equals(node.task.getStartDate())) {
                // The work days are read before the start changes, so the end is recomputed from
                // the old duration.
                double days = node.task.getWorkDays();
                node.task.setStartDate(calstart.getTime());
                // keep the duration in days
                node.task.setEndDate(ProjectTask.addDays(node.task.getStartDate(), days));
                if(! rescheduleTask(node.task, false))
                    // save changes only if rescheduleTask has not done that yet
                    mainPanel.saveTasks(new ProjectTask[] {node.task}, false);
            }
            // The refresh runs whether or not the dates changed, with updating raised so
            // stateChanged ignores the events it fires.
            updating = true;
            node.refresh(this);
            node.updateInfoLabels();
            updating = false;
        }
    }

    public void a(com.dlsc.djt.a.B ganttcellevent) {
        if(ganttcellevent.a() instanceof DateBar) {
            DateBar bar = (DateBar)ganttcellevent.a();
            TaskRow node = (TaskRow)bar.a();
            boolean isChanged = false;
            // If c() differs from a_2(), the day of c() becomes the start date; otherwise the day
            // of d() becomes the end date. Unlike a(o), the other date stays, so the duration
            // changes.
            if(! ganttcellevent.c().equals(ganttcellevent.a_2())) {
                Calendar calstart = new GregorianCalendar(ganttcellevent.c()
                .get(Calendar.YEAR),
                ganttcellevent.c().get(Calendar.MONTH), ganttcellevent.c()
                .get(Calendar.DAY_OF_MONTH));
                if(! calstart.getTime().equals(node.task.getStartDate())) {
                    node.task.setStartDate(calstart.getTime());
                    isChanged = true;
                }
            }
            else {
                Calendar calend = new GregorianCalendar(ganttcellevent.d()
                .get(Calendar.YEAR),
                ganttcellevent.d().get(Calendar.MONTH), ganttcellevent.d()
                .get(Calendar.DAY_OF_MONTH));
                if(! calend.getTime().equals(node.task.getEndDate())) {
                    node.task.setEndDate(calend.getTime());
                    isChanged = true;
                }
            }
            if(isChanged)
                if(! rescheduleTask(node.task, false))
                    mainPanel.saveTasks(new ProjectTask[] {node.task}, false);
            updating = true;
            node.refresh(this);
            node.updateInfoLabels();
            updating = false;
        }
    }

    public void a(com.dlsc.djt.b.a_2 acolumnarray[]) {
    }

    /**
     * Stores the task code of the parent row in the selected task and saves it
     */
    public void a(com.dlsc.djt.b.k_2 nodes[]) {
        com.dlsc.djt.b.k_2 node = getTimeline().getSelectedNode();
        if(node == null || ! (node instanceof TaskRow))
            return;
        TaskRow pnode = (TaskRow)node;
        int parenttaskcode = 0;
        // A row whose parent is not a TaskRow gets 0, which createTaskNode reads as the root.
        // sortOrder is the field insertTask passes to createTaskNode as the parent code.
        if( ((com.dlsc.djt.a.a_2)pnode).a() instanceof TaskRow)
            parenttaskcode = ((TaskRow) pnode.a()).task.getId();
        pnode.task.sortOrder = parenttaskcode;
        updating = true;
        com.dlsc.djt.b.k_2 cell = getTimeline().b_2();
        if(cell != null && cell instanceof TaskRow)
            ((TaskRow)cell).refresh(this);
        pnode.refresh(this);
        mainPanel.saveTasks(new ProjectTask[] {pnode.task}, false);
        updating = false;
    }

    /**
     * Mouse on treetable: select the row, open the task window on double click and show the popup
     */
    public void a(com.dlsc.djt.b.k_2 onnode, MouseEvent mouseevent) {
        // Only popup-trigger events and clicks are handled; other mouse events are ignored.
        if(mouseevent.isPopupTrigger() || mouseevent.getID() == MouseEvent.MOUSE_CLICKED) {
            if(! (onnode instanceof TaskRow)) return;
            selectedNode = (TaskRow)onnode;
            if(mouseevent.getClickCount() == 1) {
                // A single click on a row that is not yet selected sets selectedNode back to null,
                // so the context menu call below gets null for that click.
                if(! onnode.f()) {
                    selectedNode = null;
                    onnode.a_2().k();
                    onnode.a_2().a(onnode);
                }
                int row = onnode.e();
                onnode.a_2().a_2(row);
            }
            else
            if(mouseevent.getClickCount() == 2) {
                TaskRow node = (TaskRow)onnode;
                mainPanel.openTaskWindow(node.task, 5, getUserCode(), getFolderCode(), 0, null);
            }
            // Runs after both branches and for any other click count as well.
            mainPanel.showTaskContextMenu(mouseevent, selectedNode);
        }
    }

    public void a(com.dlsc.djt.b.k_2 onnode, boolean focus) {
        // Gaining focus on a task row clears the cell and link selection and selects that row.
        // Losing focus clears selectedNode only when it is that same row and no cell is selected.
        // The toolbar is updated in both cases.
        if(focus && onnode instanceof TaskRow) {
            // clear node/cell/link-selection
            selectedCell = null;
            selectedLink = null;
            selectedNode = (TaskRow)onnode;
            mainPanel.updateToolbarState();
        }
        // deactivate actions and toolbar buttons
        else if(! focus && onnode == selectedNode && selectedCell == null) {
            selectedNode = null;
            mainPanel.updateToolbarState();
        }
    }

    public void a(Dimension size) {
    }

    public void a(int scrollX, int scrollY, int orientation) {
    }

    private void clearToolTip(com.dlsc.djt.a.z dependency) {
        String tip = null;
        dependency.setToolTipText(tip);
    }

    /**
     * Create new link item to line x,y
     */
    public com.dlsc.djt.a.z a(b cellfrom, b cellto, int x, int y) {
        int taskcodefrom = ((TaskRow)cellfrom.a()).task.getId();
        int taskcodeto = ((TaskRow)cellto.a()).task.getId();
        int sortorder = 0;
        // A linkType of 0 skips the rescheduling in a(z), as linkType 0 does in
        // rescheduleTask.
        int activity = mainPanel.linkType;
        // The new TaskLink has code 0, sort order 0 and the link type currently chosen in
        // MainPanel. The view is drawn black rather than taken from MainPanel.linkColors, as
        // createLinkComponent does.
        TaskLink linkdef = new TaskLink(0, getUserCode(), activity, taskcodefrom, taskcodeto, sortorder, x, y);
        return new LinkView(linkdef, cellfrom, cellto, x, y, 1, Color.BLACK);
    }

    /**
     * Stores a link created on the timeline
     */
    public void a(com.dlsc.djt.a.z dependency) {
        if(updating) return;
        // link compatible?
        if( dependency.a().a_6() != a() ) return; // from other panel
        // When either end is not a DateBar, the dependency's a_2() is called and nothing is
        // stored.
        if(! (dependency.a() instanceof DateBar) || ! (dependency.b() instanceof DateBar)) {
            dependency.a_2();
            return;
        }
        clearToolTip(dependency);
        int taskcodefrom = ((TaskRow)dependency.a().a()).task.getId();
        int taskcodeto = ((TaskRow)dependency.b().a()).task.getId();
        int sortorder = 0;
        int activity = mainPanel.linkType;
        TaskLink linkdef;
        // A LinkView keeps its own TaskLink. Otherwise a new one with code 0 is built at the
        // dependency's position.
        if(dependency instanceof LinkView)
            linkdef = ((LinkView)dependency).attachment;
        else
            linkdef = new TaskLink(0, getUserCode(), activity, taskcodefrom, taskcodeto, sortorder,
                                  dependency.b_2(), dependency.c());
        // changeLink does nothing while not ready or while a reload is pending. The relation is
        // still sent to MainPanel on the next line.
        changeLink(0, linkdef);
        mainPanel.updateRelationInBackground(0, linkdef, getFolderCode());
        // Only the predecessor is rescheduled. The new successor follows through the dependent
        // loop in rescheduleTask, because the link is now in the list.
        if(activity != 0)
            // apply arrow constraints
            rescheduleTask( ((TaskRow)dependency.a().a()).task, false);
    }

    /**
     * Removes a link deleted on the timeline
     */
    public void b(com.dlsc.djt.a.z dependency) {
        if(updating) return;
        // link compatible?
        if( dependency.a().a_6() != a() ) return; // from other panel
        int taskcodefrom = ((TaskRow)dependency.a().a()).task.getId();
        int taskcodeto = ((TaskRow)dependency.b().a()).task.getId();
        // The first stored link with the same predecessor and successor ids is removed, whatever
        // its type. The break must follow changeLink(2), since removing from links inside this
        // loop would make the iterator's next call throw ConcurrentModificationException.
        Iterator iterator = links.iterator();
        while(iterator.hasNext()) {
            // iterate over all constraints
            TaskLink linkdef = (TaskLink)iterator.next();
            if(taskcodefrom == linkdef.predecessorId &&
                    taskcodeto == linkdef.taskId) {
                changeLink(2, linkdef);
                mainPanel.updateRelationInBackground(2, linkdef, getFolderCode());
                break;
            }
        }
    }

}
