/*
 * Hosts the project module's main Swing panel. It keeps one tab per project folder of the viewed
 * user, builds the menus, toolbar and popup menus, and routes every command string through
 * actionPerformed. Task, relation and resource rows come from ProjectQuery and TaskQuery into
 * shared lists that hold one user's data at a time; the relationsUserCode, resourcesUserCode and
 * tasksUserCode fields track whose data is loaded, and dataLock guards each load. The quick search
 * field and the advanced search panel write into SearchState objects, one for this panel and one
 * per other module, and isDataFound reads them to decide which tasks pass. Edits run as background
 * tasks and are sent to other clients through sendRealtimeUpdate. The code needs this call order:
 * constructor, initialize, setupMainMenuItems, setupToolbarItems and addSearchControls, and only
 * then setCurrentUser and updateToolbarState, because the later calls use the prefs, menus and
 * buttons that the earlier ones create.
 */
package Project;

import shared.AccessEntry;
import shared.AdvancedSearchPanel;
import shared.CategoryActionButton;
import shared.CategoryDialog;
import shared.CollapsiblePanel;
import shared.FilterEvaluator;
import shared.SearchCondition;
import shared.SearchView;
import shared.UserPreferenceData;
import shared.items.CalendarItem;
import shared.items.ItemActionHandler;
import shared.items.SearchState;
import shared.items.TaskItem;

import com.uvc.core.AbstractApplication;
import com.uvc.core.ApplicationInterface;
import com.uvc.core.ApplicationInterface.ModuleType;
import com.uvc.core.ApplicationInterface.PluggablePanelType;
import com.uvc.core.RefreshScreenInterface;
import com.uvc.core.RefreshScreenInterface.RefreshType;
import com.uvc.data.CategoryData;
import com.uvc.data.CategoryData.ViewType;
import com.uvc.data.ContactInfoData;
import com.uvc.data.GroupFolderData;
import com.uvc.data.GroupFolderData.RecordType;
import com.uvc.data.ModuleActionComponentData;
import com.uvc.data.ModuleItemData;
import com.uvc.data.UserInfoData;
import com.uvc.database.RemoteProcedureInterface;
import com.uvc.database.ResultSetInterface;
import com.uvc.ui.ActionMenuItem;
import com.uvc.ui.LocalizedMenu;
import com.uvc.ui.OptionPane;
import com.uvc.ui.StyledPanel;
import com.uvc.ui.SearchField;
import com.uvc.ui.ContextPopupMenu;
import com.uvc.ui.MenuSeparator;
import com.uvc.ui.DropDownToggleButton;
import com.uvc.ui.RadioMenuItem;
import com.uvc.ui.ToggleToolButton;
import com.uvc.ui.ToolbarButton;
import com.uvc.ui.ToolbarSeparator;
import com.uvc.ui.ToolbarToggleButton;
import com.uvc.module.ModuleActionComponentsInterface;
import com.uvc.module.ModuleActionComponentsInterface.LoadingPhase;
import com.uvc.module.ModuleActionComponentsInterface.ParentType;
import com.uvc.module.ModuleCacheInterface;
import com.uvc.module.ModuleItemInterface;
import com.uvc.module.ModuleUILinkInterface;
import com.uvc.module.ModuleUILinkInterface.ItemType;
import com.uvc.module.ModuleUtils;
import com.uvc.module.PluggableModuleInterface;
import com.uvc.module.PluggableModuleInterface.LayoutType;
import com.uvc.module.PluggableModuleInterface.PreferencePanelType;
import com.uvc.module.PluggableModulePanelInterface;
import com.uvc.module.PluggableModulePanelInterface.IconType;
import com.uvc.module.PluggablePanelInterface;
import com.uvc.services.GlobalPoolInterface;
import com.uvc.services.MessengerModuleInterface;
import com.uvc.services.MessengerModuleInterface.MessageStatus;
import com.uvc.services.MessengerModuleInterface.MessageType;
import com.uvc.services.MessengerModuleInterface.UserInfoType;
import com.uvc.services.UserPreferenceDataInterface;
import com.uvc.services.UserPreferenceDataInterface.StoreType;
import com.uvc.services.WindowInterface;
import com.uvc.swingext.AdvancedTabbedPaneInterface;
import com.uvc.swingext.SwingPluggableExtensions;
import com.uvc.utils.ArrayMap;
import com.uvc.utils.LocaleUtils;
import com.uvc.utils.NumberUtils;
import com.uvc.utils.PreferenceProperties;
import com.uvc.utils.StringUtils;
import com.uvc.utils.UVCLogger;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import tasks.print.TaskListPrintPanel;

/**
 * Registers itself as the listener for every command, key and tab change it wires up, so each
 * command string given to LocalizedAction.create with this as the handler comes back into
 * actionPerformed.
 */
public final class MainPanel extends JPanel implements ItemActionHandler, ModuleActionComponentsInterface, ModuleCacheInterface,
        ModuleItemInterface, ModuleUILinkInterface, PluggableModuleInterface, PluggableModulePanelInterface, ActionListener, KeyListener, ChangeListener
{
    /**
     * Source of the logged-in user's code, the remote procedures and online state, and the
     * server-to-local time conversion used when task rows are read.
     */
    GlobalPoolInterface globalPool;
    com.uvc.MainApplication application;
    private Frame frame;
    UserPreferenceData userPrefs;
    UserInfoData currentUser;
    /**
     * Tracks open task detail windows and stores their positions under the "TaskFramePos" key.
     * findOpenTaskWindow searches its windows, and cleanup closes them all.
     */
    private com.uvc.ui.support.WindowManager taskFramePos = new com.uvc.ui.support.WindowManager("TaskFramePos");
    /**
     * Filled lazily by getUserList through loadUsersAndFolders. Index 0 is always the My Projects
     * entry for the logged-in user; the other users with access follow in sorted order.
     */
    private List userList;
    /**
     * Serializes the loads of users and folders, relations, resources and tasks. All of them
     * replace shared lists and their owner codes, so two loads for different users must not
     * interleave.
     */
    private final Object dataLock = new Object();
    /**
     * Held only while updateSelectedUsers replaces selectedUsers and selectedFolders together and
     * reads the new users back.
     */
    private final Object membershipLock = new Object();
    /**
     * Starts as an empty array, so containsUserCode and updateSelectedUsers can loop over it
     * before any user is chosen.
     */
    private UserInfoData[] selectedUsers = new UserInfoData[0];
    /**
     * Every non-default folder that loadUsersAndFolders got from ProjectListLoader. Loops skip
     * entries with folder code 0 and compare user codes, because the array mixes all users.
     */
    private GroupFolderData[] userFolders;
    /**
     * One default folder per user whose access low bits are above 0. Index 0 is the logged-in
     * user's own, created with access 130. findFolder searches here when asked for folder code 0.
     */
    private GroupFolderData[] defaultFolders;
    /**
     * Folder half of this panel's own selection. setModuleSelectedUsers passes it back into
     * updateSelectedUsers and needs it to be non-null.
     */
    private GroupFolderData[] selectedFolders;
    /**
     * Returned both as the module panel and as the component listener, so the host adds
     * mainContent rather than this panel to the screen.
     */
    private UserSelectPanel mainContent;
    /**
     * Every tab component is a SheetCardPanel, and the code casts each one to SheetCardPanel
     * without checking. Anything else added here would throw ClassCastException.
     */
    JTabbedPane tabbedPane;
    /**
     * Local preference store, set in initialize. It holds the selected folder and view mode per
     * user and folder, and it also feeds the task window positions and print settings.
     */
    private PreferenceProperties localPrefs;
    private PreferenceProperties remotePrefs;
    /**
     * Created in initialize. It holds the tasks of the selected users per folder, and
     * collectTasks, putTask and removeTask read and update it.
     */
    TaskDataCache dataCache;
    /**
     * TaskLink rows of the user in relationsUserCode only. loadRelations refills it when a
     * different user is asked for, and updateRelation applies single changes.
     */
    ArrayList relations = new ArrayList();
    /**
     * LinkRecord rows for the user in resourcesUserCode. loadResources copies it to its caller
     * only after waiting on busyGuard, and updateAssignment applies single changes.
     */
    ArrayList resourceAssignments = new ArrayList();
    /**
     * Resource rows of resourcesUserCode's folders. loadResources clears and refills it.
     * getResourceList hands out this list itself, not a copy, when the user matches.
     */
    private ArrayList resourceList = new ArrayList();
    /**
     * Tasks already read by loadTasks for tasksUserCode, covering the folders in taskFolders.
     * saveTask and removeTask keep it in step when a loaded folder changes.
     */
    ArrayList taskList = new ArrayList();
    /**
     * Set not ready just before ResourceLoadTask starts in the background. loadResources waits on
     * it for at most 45000 ms before it copies resourceAssignments.
     */
    final com.uvc.WaitLock busyGuard = new com.uvc.WaitLock();
    /**
     * 0 means no relations are cached. clearUserCaches resets it, and loadRelations compares it
     * with the requested user before reloading.
     */
    private int relationsUserCode = 0;
    /**
     * Owner of resourceList and resourceAssignments. 0 forces the next loadResources to query
     * again.
     */
    private int resourcesUserCode = 0;
    /**
     * Owner of taskList. It is set only when loadTasks actually runs a query, and clearUserCaches
     * resets it together with clearing the lists.
     */
    private int tasksUserCode = 0;
    /**
     * Folders whose tasks taskList already holds. loadTasks queries only folders that are missing
     * here when the user has not changed.
     */
    ArrayList taskFolders = new ArrayList();
    private tasks.UserChooser userLookup;
    /**
     * Created for table reference 5 in the constructor. matchesFilter uses it for category
     * conditions, field type 8.
     */
    private FilterEvaluator filterEvaluator;
    private AdvancedSearchPanel searchPanel;
    /**
     * The advanced search view that searchPanel edits. isDataFound and updateModuleFilter read its
     * conditions and its match-any flag through searchPanel.getCriteria().
     */
    private SearchView searchCriteria;
    private com.uvc.ui.search.SearchActionHandler searchHandler;
    /**
     * Quick search field, created in addSearchControls. updateUI replaces it with the instance
     * that recreate returns.
     */
    SearchField searchField;
    /**
     * Timeline of the selected tab, or null when there are no tabs. Almost every command checks
     * it, because a user without folders has no tab.
     */
    ProjectTimelinePanel currentProject;
    /**
     * Resource view paired with currentProject in the same SheetCardPanel. Both are always
     * replaced together.
     */
    private ResourceTimeLine currentResourceView;
    /**
     * Diagram popup. Indexes 0 to 3 are the Select, Move, Resize and New Relation radio items, 4 a
     * separator, 5 Open, 6 Delete, 7 Relations and 8 Resources. The show methods address items by
     * these indexes.
     */
    private ContextPopupMenu taskPopupMenu;
    private ContextPopupMenu diagramPopupMenu;
    /**
     * Row popup. Index 0 New Task, 1 New Task Group, 2 New Resource, 3 Open, 4 Delete, 6 Move, 7
     * Copy, 9 Indent, 10 Unindent, 12 Relations, 13 Resources, 14 Categories, 16 Forward, 17
     * Print, 19 Expand all; 5, 8, 11, 15 and 18 are separators. Adding items shifts these indexes.
     */
    private ContextPopupMenu popupMenu;
    /**
     * Copy and move targets in the row popup. setCurrentUser empties and rebuilds both, together
     * with the matching Project menu submenus.
     */
    private LocalizedMenu copyTasksMenu;
    private LocalizedMenu moveTasksMenu;
    /**
     * Project menu versions of the copy and move targets. They are created in setupMainMenuItems,
     * which must run before setCurrentUser clears them.
     */
    private LocalizedMenu copyTasksSubmenu;
    private LocalizedMenu moveTasksSubmenu;
    /**
     * True while setCurrentUser removes and adds tabs, so that stateChanged ignores the selection
     * events this causes.
     */
    private boolean updatingSelection = false;
    /**
     * True while selectViewMode sets a view toggle, so that onViewToggled returns and does not
     * apply the mode a second time.
     */
    private boolean switchingTab = false;
    /**
     * Set by updateUIMainMenu and showTaskContextMenu. When it is true, New Task and New Task
     * Group do not pass the selected row's task id to openTaskWindow.
     */
    private boolean noTaskSelected = false;
    /**
     * Set from commands of the form "LinksAction" followed by a number. It holds the link type
     * chosen before New Relation mode is switched on.
     */
    int linkType = 0;
    /**
     * Filled in the static block. Index 0 to 4 match the Black, Red, Gray, Orange and Blue
     * commands, which pass the same indexes to setLinkColorIndex.
     */
    static Color linkColors[];
    ImageIcon alarmIcon;
    /**
     * Runs TabRefreshListener every 5000 ms, first after 60000 ms. cleanup stops it and drops the
     * reference.
     */
    private Timer refreshTimer;
    private LocalizedMenu projectMenu;
    private LocalizedMenu extraMenu;
    private LocalizedMenu menuGroup;
    private RadioMenuItem ganttViewItem;
    private RadioMenuItem resourceViewItem;
    /**
     * View menu check item. updateUIMainMenu copies advancedSearchButton's state into it, and its
     * command clicks that button.
     */
    private com.uvc.ui.ToggleMenuItem searchBarButton;
    private com.uvc.ui.ToolButton newTaskButton;
    private com.uvc.ui.ToolButton openButton;
    private com.uvc.ui.ToolButton deleteButton;
    private com.uvc.ui.ToolButton indentButton;
    private com.uvc.ui.ToolButton unindentButton;
    private com.uvc.ui.ToolButton forwardButton;
    private CategoryActionButton categoryButton;
    private com.uvc.ui.ToolButton printButton;
    /**
     * In one ButtonGroup with resourceViewButton. Many methods read which of the two is selected
     * to decide whether tasks or resources are acted on.
     */
    ToggleToolButton ganttViewButton;
    ToggleToolButton resourceViewButton;
    /**
     * Shows or hides the advanced search panel. isDataFound and applySearchFilter treat its
     * selected state as "advanced search is active".
     */
    ToggleToolButton advancedSearchButton;
    private ToggleToolButton selectButton;
    private ToggleToolButton moveButton;
    private ToggleToolButton resizeButton;
    private DropDownToggleButton newRelationButton;
    ContextPopupMenu diagramLinkMenu;
    /**
     * Hidden at first and shown only in resource view. While it is selected, loadFolderItems
     * gathers tasks from all of the user's tabs instead of one folder.
     */
    private ToggleToolButton applyAllButton;
    /**
     * Created in addSearchControls. setCurrentUser enables it only while the logged-in user views
     * their own projects.
     */
    private JButton sharingButton;
    /**
     * One SearchState per other module, keyed by the ModuleType ordinal. getModuleState creates
     * each entry on first use.
     */
    private ArrayMap moduleStates = new ArrayMap();
    /**
     * This panel's own search state. Its searchText holds the quick text last applied, and its id
     * sets hold server matches for quick or advanced search.
     */
    private final SearchState searchState = new SearchState();
    /**
     * Set when an advanced search runs and cleared when a quick text is applied. It makes
     * setSearchVisible refresh even when no quick text was set.
     */
    private boolean searchPending = false;
    /**
     * True when taskPopupMenu was last opened over the resource view. The Diagram commands then
     * act on the resource view's selection instead of the timeline's focused node.
     */
    private boolean resourceContext = false;
    private JPanel searchCardPanel;
    private JPanel searchCardHolder;
    /**
     * A CollapsiblePanel holding the advanced search card. setSearchVisible expands or collapses
     * it.
     */
    private JPanel searchHost;
    /**
     * Set not ready while ProjectListLoader fills the folder list in the background.
     * loadUsersAndFolders waits on it for at most 45000 ms.
     */
    final com.uvc.WaitLock resourcesLock = new com.uvc.WaitLock();
    /**
     * Built lazily by getMyProjectsUser and reused, so every list and lookup shares the same My
     * Projects object.
     */
    private UserInfoData myProjectsUser = null;
    /**
     * Access entries for table 5, loaded only for GOLD1 users. While it is null,
     * getUserAccessEntry asks userPrefs instead.
     */
    private AccessEntry accessEntries[];
    /**
     * The comma-joined user codes last sent to the server. updateSelectedUsers makes the remote
     * call only when the newly joined list differs from this.
     */
    private String activeUserKey = "";
    /**
     * Link items handed out by getModuleUILinkItems, keyed by the caller's key.
     * updateModuleUILinkItems finds them here and releaseModuleUILinkItems drops them.
     */
    private ArrayMap linkItems;

    /**
     * Builds the layout, the tabbed pane, the popup menus and the advanced search panel. Data and
     * preferences are not loaded until initialize.
     */
    public MainPanel(Frame frame1, GlobalPoolInterface globalpoolinterface, AbstractApplication abstractapplication)
    {
        // Set before buildLayout runs, because Swing may call overridden methods while the panel
        // is being constructed.
        linkItems = new ArrayMap();
        // Creates searchHost, searchCardHolder and searchCardPanel. The search panel setup below
        // adds to them, so this call has to come first.
        buildLayout();
        globalPool = globalpoolinterface;
        frame = frame1;
        application = (com.uvc.MainApplication)abstractapplication;
        // Comes from the pluggable extensions and has bold active tab titles. Only the wrapped
        // JTabbedPane is kept and added in the center.
        AdvancedTabbedPaneInterface advancedtabbedpaneinterface = SwingPluggableExtensions.createTabbedPane();
        advancedtabbedpaneinterface.setBoldActiveTab(true);
        tabbedPane = advancedtabbedpaneinterface.getTabbedPane();
        add(tabbedPane, "Center");
        mainContent = new UserSelectPanel(frame1, globalPool, this, application);
        alarmIcon = new ImageIcon(getClass().getResource("/Icons/alarm.gif"));
        popupMenu = new ContextPopupMenu();
        // Each item's command comes back to actionPerformed. The popup's item order fixes the
        // indexes that showTaskContextMenu and showResourceContextMenu enable by.
        JMenuItem popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "New_Task", "New_Task...", "NewTaskAction", this, true, false, false), true);
        popupMenu.add(popupItem);
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "New_Task_Group...", "NewTaskGroupAction", this));
        popupMenu.add(popupItem);
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "New_Resource...", "NewResourceAction", this));
        popupMenu.add(popupItem);
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Open", "Open...", "OpenAction", this), true);
        popupMenu.add(popupItem);
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Delete", "Delete...", "DeleteTaskAction", this), true);
        popupMenu.add(popupItem);
        popupMenu.add(new MenuSeparator());
        // Created empty. setCurrentUser fills it with one MoveAction item per writable folder of
        // the viewed user.
        moveTasksMenu = new LocalizedMenu("Resources/Project/LocaleInfo", "Move_Task(s)_to", "MoveAction", false);
        popupMenu.add(moveTasksMenu);
        // Created empty. setCurrentUser fills it with one submenu per user that has writable
        // folders, each holding DuplicateAction items.
        copyTasksMenu = new LocalizedMenu("Resources/Project/LocaleInfo", "Copy_Task(s)_to", "DuplicateAction", false);
        popupMenu.add(copyTasksMenu);
        popupMenu.add(new MenuSeparator());
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Indent", "Indent", "IndentAction", this));
        popupMenu.add(popupItem);
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Unindent", "Unindent", "UnindentAction", this));
        popupMenu.add(popupItem);
        popupMenu.add(new MenuSeparator());
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Relations/Predecessors...", "LinksAction", this));
        popupMenu.add(popupItem);
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Task_Resources...", "ResourcesAction", this));
        popupMenu.add(popupItem);
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Categories", "Categories...", "CategoryAction", this, true, false, false), true);
        popupMenu.add(popupItem);
        popupMenu.add(new MenuSeparator());
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Forward_via_e-mail", "Forward_via_e-mail...", "ForwardAction", this), true);
        popupMenu.add(popupItem);
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Print", "Print...", "PrintAction", this), true);
        popupMenu.add(popupItem);
        popupMenu.add(new MenuSeparator());
        popupItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Expand_all", "ExpandAllAction", this));
        popupMenu.add(popupItem);
        // The four radio items at indexes 0 to 3 share one ButtonGroup, so only one diagram tool
        // shows as selected at a time.
        taskPopupMenu = new ContextPopupMenu();
        ButtonGroup group = new ButtonGroup();
        // The Select, Move, Resize and New Relation commands are also used by the toolbar tool
        // buttons, and both paths set the diagram mode the same way.
        JMenuItem diagramItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Select", "DiagramSelectAction", this));
        taskPopupMenu.add(diagramItem);
        group.add(diagramItem);
        diagramItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Move", "DiagramMoveAction", this));
        taskPopupMenu.add(diagramItem);
        group.add(diagramItem);
        diagramItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Resize", "DiagramResizeAction", this));
        taskPopupMenu.add(diagramItem);
        group.add(diagramItem);
        diagramItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "New_Relation", "DiagramNewRelationAction", this));
        taskPopupMenu.add(diagramItem);
        group.add(diagramItem);
        taskPopupMenu.add(new MenuSeparator());
        // Index 6 is the Delete item. The show methods switch its command between
        // DiagramDeleteTaskAction and DiagramDeleteResourceAction depending on where the menu
        // opens.
        diagramItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Open", "Open...", "DiagramEditTaskAction", this), true);
        taskPopupMenu.add(diagramItem);
        diagramItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Delete", "Delete...", "DiagramDeleteTaskAction", this), true);
        taskPopupMenu.add(diagramItem);
        diagramItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Relations/Predecessors...", "DiagramRelationsAction", this));
        taskPopupMenu.add(diagramItem);
        diagramItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Task_Resources...", "DiagramResourcesAction", this));
        taskPopupMenu.add(diagramItem);
        // Index 0 is Delete Link, 1 is the Link Color menu and 2 is the Type menu. showTaskPopup
        // picks radio items in 1 and 2 by the relation's color and linkType.
        diagramPopupMenu = new ContextPopupMenu();
        // Deletes the selected link unless its source task is read-only.
        diagramItem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Delete_Link", "DiagramDeleteLinkAction", this), true);
        diagramPopupMenu.add(diagramItem);
        // Its five radio items follow the linkColors order, so a relation's stored color index is
        // also the index of its menu item.
        diagramItem = new LocalizedMenu("Resources/Project/LocaleInfo", "Link_Color", null, false);
        group = new ButtonGroup();
        RadioMenuItem submenuItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Black", "BlackLinkAction", this));
        ((LocalizedMenu) diagramItem).add(submenuItem);
        group.add(submenuItem);
        submenuItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Red", "RedLinkAction", this));
        ((LocalizedMenu) diagramItem).add(submenuItem);
        group.add(submenuItem);
        submenuItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Gray", "GrayLinkAction", this));
        ((LocalizedMenu) diagramItem).add(submenuItem);
        group.add(submenuItem);
        submenuItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Orange", "OrangeLinkAction", this));
        ((LocalizedMenu) diagramItem).add(submenuItem);
        group.add(submenuItem);
        submenuItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Blue", "BlueLinkAction", this));
        ((LocalizedMenu) diagramItem).add(submenuItem);
        group.add(submenuItem);
        diagramPopupMenu.add(diagramItem);
        diagramItem = new LocalizedMenu("Resources/Project/LocaleInfo", "Type", null, false);
        group = new ButtonGroup();
        // Item i gets the command "LinksAction>" followed by i. actionPerformed strips the prefix
        // and passes i to setRelationType, so the order of the names fixes the stored link type
        // codes.
        String linkTypeNames[] = resources.ResourceLoader.getStringArray("ProjectLinkType");
        for(int i = 0; i < linkTypeNames.length; i++)
        {
            submenuItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create(null, linkTypeNames[i], "LinksAction>" + i, this));
            ((LocalizedMenu) diagramItem).add(submenuItem);
            group.add(submenuItem);
        }

        diagramPopupMenu.add(diagramItem);
        // Tab changes go to stateChanged, which makes the newly selected tab's timeline and
        // resource view current.
        tabbedPane.addChangeListener(this);
        searchHandler = new com.uvc.ui.search.SearchActionHandler(this);
        // Table reference 5, the same value this panel passes to addModuleItemHandler and to the
        // access lookups.
        filterEvaluator = new FilterEvaluator(application, 5);
        // A new standard search view with a localized name. The advanced panel edits this view's
        // conditions.
        searchCriteria = new SearchView(0, LocaleUtils.getString("Resources/LocaleInfo", "New_Search_View"), shared.SearchViewKind.STANDARD, null, 0, 1, true);
        userLookup = new tasks.UserChooser(5, application);
        // The search handler is built with this panel, and userLookup gets its users later in
        // loadUsersAndFolders.
        searchPanel = new AdvancedSearchPanel(searchCriteria, userLookup, null, searchHandler, application);
        searchCardPanel.add(searchPanel, "North");
        searchPanel.setMinimumSize(new Dimension(10, 10));
        // Minimum and preferred sizes are set after the panel is added to the North of
        // searchCardPanel. The collapsible host then sizes the expanded panel from them.
        searchPanel.setPreferredSize(new Dimension(300, 150));
        ((CollapsiblePanel)searchHost).setup(searchCardHolder, new JPanel[] {
            searchCardPanel
        }, null, null);
        // keyPressed listens for Enter in this input and runs the advanced search.
        searchPanel.getInputComponent().addKeyListener(this);
    }

    /**
     * Row popup that the tree views show. Its item indexes are listed at the popupMenu field.
     */
    JPopupMenu getPopupMenu()
    {
        return popupMenu;
    }

    /**
     * The user combo shows each user with the folder or lock icon that loadUsersAndFolders sets.
     */
    void setUserCombo(com.uvc.gui.StyledComboBox styledcombobox)
    {
        // Keeps the default look for text and selection colors and adds only the icon.
        styledcombobox.setRenderer(new javax.swing.DefaultListCellRenderer() {
            public java.awt.Component getListCellRendererComponent(javax.swing.JList jlist, Object value, int index, boolean isSelected, boolean cellHasFocus)
            {
                // The super call sets the text and colors first. Only UserInfoData values then get
                // their icon; any other value keeps the default rendering.
                super.getListCellRendererComponent(jlist, value, index, isSelected, cellHasFocus);
                if(value instanceof UserInfoData)
                    setIcon(((UserInfoData)value).getIcon());
                return this;
            }
        });
    }

    /**
     * Swing calls updateUI from JPanel's constructor before this class's field initializers run,
     * so each field is checked for null here.
     */
    public void updateUI()
    {
        super.updateUI();
        if(taskPopupMenu != null)
            SwingUtilities.updateComponentTreeUI(taskPopupMenu);
        if(diagramPopupMenu != null)
            SwingUtilities.updateComponentTreeUI(diagramPopupMenu);
        if(popupMenu != null)
            SwingUtilities.updateComponentTreeUI(popupMenu);
        if(taskFramePos != null)
            taskFramePos.updateWindowsUI();
        // recreate returns a new field built for the current look, and that replaces the stored
        // reference.
        if(searchField != null)
            searchField = searchField.recreate(this);
        if(diagramLinkMenu != null)
            diagramLinkMenu.updateUI();
    }

    /**
     * Passes the orientation on to the popup menus and task windows, which are not children of
     * this panel and so do not get it from Swing.
     */
    public void applyComponentOrientation(ComponentOrientation componentorientation)
    {
        super.applyComponentOrientation(componentorientation);
        if(taskPopupMenu != null)
            taskPopupMenu.applyComponentOrientation(componentorientation);
        if(diagramPopupMenu != null)
            diagramPopupMenu.applyComponentOrientation(componentorientation);
        if(popupMenu != null)
            popupMenu.applyComponentOrientation(componentorientation);
        taskFramePos.applyComponentOrientation(componentorientation);
    }

    /**
     * Only LOCALSTORE writes anything. It does nothing when no tab is open, since the keys need
     * the current user and folder.
     */
    public void saveUserProperties(UserPreferenceDataInterface.StoreType storeType)
    {
        if(currentProject == null)
            return;
        if(storeType == UserPreferenceDataInterface.StoreType.LOCALSTORE)
        {
            // setCurrentUser reads this key back to choose which tab to select the next time this
            // user is viewed.
            localPrefs.putInt(null, "ProjectSelected-" + currentProject.getUserCode(), currentProject.getFolderCode());
            // Every tab's view mode is stored, not just the visible one. For user 12 and folder 3
            // the key is "ProjectSelectedView-12-3".
            for(int i = 0; i < tabbedPane.getTabCount(); i++)
            {
                ProjectTimelinePanel projecttimelinepanel = ((SheetCardPanel)tabbedPane.getComponentAt(i)).getTimeline();
                String viewKey = "ProjectSelectedView-" + projecttimelinepanel.getUserCode() + '-' + projecttimelinepanel.getFolderCode();
                localPrefs.putInt(null, viewKey, ((SheetCardPanel)tabbedPane.getComponentAt(i)).getViewMode());
                // Each timeline and resource view also saves its own settings here, one tab at a
                // time.
                projecttimelinepanel.saveUserProperties();
                ((SheetCardPanel)tabbedPane.getComponentAt(i)).getResourceView().saveSettings();
            }

        }
    }

    /**
     * Gives preference panels only for the NORMAL type; every other type gets null.
     */
    public PluggablePanelInterface[] getPreferencePanels(PluggableModuleInterface.PreferencePanelType panelType)
    {
        if(panelType != PluggableModuleInterface.PreferencePanelType.NORMAL)
            return null;
        // Always returns three slots. Slots 1 and 2 stay null unless the user is GOLD1, so callers
        // must allow null entries.
        PluggablePanelInterface apluggablepanelinterface[] = new PluggablePanelInterface[3];
        apluggablepanelinterface[0] = new Project.prefs.ProjectPreferencePanel(userPrefs, application);
        if(userPrefs.isGoldUser("GOLD1", false, null, null))
        {
            apluggablepanelinterface[1] = new Project.prefs.SheetSetupPanel(this, application);
            apluggablepanelinterface[2] = new folders.SharingPreferencePanel(5, application, this);
        }
        return apluggablepanelinterface;
    }

    public PluggableModulePanelInterface getModulePanel()
    {
        return this;
    }

    public JPanel getPanel()
    {
        return mainContent;
    }

    /**
     * Runs after the user changes preferences. It copies the name and handle into the My Projects
     * entry, reloads the cache's preferences and refreshes each tab.
     */
    public void updatePreferences()
    {
        // The My Projects entry was built from these same preference fields in getMyProjectsUser,
        // so it is updated in place here.
        getMyProjectsUser().setHandle(userPrefs.handle);
        getMyProjectsUser().setFullName(userPrefs.firstName + ' ' + userPrefs.lastName);
        dataCache.reloadPreferences();
        // Each tab's timeline rereads its preferences and its resource view restores its settings.
        for(int i = 0; i < tabbedPane.getTabCount(); i++)
        {
            ((SheetCardPanel)tabbedPane.getComponentAt(i)).getTimeline().refreshPreferences();
            ((SheetCardPanel)tabbedPane.getComponentAt(i)).getResourceView().restoreSettings();
        }

        // A full refresh runs only when updateThemeColors reports a change, so a preference save
        // that leaves the colors alone does not reload the tabs.
        if(updateThemeColors())
            refreshScreen(RefreshScreenInterface.RefreshType.NORMAL, null);
    }

    /**
     * Copies the scheme's colors into the static DateBar and TaskRow state and returns true when
     * any bar color or the color mode changed.
     */
    private boolean updateThemeColors()
    {
        // Scheme slot 3 is the date bar color. When the scheme has none, a fixed green is used.
        Color color = UserPreferenceData.getColor(userPrefs.colorScheme, 3);
        if(color == null)
            color = new Color(32, 136, 64);
        DateBar.setColor(color);
        boolean changed = false;
        // Eight defaults, but only indexes 0 to 4 are taken from the scheme. Indexes 5 to 7 always
        // stay white.
        Color acolor[] = {
            new Color(70, 200, 120), new Color(64, 112, 255), new Color(255, 128, 128), Color.white, Color.lightGray, Color.white, Color.white, Color.white
        };
        // Scheme slots 4 to 8 map to bar colors 0 to 4. For example, when slot 6 is null, bar
        // color 2 keeps the default pink.
        for(int i = 0; i < 5; i++)
        {
            Color color1 = UserPreferenceData.getColor(userPrefs.colorScheme, 4 + i);
            if(color1 != null)
                acolor[i] = color1;
            // Compares the new colors with the current static ones before they are replaced, so
            // the method can tell whether a repaint is needed.
            if(!TaskRow.barColors[i].equals(acolor[i]))
                changed = true;
        }

        // The whole array is replaced. Every TaskRow reads the static field, so all open timelines
        // pick up the new colors.
        TaskRow.barColors = acolor;
        // A new color mode also counts as a change, even when all the colors are unchanged.
        if(userPrefs.colorMode != TaskRow.colorMode)
        {
            TaskRow.colorMode = userPrefs.colorMode;
            changed = true;
        }
        return changed;
    }

    public void setupTheme(Properties properties, boolean flag, boolean flag1)
    {
    }

    public ComponentListener getPanelListener()
    {
        return mainContent;
    }

    /**
     * Stops the refresh timer, forgets module search states, closes the task windows and releases
     * each tab's views.
     */
    public void cleanup()
    {
        if(refreshTimer != null)
            refreshTimer.stop();
        refreshTimer = null;
        moduleStates.clear();
        // Takes an array copy first, so the loop does not walk the manager's live collection while
        // windows close.
        Object windows[] = taskFramePos.getWindows().toArray();
        for(int i = 0; i < windows.length; i++)
            ((WindowInterface)windows[i]).doClose(false);

        // Each tab's timeline and resource view release their own resources. The tabs themselves
        // stay in the pane.
        for(int j = 0; j < tabbedPane.getTabCount(); j++)
        {
            ((SheetCardPanel)tabbedPane.getComponentAt(j)).getTimeline().cleanup();
            ((SheetCardPanel)tabbedPane.getComponentAt(j)).getResourceView().cleanup();
        }

    }

    /**
     * The border is the same for every layout type and flag.
     */
    public void screenLayoutChanged(PluggableModuleInterface.LayoutType layoutType, boolean flag)
    {
        setBorder(BorderFactory.createEmptyBorder(4, 0, 3, 0));
    }

    /**
     * userPrefs must be set before getMyProjectsUser runs, because that method reads the user's
     * name and handle from it.
     */
    public void initialize()
    {
        userPrefs = (UserPreferenceData)application.getUserPreferenceData();
        mainContent.initialize();
        // Links from the contact module call moduleUILinkActionPerformed and the
        // getModuleUILinkItems family.
        application.registerModuleUILinkListener(this, ApplicationInterface.ModuleType.CONTACT);
        // Registers this panel as the item handler for table 5, which routes openItem, deleteItems
        // and the other item calls here.
        application.addModuleItemHandler(this, 5);
        currentUser = getMyProjectsUser();
        dataCache = new TaskDataCache(application, userPrefs);
        // Ticks every 5000 ms, with the first tick after a 60000 ms delay, so nothing refreshes
        // during the first minute.
        refreshTimer = new Timer(5000, new TabRefreshListener(this));
        refreshTimer.setInitialDelay(60000);
        refreshTimer.start();
        // Both stores are read once here. setCurrentUser and saveUserProperties use localPrefs
        // from now on.
        localPrefs = userPrefs.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE);
        remotePrefs = userPrefs.getUserProperties(UserPreferenceDataInterface.StoreType.REMOTESTORE);
        // Task windows use the local store to remember their positions.
        taskFramePos.setPreferences(localPrefs);
        // Sets the static colors once at startup. The result is ignored because nothing is on
        // screen yet to repaint.
        updateThemeColors();
    }

    /**
     * Cells start 30 pixels in. Column 2 of width 100 gives x = 230, and a row gives y = row times
     * the height.
     */
    public JComponent createComponent(int i, int column, int row, int l, int i1, int mode, boolean refreshBeforePrint, Dimension dimension, int scale)
    {
        // The Gantt toggle decides whether the timeline or the resource view is printed for this
        // cell.
        if(ganttViewButton.isSelected())
            return new PrintPreviewComponent(this, currentProject, 30 + column * dimension.width, row * dimension.height, mode, refreshBeforePrint, dimension, scale);
        else
            return new PrintPreviewComponent(this, currentResourceView, 30 + column * dimension.width, row * dimension.height, mode, refreshBeforePrint, dimension, scale);
    }

    /**
     * Switches the whole panel to another user. It saves the old tabs' state, rebuilds the copy
     * and move menus, recreates one tab per folder and restores the saved selection and view mode.
     */
    public void setCurrentUser(UserInfoData userinfodata)
    {
        // Saves the outgoing tabs' selection and view modes before they are removed below.
        if(currentProject != null)
            saveUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE);
        currentUser = userinfodata;
        // Only the logged-in user's own projects can be shared, so the button is off while another
        // user is viewed.
        sharingButton.setEnabled(currentUser.getUserCode() == globalPool.getUserIDCode());
        ArrayList users = new ArrayList();
        ArrayList folders = new ArrayList();
        // This panel's own selection becomes just the new user with no folders. The true flag is
        // passed through to updateSelectedUsers.
        users.add(currentUser);
        updateSelectedUsers(users, folders, true);
        // From here until the tabs are rebuilt, tab changes must not make a half-built tab
        // current.
        updatingSelection = true;
        // The old views release their resources before removeAll drops them.
        for(int i = 0; i < tabbedPane.getTabCount(); i++)
        {
            ((SheetCardPanel)tabbedPane.getComponentAt(i)).getTimeline().cleanup();
            ((SheetCardPanel)tabbedPane.getComponentAt(i)).getResourceView().cleanup();
        }

        moveTasksMenu.removeAll();
        copyTasksMenu.removeAll();
        moveTasksSubmenu.removeAll();
        copyTasksSubmenu.removeAll();
        // Copy targets cover every user in the list, not only the viewed one, so tasks can be
        // copied into other users' writable folders.
        for(Iterator iterator = userList.iterator(); iterator.hasNext();)
        {
            UserInfoData userinfodata1 = (UserInfoData)iterator.next();
            LocalizedMenu copyMenu = new LocalizedMenu(null, userinfodata1.toString(), null, false);
            LocalizedMenu copySubmenu = new LocalizedMenu(null, userinfodata1.toString(), null, false);
            // The user's default folder is a copy target only when their access low 4 bits equal
            // 2, the same level this code checks everywhere else before allowing edits.
            GroupFolderData groupfolderdata = findFolder(userinfodata1.getUserCode(), 0);
            if(groupfolderdata != null && (userinfodata1.getAccessType() & 0xf) == 2)
            {
                // Commands take the form "DuplicateAction", the user code, "_" and the folder
                // code. For user 12 and folder 7 that is "DuplicateAction12_7".
                copyMenu.add(new ActionMenuItem(com.uvc.ui.LocalizedAction.create(null, groupfolderdata.toString(), "DuplicateAction" + userinfodata1.getUserCode() + "_0", this)));
                copySubmenu.add(new ActionMenuItem(com.uvc.ui.LocalizedAction.create(null, groupfolderdata.toString(), "DuplicateAction" + userinfodata1.getUserCode() + "_0", this)));
            }
            // Default folders (code 0), other users' folders and read-only folders are skipped
            // here.
            for(int k = 0; k < userFolders.length; k++)
            {
                GroupFolderData folder = userFolders[k];
                if(folder.getFolderCode() == 0 || folder.getUserCode() != userinfodata1.getUserCode() || folder.isReadOnly())
                    continue;
                copyMenu.add(new ActionMenuItem(com.uvc.ui.LocalizedAction.create(null, folder.toString(), "DuplicateAction" + userinfodata1.getUserCode() + "_" + folder.getFolderCode(), this)));
                copySubmenu.add(new ActionMenuItem(com.uvc.ui.LocalizedAction.create(null, folder.toString(), "DuplicateAction" + userinfodata1.getUserCode() + "_" + folder.getFolderCode(), this)));
            }

            // A user with no writable target gets no submenu, which keeps empty entries out of the
            // copy menus.
            if(copyMenu.getMenuComponentCount() > 0)
            {
                copyTasksMenu.add(copyMenu);
                copyTasksSubmenu.add(copySubmenu);
            }
        }

        // Removing all tabs fires stateChanged, which does nothing while updatingSelection is
        // true.
        tabbedPane.removeAll();
        // Defaults to 0 when nothing is stored for this user. Folder code 0 is the default folder.
        int savedFolderCode = localPrefs.getInt(null, "ProjectSelected-" + currentUser.getUserCode(), 0);
        currentProject = null;
        currentResourceView = null;
        GroupFolderData defaultFolder = findFolder(currentUser.getUserCode(), 0);
        // The default folder gets a tab only when the user's access to it is above 0. Its tab
        // comes first and becomes current to start with.
        if(defaultFolder != null && (defaultFolder.getUserAccess() & 0xf) > 0)
        {
            currentResourceView = new ResourceTimeLine(defaultFolder, this, globalPool, application);
            currentProject = new ProjectTimelinePanel(defaultFolder, this, currentResourceView, globalPool, application);
            tabbedPane.addTab(currentProject.getName() + "    ", new SheetCardPanel(currentProject, currentResourceView));
            // The default folder is a move target only with access level 2. Its command is
            // "MoveAction0", which actionPerformed parses to folder 0.
            if((currentUser.getAccessType() & 0xf) == 2)
            {
                moveTasksMenu.add(new ActionMenuItem(com.uvc.ui.LocalizedAction.create(null, currentProject.getName(), "MoveAction0", this)));
                moveTasksSubmenu.add(new ActionMenuItem(com.uvc.ui.LocalizedAction.create(null, currentProject.getName(), "MoveAction0", this)));
            }
        }
        // Adds one tab per non-default folder of the viewed user, in userFolders order.
        for(int j1 = 0; j1 < userFolders.length; j1++)
        {
            GroupFolderData groupfolderdata3 = userFolders[j1];
            if(groupfolderdata3.getFolderCode() == 0 || groupfolderdata3.getUserCode() != currentUser.getUserCode())
                continue;
            ResourceTimeLine resourcetimeline = new ResourceTimeLine(groupfolderdata3, this, globalPool, application);
            ProjectTimelinePanel projecttimelinepanel = new ProjectTimelinePanel(groupfolderdata3, this, resourcetimeline, globalPool, application);
            SheetCardPanel sheetcardpanel = new SheetCardPanel(projecttimelinepanel, resourcetimeline);
            // Read-only folders still get a tab but are not offered as move targets.
            if(!groupfolderdata3.isReadOnly())
            {
                moveTasksMenu.add(new ActionMenuItem(com.uvc.ui.LocalizedAction.create(null, projecttimelinepanel.getName(), "MoveAction" + groupfolderdata3.getFolderCode(), this)));
                moveTasksSubmenu.add(new ActionMenuItem(com.uvc.ui.LocalizedAction.create(null, projecttimelinepanel.getName(), "MoveAction" + groupfolderdata3.getFolderCode(), this)));
            }
            tabbedPane.addTab(projecttimelinepanel.getName() + "    ", sheetcardpanel);
            // The saved folder wins. When there is no default-folder tab, the first folder tab is
            // used instead. For example, with saved code 7 and folders 3, 7 and 9, the tab for 7
            // ends up selected.
            if(savedFolderCode == groupfolderdata3.getFolderCode() || currentProject == null)
            {
                currentProject = projecttimelinepanel;
                currentResourceView = resourcetimeline;
                tabbedPane.setSelectedComponent(sheetcardpanel);
            }
        }

        // Cleared before selectViewMode, whose toggle changes must reach the selected tab.
        updatingSelection = false;
        // With no tab at all, both current views stay null and no view mode is restored.
        if(currentProject != null)
        {
            String viewKey = "ProjectSelectedView-" + currentProject.getUserCode() + '-' + currentProject.getFolderCode();
            selectViewMode(localPrefs.getInt(null, viewKey, 0));
        }
    }

    public Dimension getPreferredSize()
    {
        // Reports 0 by 0 no matter what it holds.
        return new Dimension(0, 0);
    }

    /**
     * Builds the Project menu and the View menu entries once, in PHASE1. Every later phase gets
     * null.
     */
    public List setupMainMenuItems(ModuleActionComponentsInterface.LoadingPhase phase)
    {
        if(phase != ModuleActionComponentsInterface.LoadingPhase.PHASE1)
            return null;
        ArrayList arraylist = new ArrayList();
        // The menu's item order fixes the indexes that updateUIMainMenu enables by: 4 New Task, 5
        // New Task Group, 6 New Resource, 7 Open, 8 Delete, 10 Move, 11 Copy, 13 Indent, 14
        // Unindent, 16 Relations, 17 Resources, 18 Categories, 20 Forward.
        projectMenu = new LocalizedMenu("Resources/Project/LocaleInfo", "Project", "ProjectMenuAction", true);
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MENUBAR, -1, projectMenu));
        projectMenu.addMenuHandler(this);
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.VIEW, -1, new MenuSeparator()));
        // Radio items in the View menu that mirror the toolbar view toggles. Their commands click
        // those toggles in actionPerformed.
        ganttViewItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Gantt_View", "ShowAction", this));
        resourceViewItem = new RadioMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Resource_View", "ShowAction2", this));
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.VIEW, -1, ganttViewItem));
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.VIEW, -1, resourceViewItem));
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.VIEW, -1, new MenuSeparator()));
        // Its command clicks advancedSearchButton, so the menu item and the toolbar button stay
        // one control.
        searchBarButton = new com.uvc.ui.ToggleMenuItem(com.uvc.ui.LocalizedAction.create("Resources/LocaleInfo", "Search_Bar", "Search_Bar", "FindToggleButtonAction", this, true, false, false));
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.VIEW, -1, searchBarButton));
        JMenuItem item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Setup_Sheets...", "SetupSheetsAction", this));
        projectMenu.add(item);
        projectMenu.add(new MenuSeparator());
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/LocaleInfo", "New_Sheet", "NewFolderAction", this), true);
        projectMenu.add(item);
        projectMenu.add(new MenuSeparator());
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "New_Task", "New_Task...", "NewTaskAction", this, true, false, false), true);
        projectMenu.add(item);
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "New_Task_Group...", "NewTaskGroupAction", this));
        projectMenu.add(item);
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "New_Resource...", "NewResourceAction", this));
        projectMenu.add(item);
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Open", "Open...", "OpenAction", this), true);
        projectMenu.add(item);
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Delete", "Delete...", "DeleteTaskAction", this), true);
        projectMenu.add(item);
        projectMenu.add(new MenuSeparator());
        // Filled later by setCurrentUser, which adds move targets for the viewed user's writable
        // folders.
        moveTasksSubmenu = new LocalizedMenu("Resources/Project/LocaleInfo", "Move_Task(s)_to", "MoveAction", false);
        projectMenu.add(moveTasksSubmenu);
        copyTasksSubmenu = new LocalizedMenu("Resources/Project/LocaleInfo", "Copy_Task(s)_to", "DuplicateAction", false);
        projectMenu.add(copyTasksSubmenu);
        projectMenu.add(new MenuSeparator());
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Indent", "Indent", "IndentAction", this));
        projectMenu.add(item);
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Unindent", "Unindent", "UnindentAction", this));
        projectMenu.add(item);
        projectMenu.add(new MenuSeparator());
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Relations/Predecessors...", "LinksAction", this));
        projectMenu.add(item);
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Task_Resources...", "ResourcesAction", this));
        projectMenu.add(item);
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Categories", "Categories...", "CategoryAction", this, true, false, false), true);
        projectMenu.add(item);
        projectMenu.add(new MenuSeparator());
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Forward_via_e-mail", "Forward_via_e-mail...", "ForwardAction", this), true);
        projectMenu.add(item);
        projectMenu.add(new MenuSeparator());
        item = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Expand_all", "ExpandAllAction", this));
        projectMenu.add(item);
        return arraylist;
    }

    /**
     * For VIEW it only mirrors the toolbar toggle states. For DEFAULT it enables Project menu
     * items by index from the selection. Other parent types are ignored.
     */
    public void updateUIMainMenu(JMenu jmenu, ModuleActionComponentsInterface.ParentType parentType)
    {
        if(parentType == ModuleActionComponentsInterface.ParentType.VIEW)
        {
            ganttViewItem.setSelected(ganttViewButton.isSelected());
            resourceViewItem.setSelected(resourceViewButton.isSelected());
            searchBarButton.setSelected(advancedSearchButton.isSelected());
            return;
        }
        if(parentType != ModuleActionComponentsInterface.ParentType.DEFAULT)
            return;
        // In resource view this is always null, so the task-only items are disabled there.
        ProjectTask projecttask = getSelectedTask();
        noTaskSelected = projecttask == null;
        int focusedRow = 0;
        if(currentProject != null)
            focusedRow = currentProject.getTimeline().b();
        // Indent and Unindent also need the value from getTimeline().b() to be above 0. In
        // resource view, Open and Delete (indexes 7 and 8) depend on the selected resource node
        // instead of the task.
        boolean inResourceView = resourceViewButton.isSelected();
        ((JMenuItem)projectMenu.getMenuComponent(4)).setEnabled(currentProject != null && !currentProject.isReadOnly());
        ((JMenuItem)projectMenu.getMenuComponent(5)).setEnabled(currentProject != null && !currentProject.isReadOnly());
        ((JMenuItem)projectMenu.getMenuComponent(6)).setEnabled(currentResourceView != null && !currentResourceView.isReadOnly());
        if(!inResourceView)
        {
            ((JMenuItem)projectMenu.getMenuComponent(7)).setEnabled(projecttask != null);
            ((JMenuItem)projectMenu.getMenuComponent(8)).setEnabled(projecttask != null && !projecttask.isReadOnly());
        } else
        {
            ((JMenuItem)projectMenu.getMenuComponent(7)).setEnabled(currentResourceView != null && currentResourceView.getSelectedResourceNode() != null && !currentResourceView.isReadOnly());
            ((JMenuItem)projectMenu.getMenuComponent(8)).setEnabled(currentResourceView != null && currentResourceView.getSelectedResourceNode() != null && !currentResourceView.isReadOnly());
        }
        ((JMenuItem)projectMenu.getMenuComponent(10)).setEnabled(projecttask != null && !projecttask.isReadOnly());
        ((JMenuItem)projectMenu.getMenuComponent(11)).setEnabled(projecttask != null && !projecttask.isReadOnly());
        ((JMenuItem)projectMenu.getMenuComponent(13)).setEnabled(focusedRow > 0 && projecttask != null && !projecttask.isReadOnly());
        ((JMenuItem)projectMenu.getMenuComponent(14)).setEnabled(focusedRow > 0 && projecttask != null && !projecttask.isReadOnly());
        ((JMenuItem)projectMenu.getMenuComponent(16)).setEnabled(projecttask != null && projecttask.recordType == 5 && !projecttask.isReadOnly());
        ((JMenuItem)projectMenu.getMenuComponent(17)).setEnabled(projecttask != null && projecttask.recordType == 5 && !projecttask.isReadOnly());
        ((JMenuItem)projectMenu.getMenuComponent(18)).setEnabled(projecttask != null && !projecttask.isReadOnly());
        ((JMenuItem)projectMenu.getMenuComponent(20)).setEnabled(projecttask != null);
    }

    /**
     * Creates the toolbar in PHASE1 and returns null for later phases. The buttons are kept in
     * fields so updateToolbarState can enable and hide them.
     */
    public List setupToolbarItems(ModuleActionComponentsInterface.LoadingPhase phase)
    {
        if(phase != ModuleActionComponentsInterface.LoadingPhase.PHASE1)
            return null;
        ArrayList arraylist = new ArrayList();
        newTaskButton = new ToolbarButton();
        // "NewAction" is resolved in actionPerformed to NewTaskAction or NewResourceAction
        // depending on the selected view. updateToolbarState changes the label to match.
        newTaskButton.setAction(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "New_Task", "New_Task...", "NewAction", this, true, false, false));
        newTaskButton.setIconName("Project/New");
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, newTaskButton));
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, new ToolbarSeparator()));
        openButton = new ToolbarButton();
        openButton.putClientProperty("hideActionText", Boolean.TRUE);
        openButton.setAction(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Open", "Open...", "OpenAction", this));
        openButton.setIconName("Project/Open");
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, openButton));
        deleteButton = new ToolbarButton();
        deleteButton.putClientProperty("hideActionText", Boolean.TRUE);
        deleteButton.setAction(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Delete", "Delete...", "DeleteTaskAction", this));
        deleteButton.setIconName("Project/Delete");
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, deleteButton));
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, new ToolbarSeparator()));
        indentButton = new ToolbarButton();
        indentButton.putClientProperty("hideActionText", Boolean.TRUE);
        indentButton.setAction(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Indent", "Indent", "IndentAction", this));
        indentButton.setIconName("Project/Indent");
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, indentButton));
        unindentButton = new ToolbarButton();
        unindentButton.putClientProperty("hideActionText", Boolean.TRUE);
        unindentButton.setAction(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Unindent", "Unindent", "UnindentAction", this));
        unindentButton.setIconName("Project/Unindent");
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, unindentButton));
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, new ToolbarSeparator()));
        forwardButton = new ToolbarButton();
        forwardButton.putClientProperty("hideActionText", Boolean.TRUE);
        forwardButton.setAction(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Forward_via_e-mail", "Forward_via_e-mail...", "ForwardAction", this));
        forwardButton.setIconName("Project/Forward");
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, forwardButton));
        printButton = new ToolbarButton();
        printButton.putClientProperty("hideActionText", Boolean.TRUE);
        printButton.setAction(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Print", "Print...", "PrintAction", this));
        printButton.setIconName("Project/Print");
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, printButton));
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, new ToolbarSeparator()));
        categoryButton = new CategoryActionButton(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Categories", "Categories...", "CategoryAction", this, true, false, false), "CategoryTypeAction", this, application, CategoryData.ViewType.PROJECT);
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, categoryButton));
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, new ToolbarSeparator()));
        // The two view toggles form one exclusive group, so exactly one of ganttViewButton and
        // resourceViewButton is selected once either has been set.
        ButtonGroup buttongroup = new ButtonGroup();
        ganttViewButton = new ToolbarToggleButton();
        ganttViewButton.setAction(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Gantt_View", null, null));
        ganttViewButton.setIconName("MainToolbarEmpty");
        ganttViewButton.setHorizontalTextPosition(0);
        buttongroup.add(ganttViewButton);
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, ganttViewButton));
        // The Quaqua look and feel reads these client properties and styles the pair as west and
        // east halves.
        ganttViewButton.putClientProperty("Quaqua.Button.style", "toggleWest");
        resourceViewButton = new ToolbarToggleButton();
        resourceViewButton.setAction(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Resource_View", null, null));
        resourceViewButton.setIconName("MainToolbarEmpty");
        resourceViewButton.setHorizontalTextPosition(0);
        buttongroup.add(resourceViewButton);
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, resourceViewButton));
        resourceViewButton.putClientProperty("Quaqua.Button.style", "toggleEast");
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, new ToolbarSeparator()));
        advancedSearchButton = new ToolbarToggleButton();
        advancedSearchButton.setAction(com.uvc.ui.LocalizedAction.create("Resources/MainPackage/LocaleInfo", "Advanced_Search", null, null));
        advancedSearchButton.setIconName("Task/Find");
        advancedSearchButton.setLocalizedToolTip("Resources/MainPackage/LocaleInfo", "Advanced_Search");
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, advancedSearchButton));
        // One listener instance is shared by the search toggle and both view toggles.
        ComboItemListener comboitemlistener = new ComboItemListener(this);
        advancedSearchButton.addItemListener(comboitemlistener);
        ganttViewButton.addItemListener(comboitemlistener);
        resourceViewButton.addItemListener(comboitemlistener);
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, new ToolbarSeparator()));
        // Select, Move, Resize and New Relation form a second exclusive group. Select starts
        // selected.
        ButtonGroup buttongroup1 = new ButtonGroup();
        com.uvc.ui.LocalizedAction action = com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Select", "Select", "DiagramSelectAction", this);
        action.putValue("SmallIcon", com.dlsc.djt.B.a(0));
        selectButton = new ToolbarToggleButton();
        selectButton.putClientProperty("hideActionText", Boolean.TRUE);
        selectButton.setAction(action);
        selectButton.setSelected(true);
        buttongroup1.add(selectButton);
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, selectButton));
        action = com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Move", "Move", "DiagramMoveAction", this);
        action.putValue("SmallIcon", com.dlsc.djt.B.a(2));
        moveButton = new ToolbarToggleButton();
        moveButton.putClientProperty("hideActionText", Boolean.TRUE);
        moveButton.setAction(action);
        buttongroup1.add(moveButton);
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, moveButton));
        action = com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Resize", "Resize", "DiagramResizeAction", this);
        action.putValue("SmallIcon", com.dlsc.djt.B.a(3));
        resizeButton = new ToolbarToggleButton();
        resizeButton.putClientProperty("hideActionText", Boolean.TRUE);
        resizeButton.setAction(action);
        buttongroup1.add(resizeButton);
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, resizeButton));
        // Drop-down menu of the New Relation button, watched by a LinkTypeMenuListener.
        diagramLinkMenu = new ContextPopupMenu();
        diagramLinkMenu.addPopupMenuListener(new LinkTypeMenuListener(this));
        action = com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "New_Relation", "DiagramNewRelationAction", this);
        action.putValue("SmallIcon", com.dlsc.djt.B.a(4));
        newRelationButton = new DropDownToggleButton(action);
        newRelationButton.setLocalizedToolTip("Resources/Project/LocaleInfo", "New_Relation");
        newRelationButton.setDropDownMenu(diagramLinkMenu);
        buttongroup1.add(newRelationButton);
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, newRelationButton));
        // Hidden at first. updateToolbarState makes it visible only in resource view.
        applyAllButton = new ToolbarToggleButton();
        applyAllButton.setVisible(false);
        applyAllButton.setAction(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "Apply_From_All_Active_Projects", "ApplyAllProjectsAction", this));
        applyAllButton.setIconName("MainToolbarEmpty");
        applyAllButton.setHorizontalTextPosition(0);
        applyAllButton.setLocalizedToolTip("Resources/Project/LocaleInfo", "ApplyFromAllProjectsTooltip");
        arraylist.add(new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.MAIN_TOOLBAR, -1, applyAllButton));
        return arraylist;
    }

    /**
     * Enables the toolbar buttons from the current selection and view, swaps the diagram tool
     * buttons for the apply-all button in resource view, and reselects the tool that matches the
     * diagram mode.
     */
    void updateToolbarState()
    {
        ProjectTask projecttask = getSelectedTask();
        int focusedRow = 0;
        if(currentProject != null)
            focusedRow = currentProject.getTimeline().b();
        // The same toggle decides whether New, Open and Delete act on tasks or on resources.
        boolean inResourceView = resourceViewButton.isSelected();
        // Indent and Unindent need the value from getTimeline().b() above 0 and an editable
        // selected task, as in the Project menu.
        indentButton.setEnabled(focusedRow > 0 && projecttask != null && !projecttask.isReadOnly());
        unindentButton.setEnabled(focusedRow > 0 && projecttask != null && !projecttask.isReadOnly());
        categoryButton.setEnabled(projecttask != null && !projecttask.isReadOnly());
        forwardButton.setEnabled(projecttask != null);
        if(!inResourceView)
        {
            newTaskButton.setEnabled(currentProject != null && !currentProject.isReadOnly());
            newTaskButton.setLocalizedText("Resources/Project/LocaleInfo", "New_Task");
            openButton.setEnabled(projecttask != null);
            deleteButton.setEnabled(projecttask != null && !projecttask.isReadOnly());
        } else
        {
            // In resource view the New button creates a resource, and Open and Delete need a
            // selected resource node in an editable view.
            newTaskButton.setEnabled(currentResourceView != null && !currentResourceView.isReadOnly());
            newTaskButton.setLocalizedText("Resources/Project/LocaleInfo", "New_Resource");
            openButton.setEnabled(currentResourceView != null && currentResourceView.getSelectedResourceNode() != null && !currentResourceView.isReadOnly());
            deleteButton.setEnabled(currentResourceView != null && currentResourceView.getSelectedResourceNode() != null && !currentResourceView.isReadOnly());
        }
        // visibilityChanged: the apply-all button changes visibility. The toolbar's parent is then
        // repainted, because the buttons shown change.
        boolean visibilityChanged = applyAllButton.isVisible() ^ inResourceView;
        applyAllButton.setVisible(inResourceView);
        selectButton.setVisible(!inResourceView);
        moveButton.setVisible(!inResourceView);
        resizeButton.setVisible(!inResourceView);
        newRelationButton.setVisible(!inResourceView);
        // Mode values 3, 4 and 5 are the same numbers that actionPerformed passes to a_2().a for
        // Move, Resize and New Relation. Any other value selects the Select tool.
        if(!inResourceView)
        {
            // A read-only or missing project always shows Select, whatever mode the diagram holds.
            if(currentProject == null || currentProject.isReadOnly())
                selectButton.setSelected(true);
            else
            if(((com.dlsc.djt.a.E)currentProject).a_2().b() == 3)
                moveButton.setSelected(true);
            else
            if(((com.dlsc.djt.a.E)currentProject).a_2().b() == 4)
                resizeButton.setSelected(true);
            else
            if(((com.dlsc.djt.a.E)currentProject).a_2().b() == 5)
                newRelationButton.setSelected(true);
            else
                selectButton.setSelected(true);
            // Read-only projects keep the tool buttons visible but disabled.
            selectButton.setEnabled(currentProject != null && !currentProject.isReadOnly());
            moveButton.setEnabled(currentProject != null && !currentProject.isReadOnly());
            resizeButton.setEnabled(currentProject != null && !currentProject.isReadOnly());
            newRelationButton.setEnabled(currentProject != null && !currentProject.isReadOnly());
        }
        if(visibilityChanged && applyAllButton.getParent() != null)
            applyAllButton.getParent().repaint();
    }

    /**
     * Adds the quick search field and the sharing button to the given bar. This must run before
     * setCurrentUser and any search call, since they use both fields.
     */
    void addSearchControls(JPanel jpanel)
    {
        searchField = SearchField.create(this, null);
        jpanel.add(searchField);
        jpanel.add(Box.createHorizontalStrut(10));
        // The sharing button is created with the value 3 and this panel.
        sharingButton = new sharing.ui.SharedUsersButton(3, this);
        jpanel.add(sharingButton);
    }

    /**
     * Brings the search UI in line with the advanced search toggle.
     */
    final void syncSearchVisibility()
    {
        // Expands or collapses the advanced panel to match the toggle.
        setSearchVisible(advancedSearchButton.isSelected());
    }

    void setSearchVisible(boolean visible)
    {
        ((CollapsiblePanel)searchHost).setExpanded(visible, true);
        // The quick field and the advanced panel are never shown together: expanding one hides the
        // other.
        searchField.setVisible(!visible);
        // Revalidates mainContent, which holds this panel, so the layout takes up the collapsed or
        // expanded height.
        mainContent.validate();
        // Read before the text is cleared below, so the refresh decision knows whether a quick
        // filter was active.
        boolean hadText = searchState.searchText.length() > 0;
        if(!visible)
        {
            // Closing the advanced panel also clears the quick text, which leaves no filter at
            // all.
            searchField.clear();
            searchState.searchText = "";
        }
        // The ids found so far belong to the other kind of search, so they are found again.
        setFilterActive(true, true);
        // With no pending advanced search and no quick text, nothing was filtered, so no refresh
        // is needed.
        if(!(searchPending || hadText))
            return;
        // Given the guard above, the parameter here is always Boolean.TRUE, so tab properties are
        // not saved on this refresh.
        refreshScreen(RefreshScreenInterface.RefreshType.NORMAL, !hadText && !searchPending ? null : Boolean.TRUE);
    }

    /**
     * Brings the own state's quick text in line with the field before tabs reload. It returns at
     * once while the advanced panel is open.
     */
    private void applySearchFilter()
    {
        boolean advancedOpen = advancedSearchButton.isSelected();
        if(advancedOpen && advancedOpen)
            return;
        String text = !advancedOpen ? searchField.getText() : "";
        // A changed text or a pending advanced run resets the pending flag and marks only the own
        // state dirty, so isDataFound requeries the server once for the new text.
        if(!text.equals(searchState.searchText) || searchPending)
        {
            searchState.searchText = text;
            searchPending = false;
            setFilterActive(true, true);
        }
    }

    /**
     * quickSearch false runs the advanced search: it clears the quick text, sets a run pending and
     * the panel updates. quickSearch true runs the quick search; an unchanged empty text returns
     * without refreshing.
     */
    private void runSearch(boolean quickSearch)
    {
        // The advanced path ignores the field and stores empty quick text, so isDataFound uses the
        // panel's conditions instead.
        String text = quickSearch ? searchField.getText() : "";
        if(!quickSearch)
        {
            searchState.searchText = "";
            searchPending = true;
            setFilterActive(true, true);
            // The panel is told to update after the state is marked dirty and pending.
            searchPanel.update(true);
        } else
        if(!text.equals(searchState.searchText) || searchPending)
        {
            searchState.searchText = text;
            searchPending = false;
            setFilterActive(true, true);
        } else
        if(text.length() == 0)
            return;
        // Boolean.TRUE makes refreshScreen skip saving tab properties.
        refreshScreen(RefreshScreenInterface.RefreshType.NORMAL, Boolean.TRUE);
    }

    /**
     * Needs a selected tab, because the mode is applied to it directly. Both callers check for a
     * current tab first.
     */
    void selectViewMode(int mode)
    {
        // Selecting a toggle fires its item listener, and onViewToggled returns while this flag is
        // set, so the mode is applied once below rather than twice.
        switchingTab = true;
        // Mode 0 is the Gantt view. Any other value selects the resource view.
        if(mode == 0)
            ganttViewButton.setSelected(true);
        else
            resourceViewButton.setSelected(true);
        switchingTab = false;
        ((SheetCardPanel)tabbedPane.getSelectedComponent()).setViewMode(mode);
    }

    /**
     * Runs when a view toggle changes. It applies the new mode to the selected tab and refreshes
     * the toolbar.
     */
    void onViewToggled(ItemEvent itemevent)
    {
        // State change 1 is ItemEvent.SELECTED. The deselect event from the other toggle is
        // ignored, so each switch acts once.
        if(itemevent.getStateChange() != 1)
            return;
        // With no tabs there is no sheet to switch. During selectViewMode the mode is applied by
        // that method instead.
        if(tabbedPane.getTabCount() == 0 || switchingTab)
            return;
        if((JToggleButton)itemevent.getItem() == ganttViewButton)
            ((SheetCardPanel)tabbedPane.getSelectedComponent()).setViewMode(0);
        else
            ((SheetCardPanel)tabbedPane.getSelectedComponent()).setViewMode(1);
        updateToolbarState();
    }

    /**
     * Code 0 clears everything. Any other code drops that user from dataCache and resets whichever
     * shared lists belong to that user. The return value is what dataCache.invalidateUser
     * reported.
     */
    private boolean clearUserCaches(int i)
    {
        boolean evicted = false;
        // Setting an empty user array empties the whole cache, not just one user.
        if(i == 0)
            dataCache.setUsers(new UserInfoData[0]);
        else
            evicted = dataCache.invalidateUser(i);
        // relations and the resource lists are not emptied here. Resetting the code makes the next
        // loadRelations or loadResources see a different user and reload.
        if(i == 0 || i == relationsUserCode)
            relationsUserCode = 0;
        if(i == 0 || i == resourcesUserCode)
            resourcesUserCode = 0;
        // taskList is cleared at once, because loadTasks only adds folders missing from
        // taskFolders while the user is unchanged. For example, a reset for user 12 while taskList
        // holds user 12's tasks forces a full query next time.
        if(i == 0 || i == tasksUserCode)
        {
            tasksUserCode = 0;
            taskFolders.clear();
            taskList.clear();
        }
        return evicted;
    }

    /**
     * Looks at this panel's selected users first. With includeModuleUsers it also checks the users
     * other modules asked for.
     */
    boolean containsUserCode(int userCode, boolean includeModuleUsers)
    {
        // This panel's own selected users are checked before any module's.
        for(int j = 0; j < selectedUsers.length; j++)
            if(selectedUsers[j].getUserCode() == userCode)
                return true;

        if(!includeModuleUsers)
            return false;
        // States with null users were created only for search text or by getModuleState, and they
        // are skipped.
        for(Iterator iterator = moduleStates.values().iterator(); iterator.hasNext();)
        {
            SearchState searchstate = (SearchState)iterator.next();
            if(searchstate.users == null)
                continue;
            for(int k = 0; k < searchstate.users.length; k++)
                if(searchstate.users[k].getUserCode() == userCode)
                    return true;

        }

        return false;
    }

    /**
     * Handles cache refresh notices. Code 100 and code 33 use j as the user. Code 15 comes from
     * sendRealtimeUpdate for task and resource saves, and its fields may list more users.
     */
    public void refreshCache(int i, int j, String fields[])
    {
        if(i == 100)
        {
            // Code 100 always clears the user's caches. The notice is passed on only when the
            // stored access type differs from a fresh userPrefs lookup.
            clearUserCaches(j);
            AccessEntry accessentry = getUserAccessEntry(5, j);
            AccessEntry accessentry1 = userPrefs.lookupAccess(5, j, true);
            if(accessentry.accessType != accessentry1.accessType)
                application.broadcastRefresh(5, i, j, mainContent, RefreshScreenInterface.RefreshType.REFRESHUSERCACHE, null);
        } else
        if(i == 33)
        {
            int tableRef = 5;
            // Code 33 concerns this panel only when the user is reachable: access through the
            // stored entries or a fresh lookup, a folder of theirs, or shared folders.
            boolean reachable = getUserAccessEntry(tableRef, j).accessType > 0 || userPrefs.lookupAccess(tableRef, j, true).accessType > 0 || hasFolderForUser(ModuleUtils.getRecordTypeFromTableRef(tableRef), j) || userPrefs.hasSharedFolders(ModuleUtils.getRecordTypeFromTableRef(tableRef), false, j);
            if(!reachable)
                return;
            clearUserCaches(j);
            application.broadcastRefresh(5, i, j, mainContent, RefreshScreenInterface.RefreshType.REFRESHUSERCACHE, null);
        } else
        if(i == 15)
        {
            boolean userKnown = false;
            // Changes to the viewed user clear all of that user's caches. Another selected user,
            // or one a module asked for, only loses their dataCache entry.
            if(j == currentUser.getUserCode())
            {
                clearUserCaches(j);
                userKnown = true;
            } else
            if(containsUserCode(j, true))
            {
                dataCache.invalidateUser(j);
                userKnown = true;
            } else
            if(fields.length > 5)
            {
                String userCodes[] = StringUtils.split(fields[4], ',');
                for(int l = 0; l < userCodes.length; l++)
                {
                    int listedUserCode = NumberUtils.parseInt(userCodes[l], 0);
                    if(listedUserCode == currentUser.getUserCode())
                    {
                        clearUserCaches(listedUserCode);
                        userKnown = true;
                    } else
                    if(containsUserCode(listedUserCode, true))
                    {
                        dataCache.invalidateUser(listedUserCode);
                        userKnown = true;
                    }
                }

            }
            // Notices about users this panel does not show are dropped without a refresh.
            if(!userKnown)
                return;
            // Unlike the other codes, this refresh targets this panel rather than mainContent, and
            // it uses REFRESHCACHE.
            application.broadcastRefresh(5, i, j, this, RefreshScreenInterface.RefreshType.REFRESHCACHE, null);
        }
    }

    /**
     * ACCOUNTMAINTENANCE clears the own user's caches and tells other clients. REFRESHCACHE also
     * drops the viewed user's cached tasks and repaints other modules' views. UPDATEPREFFOLDERS is delegated to mainContent and returns
     * early.
     */
    public void refreshScreen(RefreshScreenInterface.RefreshType refreshType, Object param)
    {
        if(refreshType == RefreshScreenInterface.RefreshType.ACCOUNTMAINTENANCE)
        {
            clearUserCaches(globalPool.getUserIDCode());
            setFilterActive(true, false);
            // Sends code 15 with task id 0 and the logged-in user, so other clients drop that
            // user's cached data.
            sendRealtimeUpdate(15, 0, globalPool.getUserIDCode(), 0, 0, false, "");
        } else
        if(refreshType == RefreshScreenInterface.RefreshType.REFRESHCACHE)
        {
            // REFRESHCACHE drops only the viewed user from dataCache and marks every search state
            // dirty, then tells the registered module views to repaint.
            dataCache.invalidateUser(currentUser.getUserCode());
            setFilterActive(true, false);
            refreshModuleViews();
        } else
        if(refreshType == RefreshScreenInterface.RefreshType.UPDATEPREFFOLDERS)
        {
            // A folder preference change is announced with code 33. mainContent then handles the
            // refresh itself, which is why this returns before the tabs reload.
            sendRealtimeUpdate(33, 0, globalPool.getUserIDCode(), 0, 0, false, "");
            mainContent.refreshScreen(refreshType, null);
            return;
        }
        // Custom field changes are announced with the same code 33 but, unlike folder changes, go
        // on to the normal tab refresh below.
        if(refreshType == RefreshScreenInterface.RefreshType.UPDATEPREFCUSTOMFIELDS)
            sendRealtimeUpdate(33, 0, globalPool.getUserIDCode(), 0, 0, false, "");
        // Passing a Boolean as param skips saving tab properties. Search-driven refreshes use this.
        if(currentProject != null && !(param instanceof Boolean))
            saveUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE);
        // The quick text filter is brought up to date before the tabs reload (hidden ones when
        // shown next), so rows are checked against the current text.
        applySearchFilter();
        // Timelines reload through refreshDeferred, while resource views refresh directly.
        for(int i = 0; i < tabbedPane.getTabCount(); i++)
        {
            ((SheetCardPanel)tabbedPane.getComponentAt(i)).getTimeline().refreshDeferred();
            ((SheetCardPanel)tabbedPane.getComponentAt(i)).getResourceView().refresh();
        }

    }

    /**
     * Returns the task of the selected row in Gantt view. It returns null in resource view or when
     * no row is selected.
     */
    ProjectTask getSelectedTask()
    {
        ProjectTask projecttask = null;
        if(resourceViewButton.isSelected())
            return null;
        if(currentProject != null && currentProject.getSelectedRow() != null)
            projecttask = currentProject.getSelectedRow().task;
        return projecttask;
    }

    /**
     * Never returns null. The result is empty in resource view or when nothing is selected.
     */
    ProjectTask[] getSelectedTasks()
    {
        ProjectTask aprojecttask[] = new ProjectTask[0];
        if(resourceViewButton.isSelected())
            return aprojecttask;
        if(currentProject != null)
        {
            // Every selected node is cast to TaskRow, so the timeline's selection must hold only
            // task rows.
            com.dlsc.djt.a.a_2 anodes[] = currentProject.getSelectedNodes();
            if(anodes != null)
            {
                aprojecttask = new ProjectTask[anodes.length];
                for(int i = 0; i < anodes.length; i++)
                    aprojecttask[i] = ((TaskRow)anodes[i]).task;

            }
            // A single selected row counts when the multi-selection is empty, so commands still
            // act on a row that was only clicked.
            if(aprojecttask.length == 0 && currentProject.getSelectedRow() != null)
                return (new ProjectTask[] {
                    currentProject.getSelectedRow().task
                });
        }
        return aprojecttask;
    }

    /**
     * searchHost, a CollapsiblePanel, sits at the top. It holds a CardLayout panel whose only
     * card, "AdvancedSearchCard", is where the constructor later adds the search panel.
     */
    private void buildLayout()
    {
        searchHost = new CollapsiblePanel();
        searchCardHolder = new StyledPanel(true);
        searchCardPanel = new StyledPanel(true);
        setLayout(new BorderLayout());
        searchHost.setLayout(new BorderLayout());
        searchCardHolder.setLayout(new CardLayout());
        searchCardPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
        searchCardPanel.setLayout(new BorderLayout());
        searchCardHolder.add(searchCardPanel, "AdvancedSearchCard");
        searchHost.add(searchCardHolder, "Center");
        add(searchHost, "North");
    }

    /**
     * Creates the state on first use, so later moduleStates.get calls for this module find one.
     */
    private SearchState getModuleState(ApplicationInterface.ModuleType moduleType)
    {
        SearchState searchstate = (SearchState)moduleStates.get(moduleType.ordinal());
        if(searchstate == null)
        {
            searchstate = new SearchState();
            moduleStates.put(moduleType.ordinal(), searchstate);
        }
        return searchstate;
    }

    /**
     * Stores another module's chosen users and folders, then recomputes the active user list from
     * this panel's own selection and every module's users.
     */
    public void setModuleSelectedUsers(ApplicationInterface.ModuleType moduleType, UserInfoData auserinfodata[], GroupFolderData agroupfolderdata[])
    {
        SearchState searchstate = getModuleState(moduleType);
        // The state is locked while its users and folders change, since getModuleDataVector and
        // isDataFound read them under the same lock.
        synchronized(searchstate)
        {
            searchstate.users = auserinfodata;
            searchstate.folders = agroupfolderdata;
            // Re-sends this panel's own selection only to rebuild the union of users; it does not
            // change which users this panel shows.
            if(selectedUsers != null && selectedFolders != null)
                updateSelectedUsers(Arrays.asList(selectedUsers), Arrays.asList(selectedFolders), false);
            else
                updateSelectedUsers(new ArrayList(0), new ArrayList(0), false);
        }
    }

    /**
     * Gives other modules project tasks. A TaskItem array fetches those ids, a Boolean fetches all
     * tasks in the module's project folders, and any other request returns the module's users'
     * tasks from the cache.
     */
    public List getModuleDataVector(ApplicationInterface.ModuleType moduleType, Object request, RefreshScreenInterface refreshscreeninterface)
    {
        ArrayList arraylist = new ArrayList();
        tasks.query.TaskQuery taskquery = null;
        if(moduleType == ApplicationInterface.ModuleType.TASK)
            if(request instanceof TaskItem[])
            {
                TaskItem ataskitem[] = (TaskItem[])request;
                // Ids are joined with commas, skipping null items and id 0. For ids 4, 0 and 9 the
                // list is "4,9".
                StringBuilder stringbuilder = new StringBuilder();
                for(int i = 0; i < ataskitem.length; i++)
                {
                    if(ataskitem[i] == null || ataskitem[i].getId() == 0)
                        continue;
                    if(stringbuilder.length() > 0)
                        stringbuilder.append(',');
                    stringbuilder.append(ataskitem[i].getId());
                }

                // A single item is fetched from its own owner and folder. Several items are looked
                // up under the viewed user and the current tab's folder, or the default folder
                // when no tab is open.
                if(ataskitem.length == 1)
                {
                    UserInfoData userinfodata = findUser(ataskitem[0].getOwnerUserCode());
                    GroupFolderData groupfolderdata = findFolder(ataskitem[0].getOwnerUserCode(), ataskitem[0].getFolderCode());
                    taskquery = new tasks.query.TaskQuery(3, 1, stringbuilder.toString(), new UserInfoData[] {
                        userinfodata
                    }, new GroupFolderData[] {
                        groupfolderdata
                    }, application);
                } else
                {
                    GroupFolderData agroupfolderdata[] = new GroupFolderData[] {
                        currentProject == null ? findFolder(currentUser.getUserCode(), 0) : currentProject.getFolder()
                    };
                    taskquery = new tasks.query.TaskQuery(3, 1, stringbuilder.toString(), new UserInfoData[] {
                        currentUser
                    }, agroupfolderdata, application);
                }
                ResultSetInterface resultsetinterface = taskquery.execute();
                if(resultsetinterface != null)
                {
                    // One TaskRecord is reused for every row. A row that fails to read is logged
                    // and skipped, and the loop goes on.
                    tasks.model.TaskRecord taskrecord = new tasks.model.TaskRecord(application);
                    while(resultsetinterface.moveNext())
                        try
                        {
                            if(!taskrecord.read(resultsetinterface))
                                continue;
                            arraylist.add(new ProjectTask(taskrecord));
                        }
                        catch(Throwable throwable)
                        {
                            UVCLogger.log(throwable, "getModuleDataVector: " + throwable, false);
                        }

                    // The result set is closed only when the query returned one. A null result
                    // gives an empty list.
                    resultsetinterface.close();
                }
                return arraylist;
            } else
            if(request instanceof Boolean)
            {
                // Without a state for the module there are no users to search, so the list stays
                // empty.
                SearchState searchstate1 = (SearchState)moduleStates.get(moduleType.ordinal());
                if(searchstate1 == null)
                    return arraylist;
                synchronized(searchstate1)
                {
                    if(searchstate1.folders != null)
                    {
                        boolean hasProjectFolder = false;
                        // The query runs only when at least one chosen folder is a project folder.
                        // Otherwise the module gets an empty list.
                        for(int j = 0; j < searchstate1.folders.length; j++)
                        {
                            if(searchstate1.folders[j].getRecordType() != GroupFolderData.RecordType.PROJECT)
                                continue;
                            hasProjectFolder = true;
                            break;
                        }

                        if(hasProjectFolder)
                        {
                            tasks.model.TaskRecord taskrecord1 = new tasks.model.TaskRecord(application);
                            ResultSetInterface resultsetinterface1 = (new tasks.query.TaskQuery(3, 2, "", searchstate1.users, searchstate1.folders, application)).execute();
                            if(resultsetinterface1 != null)
                            {
                                while(resultsetinterface1.moveNext())
                                    try
                                    {
                                        if(!taskrecord1.read(resultsetinterface1))
                                            continue;
                                        arraylist.add(new ProjectTask(taskrecord1));
                                    }
                                    catch(Throwable throwable1)
                                    {
                                        UVCLogger.log(throwable1, "getModuleDataVector: " + throwable1, false);
                                    }

                                resultsetinterface1.close();
                            }
                        }
                    }
                }
                return arraylist;
            }
        // Task requests of any other type also end up here, on the cache path.
        SearchState searchstate = (SearchState)moduleStates.get(moduleType.ordinal());
        if(searchstate == null)
            return arraylist;
        synchronized(searchstate)
        {
            // An empty or missing user or folder list clears refreshTarget, so refreshModuleViews
            // stops repainting that module.
            if(searchstate.users == null || searchstate.folders == null || searchstate.users.length <= 0 || searchstate.folders.length <= 0)
                searchstate.refreshTarget = null;
            else
            {
                // Tasks come from dataCache, not from a query, and the caller is registered to be
                // repainted when project data changes.
                dataCache.collectTasks(searchstate.users, searchstate.folders, arraylist);
                searchstate.refreshTarget = refreshscreeninterface;
            }
        }
        return arraylist;
    }

    /**
     * Creates the module's state even when criteria is no String, and then ignores it. A new text
     * marks the state dirty.
     */
    public void setModuleSearchCriteria(ApplicationInterface.ModuleType moduleType, Object criteria)
    {
        SearchState searchstate = getModuleState(moduleType);
        if(!(criteria instanceof String))
            return;
        String text = criteria.toString();
        synchronized(searchstate)
        {
            searchstate.searchText = text;
            searchstate.dirty = true;
        }
    }

    /**
     * Repaints every module that last asked for data through getModuleDataVector with users and
     * folders set.
     */
    final void refreshModuleViews()
    {
        for(Iterator iterator = moduleStates.values().iterator(); iterator.hasNext();)
        {
            SearchState searchstate = (SearchState)iterator.next();
            // Each state is locked while its target is read and called, matching the lock
            // getModuleDataVector holds when it sets the target.
            synchronized(searchstate)
            {
                if(searchstate.refreshTarget != null)
                    searchstate.refreshTarget.refreshScreen(RefreshScreenInterface.RefreshType.NORMAL, null);
            }
        }

    }

    /**
     * dirty is the dirty value to set. ownOnly true limits the change to this panel's own state.
     */
    void setFilterActive(boolean dirty, boolean ownOnly)
    {
        // A dirty state makes isDataFound rebuild its id sets from the server on the next check.
        synchronized(searchState)
        {
            searchState.dirty = dirty;
        }
        if(ownOnly)
            return;
        // Without ownOnly, every module's state gets the same flag, so their next checks requery
        // as well.
        for(Iterator iterator = moduleStates.values().iterator(); iterator.hasNext();)
        {
            SearchState searchstate = (SearchState)iterator.next();
            synchronized(searchstate)
            {
                searchstate.dirty = dirty;
            }
        }

    }

    /**
     * Decides whether a task passes the search of the given module. PROJECT uses this panel's own
     * state; other modules use theirs, and a module with no state gets false.
     */
    public boolean isDataFound(ApplicationInterface.ModuleType moduleType, Object data)
    {
        if(data instanceof ProjectTask)
        {
            ProjectTask projecttask = (ProjectTask)data;
            SearchState searchstate = searchState;
            if(moduleType != ApplicationInterface.ModuleType.PROJECT)
            {
                searchstate = (SearchState)moduleStates.get(moduleType.ordinal());
                if(searchstate == null)
                    return false;
            }
            // For another module's state both flags stay as set here: its text alone decides
            // whether it filters, and advanced search never applies.
            boolean advancedOrModule = true;
            boolean advanced = false;
            boolean quickText = false;
            if(searchstate == searchState)
            {
                // For the own state, the advanced toggle decides. Quick text counts only while the
                // advanced panel is closed and the text is not empty.
                advanced = advancedOrModule = advancedSearchButton.isSelected();
                quickText = !advancedOrModule && searchstate.searchText.length() > 0;
            }
            synchronized(searchstate)
            {
                // Filtering applies only when a search is active with something to match.
                // Otherwise every task passes at the else branch. For example, with the panel
                // closed and empty text, both flags are false and the task passes.
                if((advancedOrModule || quickText) && (advanced || searchstate.searchText.length() != 0))
                {
                    // An advanced search with no conditions lets every task through without a
                    // server query.
                    if(advanced && searchPanel.getCriteria().conditions.isEmpty())
                        return true;
                    // The id sets are rebuilt at most once per dirty mark, then reused for every
                    // task checked until the next change.
                    if(searchstate.dirty)
                    {
                        if(advanced || searchstate.searchText.length() > 0)
                            updateModuleFilter(searchstate, advancedOrModule || quickText, advanced);
                        searchstate.dirty = false;
                    }
                    // Match-any returns true on the first condition that matches; match-all
                    // returns false on the first miss. After the loop the last condition's result
                    // decides.
                    if(advanced)
                    {
                        boolean matched = false;
                        for(Iterator iterator = searchPanel.getCriteria().conditions.iterator(); iterator.hasNext();)
                        {
                            SearchCondition searchcondition = (SearchCondition)iterator.next();
                            // Field type 1 is resolved through the server-built id sets: the task
                            // must not be excluded and must be among the matches. The other types
                            // are checked locally.
                            if(searchcondition.fieldType == 1)
                            {
                                matched = !searchState.excludedIds.contains(projecttask.getId());
                                if(matched)
                                    matched = searchState.matchingIds.contains(projecttask.getId());
                            } else
                            {
                                matched = matchesFilter(searchcondition, projecttask);
                            }
                            if(matched && searchPanel.getCriteria().isMatchAny())
                                return true;
                            if(!matched && !searchPanel.getCriteria().isMatchAny())
                                return false;
                        }

                        return matched;
                    }
                    // Text search passes a task that matches locally in name, notes or categories,
                    // or whose id the server search returned.
                    if(matchesText(projecttask, searchstate.searchText.toLowerCase()))
                        return true;
                    if(searchstate.matchingIds.contains(projecttask.getId()))
                        return true;
                } else
                {
                    return true;
                }
            }
        }
        // A task that misses both text checks gets false here, as does any data that is not a
        // ProjectTask.
        return false;
    }

    /**
     * Field types: 0 subject, 2 start date, 3 end date, 4 priority, 5 status, 6 progress, 7
     * completion date, 8 categories. Type 1 is always false here because it is resolved through
     * the id sets in isDataFound. A missing date never matches.
     */
    private boolean matchesFilter(SearchCondition searchcondition, ProjectTask taskitem)
    {
        boolean matched = false;
        switch(searchcondition.fieldType)
        {
        case 0:
            // Subject conditions compare the task name.
            matched = searchcondition.matches(taskitem.getName());
            break;

        case 2:
            if(taskitem.getStartDate() == null)
                break;
            // The calendar's starting date is replaced by setTime at once, so only the task's
            // start date is compared.
            GregorianCalendar gregoriancalendar = new GregorianCalendar(1970, 1, 1);
            gregoriancalendar.setTime(taskitem.getStartDate());
            matched = searchcondition.matches(gregoriancalendar);
            break;

        case 3:
            if(taskitem.getEndDate() == null)
                break;
            GregorianCalendar gregoriancalendar1 = new GregorianCalendar(1970, 1, 1);
            gregoriancalendar1.setTime(taskitem.getEndDate());
            matched = searchcondition.matches(gregoriancalendar1);
            break;

        case 4:
            matched = searchcondition.matches(taskitem.priority);
            break;

        case 5:
            matched = searchcondition.matches(taskitem.status);
            break;

        case 7:
            if(taskitem.getCompletedDate() == null)
                break;
            GregorianCalendar gregoriancalendar2 = new GregorianCalendar(1970, 1, 1);
            gregoriancalendar2.setTime(taskitem.getCompletedDate());
            matched = searchcondition.matches(gregoriancalendar2);
            break;

        case 6:
            // Progress is cut to an int before comparing. A task at 99.7 percent matches as 99.
            matched = searchcondition.matches((int)taskitem.percentage);
            break;

        case 8:
            // Categories go through the FilterEvaluator, not the condition's own match.
            matched = filterEvaluator.matches(searchcondition, taskitem.getCategories());
            break;

        case 1:
            break;
        }
        return matched;
    }

    /**
     * Expects lowerText to be lower-case already, as the caller passes it. Null name, notes or
     * categories count as empty text.
     */
    private boolean matchesText(TaskItem taskitem, String lowerText)
    {
        String name = "";
        String notes = "";
        String categories = "";
        if(taskitem.getName() != null)
            name = taskitem.getName().toLowerCase();
        if(taskitem.getNotes() != null)
            notes = taskitem.getNotes().toLowerCase();
        if(taskitem.getCategories() != null)
            categories = taskitem.getCategories().toLowerCase();
        // A plain substring test. The text "plan" matches a task named "Project Planning", since
        // both sides are lower case.
        if(name.indexOf(lowerText) != -1 || notes.indexOf(lowerText) != -1 || categories.indexOf(lowerText) != -1)
            return true;
        return false;
    }

    /**
     * Refills matchingIds and excludedIds for a state. Other modules search their own users and
     * folders. The project's own state searches the current user in the current folder, or in the
     * default folder when no tab is open.
     */
    private void updateModuleFilter(SearchState searchstate, boolean filterActive, boolean advanced)
    {
        // Both sets are emptied first, so ids from an earlier search never linger.
        searchstate.matchingIds.clear();
        searchstate.excludedIds.clear();
        UserInfoData auserinfodata[];
        GroupFolderData agroupfolderdata[];
        if(searchstate != searchState)
        {
            auserinfodata = searchstate.users;
            agroupfolderdata = searchstate.folders;
        } else
        {
            auserinfodata = (new UserInfoData[] {
                currentUser
            });
            agroupfolderdata = (new GroupFolderData[] {
                currentProject == null ? findFolder(currentUser.getUserCode(), 0) : currentProject.getFolder()
            });
        }
        SearchView searchview = null;
        // The advanced view is read only when the search is advanced. The quick path needs only
        // the state's text.
        if(filterActive && advanced)
            searchview = searchPanel.getCriteria();
        if(!advanced)
            searchstate.matchingIds.addAll(findMatchingIds(auserinfodata, agroupfolderdata, "%" + searchstate.searchText + "%"));
        else
            collectMatchingIds(searchstate.matchingIds, searchstate.excludedIds, searchview, auserinfodata, agroupfolderdata);
    }

    /**
     * Builds the included and excluded id sets for the advanced conditions of field type 1. Each
     * condition runs its own server query.
     */
    private void collectMatchingIds(HashSet hashset, HashSet hashset1, SearchView searchview, UserInfoData auserinfodata[], GroupFolderData agroupfolderdata[])
    {
        boolean hasIncluded = false;
        boolean hasExcluded = false;
        SearchCondition searchcondition;
        for(Iterator iterator = searchview.conditions.iterator(); iterator.hasNext();)
        {
            searchcondition = (SearchCondition)iterator.next();
            if(searchcondition.fieldType != 1)
            {
                continue;
            }
            // Match modes 2 and 3 send the bare value, mode 4 appends %, mode 5 prepends %, and
            // every other mode wraps the value in % on both sides.
            String s = "%" + searchcondition.getValue() + "%";
            if(searchcondition.matchMode == 2 || searchcondition.matchMode == 3)
                s = searchcondition.getValue();
            else
            if(searchcondition.matchMode == 4)
                s = searchcondition.getValue() + "%";
            else
            if(searchcondition.matchMode == 5)
                s = "%" + searchcondition.getValue();
            ArrayList arraylist = findMatchingIds(auserinfodata, agroupfolderdata, s);
            // Modes 1 and 3 feed the excluded set; all other modes feed the included set.
            if(searchcondition.matchMode == 1 || searchcondition.matchMode == 3)
            {
                // The excluded set is combined the opposite way from the included set. Under
                // match-any, later excluded results are intersected with it; under match-all they
                // are added.
                if(hasExcluded && searchview.isMatchAny())
                    hashset1.retainAll(arraylist);
                else
                {
                    hashset1.addAll(arraylist);
                    hasExcluded = true;
                }
            } else
            if(hasIncluded && !searchview.isMatchAny())
            {
                hashset.retainAll(arraylist);
            } else
            {
                hashset.addAll(arraylist);
                hasIncluded = true;
            }
        }

        // Under match-any, an id matched by any including condition is taken out of the excluded
        // set, so an inclusion wins over an exclusion.
        if(searchview.isMatchAny())
            hashset1.removeAll(hashset);
    }

    private ArrayList findMatchingIds(UserInfoData auserinfodata[], GroupFolderData agroupfolderdata[], String pattern)
    {
        ArrayList arraylist = new ArrayList();
        // With no users nothing is queried and the list is empty.
        if(auserinfodata == null || auserinfodata.length == 0)
        {
            return arraylist;
        } else
        {
            ResultSetInterface resultsetinterface = (new tasks.query.TaskQuery(2, true, pattern, auserinfodata, agroupfolderdata, application)).execute();
            if(resultsetinterface != null)
            {
                while(resultsetinterface.moveNext())
                    try
                    {
                        // Each row's first column is one task id. A row that fails is logged and
                        // the loop goes on.
                        arraylist.add(Integer.valueOf(resultsetinterface.getLong(0)));
                    }
                    catch(Throwable throwable)
                    {
                        UVCLogger.log(throwable, "SearchUserTask_: " + throwable, false);
                    }

                resultsetinterface.close();
            }
            return arraylist;
        }
    }

    /**
     * Needs defaultFolders and userFolders filled by loadUsersAndFolders. Folder code 0 searches
     * the default folders by user; any other code must match both folder and user. Returns null
     * when nothing matches.
     */
    GroupFolderData findFolder(int userCode, int folderCode)
    {
        if(folderCode == 0)
        {
            for(int k = 0; k < defaultFolders.length; k++)
                if(defaultFolders[k].getUserCode() == userCode)
                    return defaultFolders[k];

        } else
        {
            for(int l = 0; l < userFolders.length; l++)
                if(userFolders[l].getFolderCode() == folderCode && userFolders[l].getUserCode() == userCode)
                    return userFolders[l];

        }
        return null;
    }

    /**
     * Reads one folder's tasks from dataCache for the folder's owner, without a query.
     */
    ArrayList loadFolderTasks(GroupFolderData groupfolderdata)
    {
        ArrayList arraylist = new ArrayList();
        dataCache.collectTasks(new UserInfoData[] {
            findUser(groupfolderdata.getUserCode())
        }, new GroupFolderData[] {
            groupfolderdata
        }, arraylist);
        return arraylist;
    }

    /**
     * Returns the relations that touch task taskId: those ending at it when incoming (taskId), and
     * those starting from it when not incoming (predecessorId). For a user other than the cached
     * one, loadRelations runs, and that also switches the shared cache to this user.
     */
    TaskLink[] getRelationsFor(int taskId, int folderCode, int userCode, boolean incoming)
    {
        // The shared relations list serves requests for the cached user.
        ArrayList arraylist = relations;
        if(userCode != relationsUserCode)
        {
            GroupFolderData groupfolderdata = findFolder(userCode, folderCode);
            // When findFolder finds nothing, the shared list is filtered as it is.
            if(groupfolderdata != null)
            {
                arraylist = new ArrayList();
                // loadRelations also refills the shared list for this user and copies it into the
                // new list.
                loadRelations(arraylist, groupfolderdata);
            }
        }
        ArrayList arraylist1 = new ArrayList();
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            TaskLink taskrelation = (TaskLink)iterator.next();
            // Incoming keeps relations that end at taskId; outgoing keeps those whose predecessor
            // is taskId.
            if(incoming && taskrelation.taskId == taskId || !incoming && taskrelation.predecessorId == taskId)
                arraylist1.add(taskrelation);
        }

        return (TaskLink[])arraylist1.toArray(new TaskLink[arraylist1.size()]);
    }

    /**
     * Without apply-all, only the given folder's cached tasks are returned. With it, the tasks of
     * every tab that belongs to the same user are returned.
     */
    ArrayList loadFolderItems(GroupFolderData groupfolderdata)
    {
        if(!applyAllButton.isSelected())
            return loadFolderTasks(groupfolderdata);
        ArrayList arraylist = new ArrayList();
        ArrayList arraylist1 = new ArrayList();
        for(int i = 0; i < tabbedPane.getTabCount(); i++)
        {
            ProjectTimelinePanel projecttimelinepanel = ((SheetCardPanel)tabbedPane.getComponentAt(i)).getTimeline();
            if(projecttimelinepanel.getUserCode() != groupfolderdata.getUserCode())
                continue;
            // Folders already in dataCache are read from it. The rest are collected and loaded
            // together with one loadTasks call below.
            if(dataCache.getFolderTasks(projecttimelinepanel.getUserCode(), projecttimelinepanel.getFolderCode()) != null)
                arraylist.addAll(loadFolderTasks(projecttimelinepanel.getFolder()));
            else
                arraylist1.add(projecttimelinepanel.getFolder());
        }

        // loadTasks appends the uncached folders' tasks to the same result list.
        if(arraylist1.size() > 0)
            loadTasks(arraylist, groupfolderdata.getUserCode(), arraylist1);
        return arraylist;
    }

    /**
     * Returns the shared resourceList itself for the cached user, or a freshly loaded list for
     * another user whose folder exists.
     */
    ArrayList getResourceList(int folderCode, int userCode)
    {
        ArrayList arraylist = resourceList;
        if(userCode != resourcesUserCode)
        {
            GroupFolderData groupfolderdata = findFolder(userCode, folderCode);
            if(groupfolderdata != null)
            {
                ArrayList arraylist1 = new ArrayList();
                arraylist = new ArrayList();
                // loadResources also switches the shared lists to this user. The assignment list
                // it fills here is thrown away.
                loadResources(arraylist, arraylist1, groupfolderdata);
            }
        }
        return arraylist;
    }

    /**
     * Parameter order is task id, folder code, user code. getResourceList takes folder code before
     * user code.
     */
    LinkRecord[] getAssignmentsFor(int taskId, int folderCode, int userCode)
    {
        ArrayList arraylist = resourceAssignments;
        // A different user's assignments are loaded through loadResources, which also switches the
        // shared lists to that user.
        if(userCode != resourcesUserCode)
        {
            GroupFolderData groupfolderdata = findFolder(userCode, folderCode);
            if(groupfolderdata != null)
            {
                ArrayList arraylist1 = new ArrayList();
                arraylist = new ArrayList();
                loadResources(arraylist1, arraylist, groupfolderdata);
            }
        }
        ArrayList arraylist2 = new ArrayList();
        for(Iterator iterator = arraylist.iterator(); iterator.hasNext();)
        {
            LinkRecord resourceassignment = (LinkRecord)iterator.next();
            // Only assignments whose ownerCode equals taskId are returned.
            if(resourceassignment.ownerCode == taskId)
                arraylist2.add(resourceassignment);
        }

        return (LinkRecord[])arraylist2.toArray(new LinkRecord[arraylist2.size()]);
    }

    /**
     * Loads the resources and assignments of a user's folders once per user, then appends the
     * shared lists to both given lists.
     */
    void loadResources(ArrayList arraylist, ArrayList arraylist1, GroupFolderData groupfolderdata)
    {
        synchronized(dataLock)
        {
            // Marked ready first, so no later wait can block on a stale flag when this user is
            // already cached.
            busyGuard.setReady(true);
            if(resourcesUserCode != groupfolderdata.getUserCode())
            {
                resourcesUserCode = groupfolderdata.getUserCode();
                ArrayList arraylist2 = new ArrayList();
                // The default folder counts only with access above 0, together with every
                // non-default folder of the user.
                GroupFolderData groupfolderdata1 = findFolder(groupfolderdata.getUserCode(), 0);
                if(groupfolderdata1 != null && (groupfolderdata1.getUserAccess() & 0xf) > 0)
                    arraylist2.add(groupfolderdata1);
                for(int i = 0; i < userFolders.length; i++)
                    if(userFolders[i].getFolderCode() != 0 && userFolders[i].getUserCode() == groupfolderdata.getUserCode())
                        arraylist2.add(userFolders[i]);

                GroupFolderData agroupfolderdata[] = (GroupFolderData[])arraylist2.toArray(new GroupFolderData[arraylist2.size()]);
                // Set not ready just before ResourceLoadTask starts, and awaited after the
                // resource query below. The two loads overlap.
                busyGuard.setReady(false);
                application.getThreadPool().invokeInBackground(new ResourceLoadTask(this, groupfolderdata, agroupfolderdata));
                // The messenger's user list supplies display names for resources of type 1.
                UserInfoData auserinfodata[] = application.getMessengerModule().getUserInfoData(MessengerModuleInterface.UserInfoType.UVCLIST);
                resourceList.clear();
                ResultSetInterface resultsetinterface = (new Project.db.ProjectQuery(1, new UserInfoData[] {
                    findUser(groupfolderdata.getUserCode())
                }, agroupfolderdata, application)).execute();
                if(resultsetinterface != null)
                {
                    while(resultsetinterface.moveNext())
                        try
                        {
                            // Column order: resource code, user code, group code, type, contact
                            // code, one skipped column, capacity, another skipped column, name.
                            // The skipped values are read only to move the index on.
                            int j = 0;
                            int resourceCode = resultsetinterface.getLong(j++);
                            int userCode = resultsetinterface.getLong(j++);
                            int groupCode = resultsetinterface.getLong(j++);
                            short resourceType = resultsetinterface.getShort(j++);
                            int contactCode = resultsetinterface.getLong(j++);
                            resultsetinterface.getLong(j++);
                            float capacity = resultsetinterface.getFloat(j++);
                            resultsetinterface.getShort(j++);
                            String name = resultsetinterface.getStringNoNull(j++);
                            // For type 1 the stored name is replaced by the display name of the
                            // user with the code contactCode, from the messenger's user list. If
                            // that user is not in the list, the localized "N/A" is used.
                            if(resourceType == 1)
                            {
                                name = LocaleUtils.getString("Resources/Project/LocaleInfo", "N/A");
                                for(int k1 = 0; k1 < auserinfodata.length; k1++)
                                    if(auserinfodata[k1].getUserCode() == contactCode)
                                    {
                                        name = auserinfodata[k1].toString();
                                        break;
                                    }

                            }
                            // A failed row is logged and skipped. The other rows are still added.
                            Resource resource = new Resource(name, resourceCode, userCode, groupCode, resourceType, contactCode, capacity);
                            resourceList.add(resource);
                        }
                        catch(Throwable throwable)
                        {
                            UVCLogger.log(throwable, "SelectUserTaskGroupResources: " + throwable, false);
                        }

                    resultsetinterface.close();
                }
                // Waits at most 45000 ms. After that, the copy below uses whatever
                // resourceAssignments holds.
                busyGuard.waitUntilReady(45000);
            }
            // Callers get copies of the shared lists' contents at this moment.
            arraylist.addAll(resourceList);
            arraylist1.addAll(resourceAssignments);
        }
    }

    /**
     * Loads a user's relations once per user and then copies the shared list into the given list.
     */
    void loadRelations(ArrayList arraylist, GroupFolderData groupfolderdata)
    {
        synchronized(dataLock)
        {
            if(relationsUserCode != groupfolderdata.getUserCode())
            {
                // Cleared and reassigned before the query, so a failed query leaves the user
                // marked as cached with an empty list.
                relations.clear();
                relationsUserCode = groupfolderdata.getUserCode();
                ArrayList arraylist1 = new ArrayList();
                GroupFolderData groupfolderdata1 = findFolder(groupfolderdata.getUserCode(), 0);
                if(groupfolderdata1 != null && (groupfolderdata1.getUserAccess() & 0xf) > 0)
                    arraylist1.add(groupfolderdata1);
                for(int i = 0; i < userFolders.length; i++)
                    if(userFolders[i].getFolderCode() != 0 && userFolders[i].getUserCode() == groupfolderdata.getUserCode())
                        arraylist1.add(userFolders[i]);

                ResultSetInterface resultsetinterface = (new Project.db.ProjectQuery(2, new UserInfoData[] {
                    findUser(groupfolderdata.getUserCode())
                }, (GroupFolderData[])arraylist1.toArray(new GroupFolderData[arraylist1.size()]), application)).execute();
                if(resultsetinterface != null)
                {
                    while(resultsetinterface.moveNext())
                        try
                        {
                            // Column order: id, user code, link type, predecessor id, task id,
                            // color, start position, end position.
                            int id = resultsetinterface.getLong(0);
                            int userCode = resultsetinterface.getLong(1);
                            short linkType = resultsetinterface.getShort(2);
                            int predecessorId = resultsetinterface.getLong(3);
                            int taskId = resultsetinterface.getLong(4);
                            short color = resultsetinterface.getShort(5);
                            short fromPosition = resultsetinterface.getShort(6);
                            short toPosition = resultsetinterface.getShort(7);
                            // Rows with id 0 are skipped.
                            if(id == 0)
                                continue;
                            TaskLink taskrelation = new TaskLink(id, userCode, linkType, predecessorId, taskId, color, fromPosition, toPosition);
                            relations.add(taskrelation);
                        }
                        catch(Throwable throwable)
                        {
                            UVCLogger.log(throwable, "SelectUserTaskRelationships: " + throwable, false);
                        }

                    resultsetinterface.close();
                }
            }
            arraylist.addAll(relations);
        }
    }

    /**
     * Loads the tasks of the given folders for user i, querying only what taskList lacks, and
     * appends the tasks of the asked-for folders to the result.
     */
    void loadTasks(ArrayList arraylist, int i, ArrayList arraylist1)
    {
        synchronized(dataLock)
        {
            GroupFolderData agroupfolderdata[];
            // A new user replaces taskFolders and queries all asked folders. For the same user
            // only missing folders are queried. For example, with {3,5} loaded and {5,8} asked,
            // only 8 is queried and taskFolders becomes {3,5,8}.
            if(tasksUserCode != i)
            {
                agroupfolderdata = (GroupFolderData[])arraylist1.toArray(new GroupFolderData[arraylist1.size()]);
                taskList.clear();
                taskFolders.clear();
                taskFolders.addAll(arraylist1);
            } else
            {
                ArrayList arraylist2 = new ArrayList();
                for(Iterator iterator = arraylist1.iterator(); iterator.hasNext();)
                {
                    GroupFolderData groupfolderdata = (GroupFolderData)iterator.next();
                    if(taskFolders.contains(groupfolderdata))
                        continue;
                    arraylist2.add(groupfolderdata);
                    taskFolders.add(groupfolderdata);
                }

                agroupfolderdata = (GroupFolderData[])arraylist2.toArray(new GroupFolderData[arraylist2.size()]);
            }
            // tasksUserCode changes only when a query actually runs.
            if(agroupfolderdata.length > 0)
            {
                tasksUserCode = i;
                ResultSetInterface resultsetinterface = (new Project.db.ProjectQuery(10, new UserInfoData[] {
                    findUser(i)
                }, agroupfolderdata, true, application)).execute();
                if(resultsetinterface != null)
                {
                    while(resultsetinterface.moveNext())
                        try
                        {
                            // Columns are read in a fixed order, moving j on one column at a time.
                            // Adding or reordering columns in the query means changing these reads
                            // in the same order.
                            int j = 0;
                            int taskCode = resultsetinterface.getLong(j++);
                            int ownerCode = resultsetinterface.getLong(j++);
                            int sortOrder = resultsetinterface.getLong(j++);
                            short recordType = resultsetinterface.getShort(j++);
                            String notes = resultsetinterface.getStringNoNull(j++);
                            Date startDate = resultsetinterface.getDate(j++);
                            Date endDate = resultsetinterface.getDate(j++);
                            short repeatType = resultsetinterface.getShort(j++);
                            short status = resultsetinterface.getShort(j++);
                            String description = resultsetinterface.getString(j++);
                            String tag = resultsetinterface.getString(j++);
                            String reference = resultsetinterface.getString(j++);
                            float percentage = resultsetinterface.getFloat(j++);
                            int alarmDays = resultsetinterface.getLong(j++);
                            Date completedDate = resultsetinterface.getDate(j++);
                            int folderCode = resultsetinterface.getLong(j++);
                            short unitLength = resultsetinterface.getShort(j++);
                            int userCode = resultsetinterface.getLong(j++);
                            Date serverChangedDate = resultsetinterface.getDate(j++);
                            short repeatLength = resultsetinterface.getShort(j++);
                            String financialData = resultsetinterface.getString(j++);
                            short priority = resultsetinterface.getShort(j++);
                            int entityType = resultsetinterface.getLong(j++);
                            int unitCode = resultsetinterface.getLong(j++);
                            // The server's change time is converted to local time before it goes
                            // into the task.
                            Date changedDate = globalPool.convertServerTimeToLocalTime(serverChangedDate).getTime();
                            // An entity type of 0 gets the default that ProjectTask derives from
                            // the task code, as saveTask does for new tasks.
                            if(entityType == 0)
                                entityType = ProjectTask.defaultEntityType(taskCode);
                            ProjectTask projecttask = new ProjectTask(taskCode, sortOrder, ownerCode, userCode, 0, recordType, description, notes, status, priority, repeatType, startDate, endDate, folderCode, tag, reference, percentage, completedDate, changedDate, alarmDays, unitCode, unitLength, repeatLength, financialData, entityType);
                            taskList.add(projecttask);
                        }
                        catch(Throwable throwable)
                        {
                            UVCLogger.log(throwable, "SelectUserProjectTasks: " + throwable, false);
                        }

                    resultsetinterface.close();
                }
            }
            // Only tasks of the asked folders go into the result, even though taskList may hold
            // other folders of the same user.
            for(Iterator iterator1 = arraylist1.iterator(); iterator1.hasNext();)
            {
                GroupFolderData groupfolderdata1 = (GroupFolderData)iterator1.next();
                Iterator iterator2 = taskList.iterator();
                while(iterator2.hasNext())
                {
                    ProjectTask projecttask1 = (ProjectTask)iterator2.next();
                    if(groupfolderdata1.getFolderCode() == projecttask1.getFolderCode())
                        arraylist.add(projecttask1);
                }
            }

        }
    }

    /**
     * A popup trigger on a task, or on empty space, opens the diagram menu; one on a link opens
     * the link menu. Without a current project nothing happens.
     */
    void showTaskPopup(MouseEvent mouseevent)
    {
        if(currentProject == null)
            return;
        LinkView tasklink = currentProject.getSelectedLink();
        ProjectTask projecttask = null;
        if(currentProject.getFocusedNode() != null)
            projecttask = ((TaskRow)currentProject.getFocusedNode().a()).task;
        // The task menu wins when there is a focused task, even if a link is also selected.
        if(mouseevent.isPopupTrigger() && (projecttask != null || tasklink == null))
        {
            resourceContext = false;
            Point point = mouseevent.getPoint();
            ((JMenuItem)taskPopupMenu.getComponent(6)).setActionCommand("DiagramDeleteTaskAction");
            // The four tool items are usable only in an editable project.
            taskPopupMenu.getComponent(0).setEnabled(!currentProject.isReadOnly());
            taskPopupMenu.getComponent(1).setEnabled(!currentProject.isReadOnly());
            taskPopupMenu.getComponent(2).setEnabled(!currentProject.isReadOnly());
            taskPopupMenu.getComponent(3).setEnabled(!currentProject.isReadOnly());
            // The radio item matching the diagram's mode value (0, 3, 4 or 5) is checked.
            if(currentProject.a_2().b() == 0)
                ((JRadioButtonMenuItem)taskPopupMenu.getComponent(0)).setSelected(true);
            else
            if(currentProject.a_2().b() == 3)
                ((JRadioButtonMenuItem)taskPopupMenu.getComponent(1)).setSelected(true);
            else
            if(currentProject.a_2().b() == 4)
                ((JRadioButtonMenuItem)taskPopupMenu.getComponent(2)).setSelected(true);
            else
            if(currentProject.a_2().b() == 5)
                ((JRadioButtonMenuItem)taskPopupMenu.getComponent(3)).setSelected(true);
            taskPopupMenu.getComponent(5).setEnabled(projecttask != null && !projecttask.isReadOnly());
            taskPopupMenu.getComponent(6).setEnabled(projecttask != null && !projecttask.isReadOnly());
            // Relations and Resources need a task whose recordType is 5.
            taskPopupMenu.getComponent(7).setEnabled(projecttask != null && projecttask.recordType == 5 && !projecttask.isReadOnly());
            taskPopupMenu.getComponent(8).setEnabled(projecttask != null && projecttask.recordType == 5 && !projecttask.isReadOnly());
            com.uvc.ui.PopupHelper.show(taskPopupMenu, mouseevent.getComponent(), point);
        } else
        if((mouseevent.isPopupTrigger() || mouseevent.getID() == 502) && tasklink != null)
        {
            Point point1 = mouseevent.getPoint();
            // A release that is not a popup trigger opens the menu only when a_2().a_2 finds
            // something at that point.
            if(!mouseevent.isPopupTrigger() && currentProject.a_2().a_2(point1.x, point1.y) == null)
                return;
            JMenu jmenu = (JMenu)diagramPopupMenu.getComponent(1);
            // The color item matching the link's stored index is checked. An index past the menu's
            // end leaves the previous check. For example, color 2 checks Gray.
            int i = tasklink.attachment.color;
            if(i < jmenu.getMenuComponentCount())
                ((JRadioButtonMenuItem)jmenu.getMenuComponent(i)).setSelected(true);
            JMenu jmenu1 = (JMenu)diagramPopupMenu.getComponent(2);
            // The type item is checked the same way, by the link type index.
            int j = tasklink.attachment.linkType;
            if(j < jmenu1.getMenuComponentCount())
                ((JRadioButtonMenuItem)jmenu1.getMenuComponent(j)).setSelected(true);
            com.uvc.ui.PopupHelper.show(diagramPopupMenu, mouseevent.getComponent(), point1);
        }
    }

    /**
     * Opens the diagram menu over the resource view, with tool items off and the task actions tied
     * to the first task of the selected bar.
     */
    void showResourcePopup(MouseEvent mouseevent)
    {
        if(currentResourceView == null)
            return;
        if(mouseevent.isPopupTrigger())
        {
            // Tells the Diagram commands in actionPerformed to use the resource view's selection.
            resourceContext = true;
            Point point = mouseevent.getPoint();
            ProjectTask projecttask = null;
            if(currentResourceView.getSelection() != null)
                projecttask = currentResourceView.getSelection().tasks[0];
            taskPopupMenu.getComponent(0).setEnabled(false);
            taskPopupMenu.getComponent(1).setEnabled(false);
            taskPopupMenu.getComponent(2).setEnabled(false);
            taskPopupMenu.getComponent(3).setEnabled(false);
            taskPopupMenu.getComponent(5).setEnabled(projecttask != null && !projecttask.isReadOnly());
            JMenuItem jmenuitem = (JMenuItem)taskPopupMenu.getComponent(6);
            // The same Delete item now removes the resource assignment instead of the task.
            // showTaskPopup switches it back.
            jmenuitem.setActionCommand("DiagramDeleteResourceAction");
            jmenuitem.setEnabled(projecttask != null && !projecttask.isReadOnly());
            taskPopupMenu.getComponent(7).setEnabled(projecttask != null && projecttask.recordType == 5 && !projecttask.isReadOnly());
            taskPopupMenu.getComponent(8).setEnabled(projecttask != null && projecttask.recordType == 5 && !projecttask.isReadOnly());
            com.uvc.ui.PopupHelper.show(taskPopupMenu, mouseevent.getComponent(), point);
        }
    }

    /**
     * Enables the row popup's items from the clicked row and shows it. The indexes follow the
     * constructor's item order.
     */
    void showTaskContextMenu(MouseEvent mouseevent, TaskRow taskrow)
    {
        if(mouseevent.isPopupTrigger())
        {
            Point point = mouseevent.getPoint();
            ProjectTask projecttask = null;
            if(taskrow != null)
                projecttask = taskrow.task;
            // A right-click on empty space clears the selection flag, so New Task from this menu
            // passes no row id.
            noTaskSelected = projecttask == null;
            int i = 0;
            if(currentProject != null)
                i = currentProject.getTimeline().b();
            popupMenu.getComponent(0).setEnabled(currentProject != null && !currentProject.isReadOnly());
            popupMenu.getComponent(1).setEnabled(currentProject != null && !currentProject.isReadOnly());
            popupMenu.getComponent(2).setEnabled(currentResourceView != null && !currentResourceView.isReadOnly());
            popupMenu.getComponent(3).setEnabled(projecttask != null);
            popupMenu.getComponent(4).setEnabled(projecttask != null && !projecttask.isReadOnly());
            popupMenu.getComponent(6).setEnabled(projecttask != null && !projecttask.isReadOnly());
            popupMenu.getComponent(7).setEnabled(projecttask != null && !projecttask.isReadOnly());
            popupMenu.getComponent(9).setEnabled(i > 0 && projecttask != null && !projecttask.isReadOnly());
            popupMenu.getComponent(10).setEnabled(i > 0 && projecttask != null && !projecttask.isReadOnly());
            popupMenu.getComponent(12).setEnabled(projecttask != null && projecttask.recordType == 5 && !projecttask.isReadOnly());
            popupMenu.getComponent(13).setEnabled(projecttask != null && projecttask.recordType == 5 && !projecttask.isReadOnly());
            popupMenu.getComponent(14).setEnabled(projecttask != null && !projecttask.isReadOnly());
            popupMenu.getComponent(16).setEnabled(projecttask != null);
            com.uvc.ui.PopupHelper.show(popupMenu, mouseevent.getComponent(), point);
        }
    }

    /**
     * For a resource row, only New items and resource Open and Delete can be enabled. Every
     * task-only item is disabled.
     */
    void showResourceContextMenu(MouseEvent mouseevent, ResourceTreeNode resourcetreenode)
    {
        if(mouseevent.isPopupTrigger())
        {
            Point point = mouseevent.getPoint();
            popupMenu.getComponent(0).setEnabled(currentProject != null && !currentProject.isReadOnly());
            popupMenu.getComponent(1).setEnabled(currentProject != null && !currentProject.isReadOnly());
            popupMenu.getComponent(2).setEnabled(currentResourceView != null && !currentResourceView.isReadOnly());
            popupMenu.getComponent(3).setEnabled(resourcetreenode != null && currentResourceView != null && !currentResourceView.isReadOnly());
            popupMenu.getComponent(4).setEnabled(resourcetreenode != null && currentResourceView != null && !currentResourceView.isReadOnly());
            popupMenu.getComponent(6).setEnabled(false);
            popupMenu.getComponent(7).setEnabled(false);
            popupMenu.getComponent(9).setEnabled(false);
            popupMenu.getComponent(10).setEnabled(false);
            popupMenu.getComponent(12).setEnabled(false);
            popupMenu.getComponent(13).setEnabled(false);
            popupMenu.getComponent(14).setEnabled(false);
            popupMenu.getComponent(16).setEnabled(false);
            com.uvc.ui.PopupHelper.show(popupMenu, mouseevent.getComponent(), point);
        }
    }

    /**
     * While the panel is showing and no reload is pending, the selected sheet gets its own current
     * view mode again.
     */
    public void onShownChanged(ComponentEvent componentevent, boolean noReloadPending)
    {
        if(!isShowing())
            return;
        if(noReloadPending)
        {
            SheetCardPanel sheetcardpanel = (SheetCardPanel)tabbedPane.getSelectedComponent();
            if(sheetcardpanel != null)
                sheetcardpanel.setViewMode(sheetcardpanel.getViewMode());
        }
    }

    public ModuleActionComponentsInterface getModuleActionComponentsInterface()
    {
        return this;
    }

    /**
     * Returns three print pages: the project chart, a task list and task details for the selected
     * tasks.
     */
    public PluggablePanelInterface[] getPrintingPreferencePanels()
    {
        String s = "";
        if(currentProject != null)
            s = currentProject.getName();
        ProjectTask aprojecttask[] = getSelectedTasks();
        PluggablePanelInterface apluggablepanelinterface[] = new PluggablePanelInterface[3];
        PreferenceProperties preferenceproperties = localPrefs;
        TaskListPrintPanel tasklistprintpanel = new TaskListPrintPanel(globalPool, application, preferenceproperties, getUserList(), new UserInfoData[] {
            currentUser
        }, this, 0, 1, aprojecttask, true, false);
        tasks.print.TaskDetailsPrintPanel taskdetailsprintpanel = new tasks.print.TaskDetailsPrintPanel(globalPool, application, preferenceproperties, getUserList(), new UserInfoData[] {
            currentUser
        }, this, 0, 1, aprojecttask, true, false);
        // The owner name is filled only while another user's projects are viewed.
        String ownerName = null;
        if(globalPool.getUserIDCode() != currentUser.getUserCode())
            ownerName = currentUser.toString();
        apluggablepanelinterface[0] = new Project.print.ProjectPrintPanel(application, preferenceproperties, currentUser.getUserCode(), ownerName, s, currentUser.getAccessType(), this, 0);
        apluggablepanelinterface[1] = tasklistprintpanel;
        apluggablepanelinterface[2] = taskdetailsprintpanel;
        return apluggablepanelinterface;
    }

    /**
     * True only when this panel's frame is the active frame, the panel is showing, and i is 0 or
     * 3.
     */
    public boolean isMainFrameActive(int i)
    {
        if(application.getDesktopExtensions().getActiveFrame() != OptionPane.getFrameForComponent(this) || !isShowing())
            return false;
        if(i == 0)
            return true;
        if(i == 3)
            return true;
        return false;
    }

    public void uninstallModule()
    {
    }

    public PluggablePanelInterface[] getPluggablePanels(ApplicationInterface.PluggablePanelType panelType)
    {
        return new PluggablePanelInterface[0];
    }

    com.uvc.ui.support.WindowManager getTaskFramePos()
    {
        return taskFramePos;
    }

    /**
     * Returns the open window already editing this task, or null. An unsaved task with id 0 never
     * matches.
     */
    WindowInterface findOpenTaskWindow(ProjectTask projecttask)
    {
        if(projecttask.getId() == 0)
            return null;
        for(Iterator iterator = taskFramePos.getWindows().iterator(); iterator.hasNext();)
        {
            WindowInterface windowinterface = (WindowInterface)iterator.next();
            // Each window's detail panel is cast to TaskDetailsDialog, so the manager must hold
            // only task windows.
            ProjectTask projecttask1 = ((TaskDetailsDialog)windowinterface.getDetailPanel()).getTask();
            if(projecttask1 != null && projecttask1.getId() == projecttask.getId())
                return windowinterface;
        }

        return null;
    }

    /**
     * The task leaves the cache before its level changes and goes back in after, as an existing
     * task (false).
     */
    void setRowHeight(ProjectTask projecttask, int i)
    {
        dataCache.removeTask(projecttask);
        projecttask.level = i;
        dataCache.putTask(projecttask, false);
    }

    /**
     * isNew marks a new task and broadcast asks for a broadcast to other clients. A new task gets a
     * display code, goes into the data cache and is marked modified. An edited task first loses
     * its old copy from the timelines, and it also leaves the cache when its folder changed.
     */
    void saveTask(ProjectTask projecttask, boolean isNew, boolean broadcast)
    {
        ProjectTask projecttask2 = null;
        if(isNew)
        {
            // A new task with no entity type gets the default derived from its code.
            if(projecttask.entityType == 0)
                projecttask.entityType = ProjectTask.defaultEntityType(projecttask.taskCode);
            dataCache.putTask(projecttask, true);
            userPrefs.markModified(15, projecttask.userCode, false);
            // Every state is marked dirty, then the new id is added to the own matches and only
            // the own state is marked clean. The own filter keeps showing the new task without a
            // server requery.
            setFilterActive(true, false);
            searchState.matchingIds.add(Integer.valueOf(projecttask.getId()));
            setFilterActive(false, true);
        } else
        {
            // For an edit, the timelines drop their copy and the old copy is returned. That also
            // tells which folder the task left.
            projecttask2 = removeTask(projecttask, true);
            setFilterActive(true, false);
            // A task moved to another folder leaves its old folder's cache entry before the new
            // copy goes in.
            if(projecttask2 != null && projecttask2.getFolderCode() != projecttask.getFolderCode())
                dataCache.removeTask(projecttask2);
            dataCache.putTask(projecttask, isNew);
        }
        for(int i = 0; i < tabbedPane.getTabCount(); i++)
        {
            ProjectTimelinePanel projecttimelinepanel = ((SheetCardPanel)tabbedPane.getComponentAt(i)).getTimeline();
            // Only tabs showing the task's user and new folder insert it. The shared taskList gets
            // it when that folder is loaded.
            if(projecttimelinepanel.getUserCode() == projecttask.userCode && projecttimelinepanel.getFolderCode() == projecttask.getFolderCode())
            {
                projecttimelinepanel.insertTask(projecttask, isNew, projecttask2, true);
                if(taskFolders.contains(projecttimelinepanel.getFolder()))
                    taskList.add(projecttask);
            }
            // Resource views of the same user get 0 for a new task and 1 for a changed one.
            // removeTask uses 2 for a deletion.
            if(projecttimelinepanel.getUserCode() == projecttask.userCode)
                ((SheetCardPanel)tabbedPane.getComponentAt(i)).getResourceView().onJobChanged(isNew ? 0 : 1, projecttask);
        }

        if(broadcast)
        {
            // The broadcast carries both the new folder and the previous folder, so receivers can
            // refresh both: a move from folder 3 to 5 sends folderCode 5, previousFolderCode 3.
            int j = projecttask.getFolderCode();
            if(projecttask2 != null)
                j = projecttask2.getFolderCode();
            sendRealtimeUpdate(15, projecttask.getId(), projecttask.getUserCode(), projecttask.getFolderCode(), j, false, projecttask.description);
            // After the broadcast, the other modules' views repaint with the saved task.
            refreshModuleViews();
        }
    }

    /**
     * Removes a task from the timelines of its user. With forUpdate false this is a real delete
     * that also marks data modified, drops it from the cache and informs resource views. Returns
     * the old copy a timeline held, or null.
     */
    ProjectTask removeTask(ProjectTask projecttask, boolean forUpdate)
    {
        if(!forUpdate)
        {
            userPrefs.markModified(15, projecttask.userCode, true);
            dataCache.removeTask(projecttask);
            refreshModuleViews();
        }
        for(int i = 0; i < tabbedPane.getTabCount(); i++)
        {
            ProjectTimelinePanel projecttimelinepanel = ((SheetCardPanel)tabbedPane.getComponentAt(i)).getTimeline();
            // The loop stops at the first tab whose timeline returns an old copy; later tabs are
            // not visited.
            if(projecttimelinepanel.getUserCode() == projecttask.userCode)
            {
                ProjectTask projecttask1 = projecttimelinepanel.removeTask(projecttask, forUpdate);
                if(taskFolders.contains(projecttimelinepanel.getFolder()))
                    taskList.remove(projecttask);
                if(!forUpdate)
                    ((SheetCardPanel)tabbedPane.getComponentAt(i)).getResourceView().onJobChanged(2, projecttask);
                if(projecttask1 != null)
                    return projecttask1;
            }
        }

        return null;
    }

    /**
     * isNew true marks a new resource. Otherwise the old copy is removed first as part of the
     * update. resourceList gets the resource only when its user is the cached one. A resource with
     * folder 0 updates every resource view of its user.
     */
    void saveResource(Resource resource, boolean isNew, boolean broadcast)
    {
        if(isNew)
            userPrefs.markModified(15, resource.userCode, false);
        else
            removeResource(resource, true);
        if(resource.userCode == resourcesUserCode)
            resourceList.add(resource);
        if(broadcast)
            sendRealtimeUpdate(15, 0, resource.userCode, resource.groupCode, resource.groupCode, false, null);
        for(int i = 0; i < tabbedPane.getTabCount(); i++)
        {
            ResourceTimeLine resourcetimeline = ((SheetCardPanel)tabbedPane.getComponentAt(i)).getResourceView();
            if(resourcetimeline.getUserCode() == resource.userCode && (resource.groupCode == 0 || resourcetimeline.getFolderCode() == resource.groupCode))
                resourcetimeline.addAssignment(resource, isNew, broadcast);
        }

    }

    /**
     * With forUpdate false this is a real delete: the user's data is marked modified and the
     * deletion is broadcast. Every resource view of the user is told either way.
     */
    void removeResource(Resource resource, boolean forUpdate)
    {
        if(!forUpdate)
        {
            userPrefs.markModified(15, resource.userCode, true);
            sendRealtimeUpdate(15, 0, resource.userCode, resource.groupCode, resource.groupCode, true, null);
        }
        if(resource.userCode == resourcesUserCode)
            resourceList.remove(resource);
        for(int i = 0; i < tabbedPane.getTabCount(); i++)
        {
            ResourceTimeLine resourcetimeline = ((SheetCardPanel)tabbedPane.getComponentAt(i)).getResourceView();
            if(resourcetimeline.getUserCode() == resource.userCode)
                resourcetimeline.removeAssignment(resource, forUpdate);
        }

    }

    /**
     * Operation 0 adds, 1 replaces by removing and adding again, and 2 removes. The shared list
     * changes only for the cached user, and every timeline of the relation's user is told.
     */
    void updateRelation(int i, TaskLink taskrelation)
    {
        if(taskrelation.userCode == relationsUserCode)
        {
            if(i == 0)
                relations.add(taskrelation);
            else
            if(i == 1)
            {
                relations.remove(taskrelation);
                relations.add(taskrelation);
            } else
            if(i == 2)
                relations.remove(taskrelation);
        }
        for(int j = 0; j < tabbedPane.getTabCount(); j++)
        {
            ProjectTimelinePanel projecttimelinepanel = ((SheetCardPanel)tabbedPane.getComponentAt(j)).getTimeline();
            if(projecttimelinepanel.getUserCode() == taskrelation.userCode)
                projecttimelinepanel.changeLink(i, taskrelation);
        }

    }

    void updateAssignment(int i, LinkRecord resourceassignment)
    {
        // positionIndex is compared with resourcesUserCode and with each view's user code, and the
        // same 0, 1, 2 operations apply as in updateRelation.
        if(resourceassignment.positionIndex == resourcesUserCode)
        {
            if(i == 0)
                resourceAssignments.add(resourceassignment);
            else
            if(i == 1)
            {
                resourceAssignments.remove(resourceassignment);
                resourceAssignments.add(resourceassignment);
            } else
            if(i == 2)
                resourceAssignments.remove(resourceassignment);
        }
        for(int j = 0; j < tabbedPane.getTabCount(); j++)
        {
            ResourceTimeLine resourcetimeline = ((SheetCardPanel)tabbedPane.getComponentAt(j)).getResourceView();
            if(resourcetimeline.getUserCode() == resourceassignment.positionIndex)
                resourcetimeline.updateRule(i, resourceassignment);
        }

    }

    /**
     * Asks before deleting the given tasks. Null entries and tasks without an attachment are
     * skipped when the wording is chosen.
     */
    void confirmDeleteTasks(ProjectTask aprojecttask[])
    {
        String message = LocaleUtils.getString("Resources/Project/LocaleInfo", "Are_you_sure_you_want_to_delete_task_?");
        boolean anyGroup = false;
        for(int i = 0; i < aprojecttask.length; i++)
        {
            if(aprojecttask[i] == null || aprojecttask[i].attachment == null)
                continue;
            com.dlsc.djt.b.k_2 anodes[] = ((com.dlsc.djt.a.a_2)aprojecttask[i].attachment).a_3();
            // When any task's attachment returns child nodes from a_3(), the task group wording is
            // used.
            if(anodes == null || anodes.length <= 0)
                continue;
            anyGroup = true;
            break;
        }

        if(anyGroup)
            message = LocaleUtils.getString("Resources/Project/LocaleInfo", "Are_you_sure_you_want_to_delete_task_group?");
        // The DeleteEdit for these tasks is handed to the question dialog along with OP_DELETE.
        OptionPane.showQuestion(OptionPane.getFrameForComponent(this), message, LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Info"), 0, 3, DeleteEdit.OP_DELETE, new DeleteEdit(this, aprojecttask), true);
    }

    void confirmDeleteResource(Resource resource)
    {
        // Like confirmDeleteTasks, but for one resource, using OP_DELETE_RESOURCE.
        OptionPane.showQuestion(OptionPane.getFrameForComponent(this), LocaleUtils.getString("Resources/Project/LocaleInfo", "Are_you_sure_you_want_to_delete_resource?"), LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Info"), 0, 3, DeleteEdit.OP_DELETE_RESOURCE, new DeleteEdit(this, resource), true);
    }

    void openResourceDialog(Resource resource, int i, int j)
    {
        // A null resource starts a new one in the current resource view's user and folder, with
        // capacity 100.
        if(resource == null)
            resource = new Resource("", 0, currentResourceView.getUserCode(), currentResourceView.getFolderCode(), 0, 0, 100F);
        (new ResourceDialog(OptionPane.getFrameForComponent(this), false, globalPool, resource, currentResourceView.getFolderCode(), this, application)).showDialog(application.getDesktopExtensions().getGlassPaneParent(this), false);
    }

    /**
     * Opens a task detail window, or brings forward the open one for the same saved task. A null
     * task opens an empty window.
     */
    TaskDetailsDialog openTaskWindow(ProjectTask projecttask, int i, int j, int k, int l, ContactInfoData acontactinfodata[])
    {
        if(projecttask != null)
        {
            WindowInterface windowinterface = findOpenTaskWindow(projecttask);
            if(windowinterface != null)
            {
                windowinterface.activate();
                return (TaskDetailsDialog)windowinterface.getDetailPanel();
            }
        }
        // The folder list passed in is userFolders, for all users, and the creator's name comes
        // from the My Projects entry.
        TaskDetailsDialog taskdetailsdialog = new TaskDetailsDialog(projecttask, getUserList(), k, l, (short)i, userFolders, j, userPrefs, this, getMyProjectsUser().getFullName(), acontactinfodata, application);
        application.showWindowDetailPanel(OptionPane.getFrameForComponent(this), taskdetailsdialog, getTaskFramePos());
        return taskdetailsdialog;
    }

    void printProject(ActionEvent actionevent)
    {
        // The print dialog gets the same three pages as getPrintingPreferencePanels.
        application.showPrintDialog(OptionPane.getFrameForComponent(this), getPrintingPreferencePanels(), false, null);
    }

    private void showSetupDialog(boolean flag, boolean flag1)
    {
        // Opens the preference dialog with only the sheet setup page. SetupDialogListener gets the
        // result.
        Project.prefs.SheetSetupPanel sheetsetuppanel = new Project.prefs.SheetSetupPanel(this, application);
        PluggablePanelInterface apluggablepanelinterface[] = new PluggablePanelInterface[1];
        apluggablepanelinterface[0] = sheetsetuppanel;
        application.showPreferenceDialog(OptionPane.getFrameForComponent(this), apluggablepanelinterface, new SetupDialogListener(this));
    }

    /**
     * Stores the new type on the selected link and saves it in the background. Read-only source
     * tasks are left alone.
     */
    private void setRelationType(int i)
    {
        LinkView tasklink = currentProject.getSelectedLink();
        if(((TaskRow)tasklink.getSourceNode().a()).task.isReadOnly())
            return;
        tasklink.attachment.linkType = i;
        updateRelationInBackground(1, tasklink.attachment, currentProject.getFolderCode());
        // Any type other than 0 reschedules the link's source task.
        if(i != 0)
            currentProject.rescheduleTask(((TaskRow)tasklink.getSourceNode().a()).task, false);
    }

    /**
     * Repaints the selected link in the color at index i and saves that index.
     */
    private void setLinkColorIndex(int i)
    {
        LinkView tasklink = currentProject.getSelectedLink();
        if(((TaskRow)tasklink.getSourceNode().a()).task.isReadOnly())
            return;
        // An index past linkColors' end keeps the drawn color but still stores the index.
        if(i < linkColors.length)
            tasklink.setColor(linkColors[i]);
        currentProject.a_2().repaint();
        tasklink.attachment.color = i;
        updateRelationInBackground(1, tasklink.attachment, currentProject.getFolderCode());
    }

    /**
     * Needs GOLD1. newFolder true creates a folder; false edits the current folder, which must
     * be a non-default folder of the logged-in user.
     */
    private void showSharingDialog(boolean newFolder)
    {
        if(!userPrefs.isGoldUser("GOLD1", true, LocaleUtils.getString("Resources/LocaleInfo", "This_feature_is_only_available_in_the_UVC_Gold_Edition."), OptionPane.getFrameForComponent(this)))
            return;
        if(userFolders == null || !newFolder && (currentProject == null || currentProject.getFolderCode() == 0 || currentProject.getUserCode() != globalPool.getUserIDCode()))
        {
            return;
        } else
        {
            // Only the logged-in user's own folders are passed to the folder dialog.
            ArrayList arraylist = new ArrayList();
            for(int i = 0; i < userFolders.length; i++)
                if(userFolders[i].getUserCode() == globalPool.getUserIDCode())
                    arraylist.add(userFolders[i]);

            (new folders.FolderDialog(OptionPane.getFrameForComponent(this), false, newFolder ? null : currentProject.getFolder(), false, globalPool.getUserIDCode(), GroupFolderData.RecordType.PROJECT, null, arraylist, true, 0, this, application)).showDialog(application.getDesktopExtensions().getGlassPaneParent(this), false);
            return;
        }
    }

    private void showRelationsDialog(ProjectTask projecttask)
    {
        // The relations dialog opens for one task and edits its links through this panel.
        RelationshipsPanel relationshipspanel = new RelationshipsPanel(OptionPane.getFrameForComponent(this), this, globalPool, application);
        com.uvc.gui.dialog.PanelDialog paneldialog = new PropertiesDialog(this, OptionPane.getFrameForComponent(this), false, relationshipspanel, LocaleUtils.getString("Resources/Project/LocaleInfo", "Relations/Predecessors"), LocaleUtils.getString("Resources/Project/LocaleInfo", "You_can_view_and_edit_task_relationships"), com.uvc.ui.dialogs.DialogType.STANDARD, relationshipspanel, projecttask);
        paneldialog.prepare();
        paneldialog.showDialog(application.getDesktopExtensions().getGlassPaneParent(this), false);
    }

    private void showResourcesDialog(ProjectTask projecttask)
    {
        // The resources dialog opens for one task and edits its assignments through this panel.
        ResourcesPanel resourcespanel = new ResourcesPanel(OptionPane.getFrameForComponent(this), this, globalPool, application);
        com.uvc.gui.dialog.PanelDialog paneldialog = new DetailsDialog(this, OptionPane.getFrameForComponent(this), false, resourcespanel, LocaleUtils.getString("Resources/Project/LocaleInfo", "Resources"), LocaleUtils.getString("Resources/Project/LocaleInfo", "You_can_view_and_edit_task_resources"), com.uvc.ui.dialogs.DialogType.STANDARD, resourcespanel, projecttask);
        paneldialog.prepare();
        paneldialog.showDialog(application.getDesktopExtensions().getGlassPaneParent(this), false);
    }

    /**
     * Removes, for each task, its assignment to the given resource. At most one assignment per
     * task is deleted, since the inner loop stops at the first match.
     */
    private void removeAssignments(ProjectTask aprojecttask[], Resource resource)
    {
        boolean flag = false;
        int i = 0;
        do
        {
            if(i >= aprojecttask.length)
                break;
            // The lookup uses each task's own id, folder and owner, which may switch the shared
            // resource lists to that owner.
            LinkRecord aresourceassignment[] = getAssignmentsFor(aprojecttask[i].getId(), aprojecttask[i].getFolderCode(), aprojecttask[i].getOwnerUserCode());
            for(int j = 0; j < aresourceassignment.length; j++)
            {
                LinkRecord resourceassignment = aresourceassignment[j];
                if(resourceassignment.typeIndex != resource.resourceCode)
                    continue;
                // The shared list and the views are updated only when the database delete
                // succeeds.
                if(Project.db.ProjectQuery.deleteAssignment(globalPool, resourceassignment))
                {
                    updateAssignment(2, resourceassignment);
                    flag = true;
                }
                break;
            }

            i++;
        } while(true);
        // After any deletion, undo is marked unavailable for this step and the resource view
        // reloads.
        if(flag)
        {
            application.getUndoManager().setLastOperationNotUndoableEdit();
            currentResourceView.onShown();
        }
    }

    /**
     * Dispatches every command string built for this panel. The current tab's folder code and
     * selected row are read once up front for the branches below.
     */
    public void actionPerformed(ActionEvent actionevent)
    {
        String s = actionevent.getActionCommand();
        // The toolbar's New button becomes New Task in Gantt view and New Resource otherwise.
        if(s == "NewAction")
            s = ganttViewButton.isSelected() ? "NewTaskAction" : "NewResourceAction";
        // Folder 0 is used when there is no tab.
        int i = 0;
        TaskRow taskrow = null;
        if(currentProject != null)
        {
            i = currentProject.getFolderCode();
            taskrow = currentProject.getSelectedRow();
        }
        if(s == "FindToggleButtonAction")
            advancedSearchButton.doClick();
        else
        if(s == "FindAction")
            runSearch(false);
        else
        if(s == "QuickFindAction")
            runSearch(true);
        else
        if(s == "ShowAction")
            ganttViewButton.doClick();
        else
        if(s == "ShowAction2")
            resourceViewButton.doClick();
        else
        if(s == "SetupSheetsAction")
            showSetupDialog(true, true);
        else
        if(s == "ShareAction")
            showSetupDialog(false, true);
        else
        if(s == "NewFolderAction")
            showSharingDialog(true);
        else
        if(s == "NewTaskAction")
        {
            int j = 0;
            // The selected row's task id is passed along only when a row is selected and the menu
            // did not open over empty space.
            if(!noTaskSelected && taskrow != null)
                j = taskrow.task.getId();
            openTaskWindow(null, 5, currentUser.getUserCode(), i, j, null);
        } else
        if(s == "NewTaskGroupAction")
        {
            int k = 0;
            if(!noTaskSelected && taskrow != null)
                k = taskrow.task.getId();
            // New Task Group differs from New Task only by passing 6 instead of 5.
            openTaskWindow(null, 6, currentUser.getUserCode(), i, k, null);
        } else
        if(s == "NewResourceAction")
            openResourceDialog(null, currentUser.getUserCode(), i);
        else
        if(s == "ApplyAllProjectsAction")
        {
            if(currentResourceView != null)
                currentResourceView.onShown();
        } else
        if(s == "OpenAction")
        {
            if(ganttViewButton.isSelected())
            {
                // In Gantt view, Open needs a selected row; in resource view it needs a selected
                // resource node.
                if(taskrow == null)
                    return;
                openTaskWindow(taskrow.task, 5, currentUser.getUserCode(), i, 0, null);
            } else
            {
                if(currentResourceView.getSelectedResourceNode() == null)
                    return;
                openResourceDialog(currentResourceView.getSelectedResourceNode().resource, currentUser.getUserCode(), i);
            }
        } else
        if(s == "DeleteTaskAction")
        {
            // In Gantt view the timeline deletes its own selection; in resource view the selected
            // resource is deleted after a question.
            if(ganttViewButton.isSelected())
                currentProject.deleteSelected();
            else
            {
                if(currentResourceView.getSelectedResourceNode() == null)
                    return;
                confirmDeleteResource(currentResourceView.getSelectedResourceNode().resource);
            }
        } else
        if(s == "PrintAction")
            printProject(actionevent);
        else
        if(s == "IndentAction" || s == "UnindentAction")
        {
            if(currentProject != null)
            {
                // q() runs before b() with true for Indent and false for Unindent.
                currentProject.getTimeline().q();
                currentProject.getTimeline().b(s == "IndentAction");
            }
        } else
        if(s.startsWith("LinksAction"))
        {
            // Three forms: the bare command opens the relations dialog; "LinksAction>" with a
            // number sets the selected link's type; "LinksAction" directly followed by a number,
            // such as "LinksAction2", stores linkType 2 and switches to New Relation mode.
            if(s == "LinksAction")
            {
                if(taskrow == null)
                    return;
                showRelationsDialog(taskrow.task);
            } else
            if(s.charAt("LinksAction".length()) == '>')
            {
                setRelationType(NumberUtils.parseInt(s.substring("LinksAction".length() + 1), 0));
            } else
            {
                linkType = NumberUtils.parseInt(s.substring("LinksAction".length()), 0);
                if(currentProject != null)
                    currentProject.a_2().a(5);
                newRelationButton.setSelected(true);
            }
        } else
        if(s == "ResourcesAction")
        {
            if(taskrow == null)
                return;
            showResourcesDialog(taskrow.task);
        } else
        if(s == "DiagramRelationsAction")
        {
            // When the diagram menu opened over the resource view, the dialog uses the first task
            // of the selected bar instead of the focused node.
            if(resourceContext)
            {
                if(currentResourceView.getSelection() != null)
                    showRelationsDialog(currentResourceView.getSelection().tasks[0]);
            } else
            if(currentProject.getFocusedNode() != null)
                showRelationsDialog(((TaskRow)currentProject.getFocusedNode().a()).task);
        } else
        if(s == "DiagramResourcesAction")
        {
            if(resourceContext)
            {
                if(currentResourceView.getSelection() != null)
                    showResourcesDialog(currentResourceView.getSelection().tasks[0]);
            } else
            if(currentProject.getFocusedNode() != null)
                showResourcesDialog(((TaskRow)currentProject.getFocusedNode().a()).task);
        } else
        if(s == "CategoryAction")
            showCategories(actionevent);
        else
        if(s.startsWith("CategoryTypeAction"))
            applyCategoryType(getSelectedTasks(), s.substring("CategoryTypeAction".length()), true);
        else
        if(s == "ForwardAction")
            forwardTask(actionevent);
        else
        if(s == "DiagramEditTaskAction")
        {
            if(resourceContext)
            {
                if(currentResourceView.getSelection() != null)
                    openTaskWindow(currentResourceView.getSelection().tasks[0], 5, currentUser.getUserCode(), i, 0, null);
            } else
            if(currentProject.getFocusedNode() != null)
                openTaskWindow(((TaskRow)currentProject.getFocusedNode().a()).task, 5, currentUser.getUserCode(), i, 0, null);
        } else
        if(s == "DiagramDeleteResourceAction")
        {
            if(currentResourceView.getSelection() != null)
            {
                // Removes the selected bar's tasks from the bar's resource.
                TaskBar resourceselection = currentResourceView.getSelection();
                removeAssignments(resourceselection.tasks, ((ResourceTreeNode)resourceselection.a()).resource);
            }
        } else
        if(s == "DiagramDeleteTaskAction")
        {
            if(currentProject.getFocusedNode() != null)
            {
                TaskRow taskrow1 = (TaskRow)currentProject.getFocusedNode().a();
                confirmDeleteTasks(new ProjectTask[] {
                    taskrow1.task
                });
            }
        } else
        if(s == "ExpandAllAction")
            expandAllTasks();
        else
        if(s == "DiagramSelectAction")
        {
            if(currentProject != null)
                currentProject.a_2().a(0);
            selectButton.setSelected(true);
        } else
        if(s == "DiagramMoveAction")
        {
            if(currentProject != null)
                currentProject.a_2().a(3);
            moveButton.setSelected(true);
        } else
        if(s == "DiagramResizeAction")
        {
            if(currentProject != null)
                currentProject.a_2().a(4);
            resizeButton.setSelected(true);
        } else
        if(s == "DiagramNewRelationAction")
        {
            if(currentProject != null)
                currentProject.a_2().a(5);
            newRelationButton.setSelected(true);
        } else
        if(s == "DiagramDeleteLinkAction")
        {
            if(currentProject == null)
                return;
            if(((TaskRow)currentProject.getSelectedLink().getSourceNode().a()).task.isReadOnly())
                return;
            // Read-only source tasks keep their links.
            currentProject.getSelectedLink().removeLink();
            currentProject.a_2().repaint();
        } else
        if(s == "BlackLinkAction")
            setLinkColorIndex(0);
        else
        if(s == "RedLinkAction")
            setLinkColorIndex(1);
        else
        if(s == "GrayLinkAction")
            setLinkColorIndex(2);
        else
        if(s == "OrangeLinkAction")
            setLinkColorIndex(3);
        else
        if(s == "BlueLinkAction")
            setLinkColorIndex(4);
        else
        if(s.startsWith("MoveAction"))
            moveItems(getSelectedTasks(), Integer.parseInt(s.substring("MoveAction".length())));
        else
        if(s.startsWith("DuplicateAction"))
            duplicateTasks(actionevent);
    }

    /**
     * Joins the items' categories with commas, adding the first line of the notes when the notes
     * hold a '\r'. For categories "A" and notes "B\rC" the result is "A,B". Notes without '\r' add
     * nothing.
     */
    private String buildCategoryList(CalendarItem acalendaritem[])
    {
        String s = "";
        for(int i = 0; i < acalendaritem.length; i++)
        {
            if(acalendaritem[i] == null)
                continue;
            if(s.length() > 0)
                s = s + ",";
            s = s + acalendaritem[i].getCategories();
            if(acalendaritem[i].getNotes() != null && acalendaritem[i].getNotes().length() > 0)
            {
                int j = acalendaritem[i].getNotes().indexOf('\r');
                if(j != -1)
                    s = s + "," + acalendaritem[i].getNotes().substring(0, j);
            }
        }

        return s;
    }

    private void duplicateTasks(ActionEvent actionevent)
    {
        // A single selected row is used when the multi-selection is empty. Nothing happens when
        // neither exists.
        com.dlsc.djt.a.a_2 anodes[] = currentProject.getSelectedNodes();
        if((anodes == null || anodes.length == 0) && currentProject.getSelectedRow() != null)
            anodes = (new com.dlsc.djt.a.a_2[] {
                currentProject.getSelectedRow()
            });
        if(anodes == null)
            return;
        // Each pair of nodes is tested with b in both directions. When it holds, one node of the
        // pair is set to null, so it is not copied on its own.
        for(int i = 0; i < anodes.length; i++)
        {
            if(anodes[i] == null)
                continue;
            for(int j = i + 1; j < anodes.length; j++)
            {
                if(anodes[j] == null)
                    continue;
                if(anodes[i].b((com.dlsc.djt.b.k_2)anodes[j]))
                {
                    anodes[j] = null;
                    continue;
                }
                if(anodes[j].b((com.dlsc.djt.b.k_2)anodes[i]))
                {
                    anodes[i] = null;
                    break;
                }
            }

        }

        // date becomes the earliest value from each node's b_3().a_2(). The date dialog starts at
        // it.
        Date date = null;
        ProjectTask aprojecttask[] = new ProjectTask[anodes.length];
        for(int k = 0; k < anodes.length; k++)
            if(anodes[k] != null)
            {
                aprojecttask[k] = ((TaskRow)anodes[k]).task;
                if(anodes[k].b_3() != null && (date == null || date.after(anodes[k].b_3().a_2().getTime())))
                    date = anodes[k].b_3().a_2().getTime();
            }

        // The dialog title is the text of the menu item that was clicked.
        DuplicateDateDialog duplicatedatedialog = new DuplicateDateDialog(OptionPane.getFrameForComponent(this), false, ((AbstractButton)actionevent.getSource()).getText(), date);
        DuplicateTask duplicatetask = new DuplicateTask(this, duplicatedatedialog, actionevent, aprojecttask);
        duplicatedatedialog.showDialog(application.getDesktopExtensions().getGlassPaneParent(this), duplicatetask, false);
    }

    /**
     * Copies the tasks to folder folderCode of user userCode, shifted so the earliest start is on
     * the chosen date. Null entries are skipped. DuplicateTask calls it once the date is chosen.
     */
    static void duplicateTasksAt(MainPanel mainpanel, ProjectTask aprojecttask[], Date date, int folderCode, int userCode)
    {
        Date earliestStart = null;
        // The earliest start date among the non-null tasks is the anchor for the shift.
        for(int k = 0; k < aprojecttask.length; k++)
            if(aprojecttask[k] != null && aprojecttask[k].getStartDate() != null && (earliestStart == null || earliestStart.after(aprojecttask[k].getStartDate())))
                earliestStart = aprojecttask[k].getStartDate();
        // Every copy moves by the same amount. With a chosen date on day 10 and an earliest start
        // on day 3, each start and end moves seven days later. A missing date or no start dates
        // means no shift.
        long shift = date == null || earliestStart == null ? 0L : date.getTime() - earliestStart.getTime();
        ArrayList arraylist = new ArrayList();
        for(int k = 0; k < aprojecttask.length; k++)
        {
            if(aprojecttask[k] == null)
                continue;
            ProjectTask projecttask = new ProjectTask(aprojecttask[k]);
            if(projecttask.getStartDate() != null)
                projecttask.setStartDate(new Date(projecttask.getStartDate().getTime() + shift));
            if(projecttask.getEndDate() != null)
                projecttask.setEndDate(new Date(projecttask.getEndDate().getTime() + shift));
            arraylist.add(projecttask);
        }
        // The copies are pasted with parent 0 into the given user and folder.
        mainpanel.runCategoryUpdate((CalendarItem[])arraylist.toArray(new CalendarItem[arraylist.size()]), 0, userCode, folderCode);
    }

    /**
     * Names several items in one line for undo texts and realtime notices: their labels joined
     * by ", ". Null items are skipped.
     */
    static String describeItems(MainPanel mainpanel, shared.data.Item aitem[])
    {
        StringBuilder stringbuilder = new StringBuilder();
        for(int i = 0; i < aitem.length; i++)
        {
            if(aitem[i] == null)
                continue;
            if(stringbuilder.length() > 0)
                stringbuilder.append(", ");
            stringbuilder.append(aitem[i].getName());
        }
        return stringbuilder.toString();
    }

    /**
     * Shows the wait cursor (3 is Cursor.WAIT_CURSOR) and pastes the items in the background
     * through PasteItemsTask.
     */
    private void runCategoryUpdate(CalendarItem acalendaritem[], int parentId, int userCode, int folderCode)
    {
        setCursor(Cursor.getPredefinedCursor(3));
        application.getThreadPool().invokeInBackground(new PasteItemsTask(this, shared.data.Item.of(acalendaritem), parentId, userCode, folderCode));
    }

    /**
     * Does nothing when no task is selected; otherwise opens the category dialog for them.
     */
    void showCategories(ActionEvent actionevent)
    {
        ProjectTask aprojecttask[] = getSelectedTasks();
        if(aprojecttask.length == 0)
        {
            return;
        } else
        {
            applyCategories(aprojecttask, OptionPane.getFrameForComponent(this));
            return;
        }
    }

    public void applyCategories(CalendarItem acalendaritem[], Frame frame1)
    {
        // Each ProjectTask's tag fills the dialog's start values. Other items leave null in their
        // slot.
        String as[] = new String[acalendaritem.length];
        for(int i = 0; i < as.length; i++)
            if(acalendaritem[i] instanceof ProjectTask)
                as[i] = ((ProjectTask)acalendaritem[i]).tag;

        CategoryDialog categorydialog = new CategoryDialog(frame1, false, CategoryData.ViewType.PROJECT, as, application);
        // SyncCheckTask gets the dialog, the start values and the items for when the dialog
        // closes.
        SyncCheckTask syncchecktask = new SyncCheckTask(this, categorydialog, as, acalendaritem);
        categorydialog.showDialog(application.getDesktopExtensions().getGlassPaneParent(this), syncchecktask, false);
    }

    /**
     * add true adds the category to each item and false removes it. Each item gets its own
     * background update with field 113.
     */
    private void applyCategoryType(CalendarItem acalendaritem[], String category, boolean add)
    {
        for(int i = 0; i < acalendaritem.length; i++)
        {
            String categories = acalendaritem[i].getCategories();
            String newCategories;
            if(!add)
                newCategories = CategoryDialog.removeCategory(categories, category);
            else
                newCategories = CategoryDialog.addCategory(categories, category);
            updateTaskField(new CalendarItem[] {
                acalendaritem[i]
            }, newCategories, 113);
        }

    }

    /**
     * Sends the selected task by e-mail in the background. Does nothing when no task is selected
     * or in resource view.
     */
    void forwardTask(ActionEvent actionevent)
    {
        ProjectTask projecttask = getSelectedTask();
        if(projecttask == null)
        {
            return;
        } else
        {
            setCursor(Cursor.getPredefinedCursor(3));
            application.getThreadPool().invokeInBackground(new MailSendTask(this, projecttask));
            return;
        }
    }

    /**
     * Builds a realtime notice: "V2", the code, then task id, folder, previous folder and deleted
     * flag separated by tabs, then the user, then the subject's first line. Each part ends in
     * '\r'.
     */
    void sendRealtimeUpdate(int code, int taskId, int userCode, int folderCode, int previousFolderCode, boolean deleted, String subject)
    {
        StringBuilder stringbuilder = new StringBuilder("V2\r");
        stringbuilder.append(code).append('\r');
        stringbuilder.append(taskId).append('\t').append(folderCode).append('\t').append(previousFolderCode).append('\t').append(deleted ? 1 : 0).append('\r');
        stringbuilder.append(userCode).append('\r');
        // Only the subject's first line is sent. Code 15, task 42 moved from folder 3 to 5 for
        // user 12 with subject "Plan\rmore" gives "V2\r15\r42\t5\t3\t0\r12\rPlan\r".
        if(subject != null && subject.length() > 0)
        {
            int lineEnd = subject.indexOf('\r');
            if(lineEnd != -1)
                subject = subject.substring(0, lineEnd);
            stringbuilder.append(subject).append('\r');
        }
        application.getMessengerModule().sendMessageCmd(309370, 150, MessengerModuleInterface.MessageType.REALTIMESERVER, MessengerModuleInterface.MessageStatus.DEFAULT, "", stringbuilder.toString(), null, 0, true);
    }

    /**
     * Loads the user list on first use under dataLock. When another thread has loaded it
     * meanwhile, the labeled break leaves the block and the loaded list is returned.
     */
    private List getUserList()
    {
label0:
        {
            if(userList == null)
            {
                synchronized(dataLock)
                {
                    if(userList == null)
                        return loadUsersAndFolders();
                    break label0;
                }
            }
        }
        return userList;
    }

    UserInfoData getMyProjectsUser()
    {
        // The entry carries the logged-in user's code, the localized My Projects label, the full
        // name and the handle from preferences.
        if(myProjectsUser == null)
            myProjectsUser = new UserInfoData(0, globalPool.getUserIDCode(), LocaleUtils.getString("Resources/Project/LocaleInfo", "My_Projects"), userPrefs.firstName + ' ' + userPrefs.lastName, userPrefs.handle, null, 0, "", 2, 0);
        return myProjectsUser;
    }

    /**
     * A linear search. It loads the user list first when needed. Returns null for users without
     * access.
     */
    UserInfoData findUser(int i)
    {
        for(Iterator iterator = getUserList().iterator(); iterator.hasNext();)
        {
            UserInfoData userinfodata = (UserInfoData)iterator.next();
            if(userinfodata.getUserCode() == i)
                return userinfodata;
        }

        return null;
    }

    /**
     * With no stored entries, userPrefs is asked. A user not in the stored entries gets a new
     * entry with access 0.
     */
    AccessEntry getUserAccessEntry(int i, int j)
    {
        AccessEntry aaccessentry[] = accessEntries;
        if(aaccessentry == null)
            return userPrefs.lookupAccess(i, j, true);
        for(int k = 0; k < aaccessentry.length; k++)
            if(aaccessentry[k].userCode == j)
                return aaccessentry[k];

        return new AccessEntry(j, 0, null);
    }

    /**
     * True when any folder in userFolders belongs to userCode. Before the folders load, the answer
     * is false.
     */
    boolean hasFolderForUser(GroupFolderData.RecordType recordType, int userCode)
    {
        GroupFolderData agroupfolderdata[] = userFolders;
        if(agroupfolderdata == null)
            return false;
        for(int j = 0; j < agroupfolderdata.length; j++)
            if(agroupfolderdata[j].getUserCode() == userCode)
                return true;

        return false;
    }

    /**
     * Rebuilds the user list, the default folders and userFolders. For GOLD1 users the folder list
     * loads in the background while the access entries are read here.
     */
    ArrayList loadUsersAndFolders()
    {
        synchronized(dataLock)
        {
            ArrayList arraylist = new ArrayList();
            ArrayList arraylist1 = new ArrayList();
            ArrayList arraylist2 = new ArrayList();
            resourcesLock.setReady(true);
            // ProjectListLoader fills arraylist, which becomes userFolders after the wait below.
            // Other users end up with no folders.
            if(application.getUserPreferenceData().isGoldUser("GOLD1", false, null, null))
            {
                resourcesLock.setReady(false);
                application.getThreadPool().invokeInBackground(new ProjectListLoader(this, arraylist));
            }
            ImageIcon imageicon = new ImageIcon(getClass().getResource("/Icons/Folder.png"));
            ImageIcon imageicon1 = new ImageIcon(getClass().getResource("/Icons/FolderLock.png"));
            UserInfoData auserinfodata[] = application.getMessengerModule().getUserInfoData(MessengerModuleInterface.UserInfoType.UVCLIST);
            accessEntries = null;
            if(application.getUserPreferenceData().isGoldUser("GOLD1", false, null, null))
            {
                accessEntries = userPrefs.getAccessEntries(5);
                for(int i = 0; i < accessEntries.length; i++)
                {
                    for(int j = 0; j < auserinfodata.length; j++)
                    {
                        if(auserinfodata[j].getUserCode() != accessEntries[i].userCode)
                            continue;
                        // Access low bits 1 mean read-only: the name gets a "(Read_Only)" suffix.
                        // Bits 2 get the folder icon; any other value gets the lock icon.
                        auserinfodata[j].setAccessType(accessEntries[i].accessType);
                        if((accessEntries[i].accessType & 0xf) == 1)
                            auserinfodata[j].setName(auserinfodata[j].toString() + ' ' + LocaleUtils.getString("Resources/Project/LocaleInfo", "(Read_Only)"));
                        if((accessEntries[i].accessType & 0xf) == 2)
                            auserinfodata[j].setIcon(imageicon);
                        else
                            auserinfodata[j].setIcon(imageicon1);
                        arraylist1.add(auserinfodata[j]);
                        // A user gets a default folder only with access above 0.
                        if((accessEntries[i].accessType & 0xf) > 0)
                            arraylist2.add(userPrefs.getDefaultFolder(GroupFolderData.RecordType.PROJECT, accessEntries[i].userCode, accessEntries[i].accessType));
                    }

                }

            }
            // Other users are sorted first, then My Projects goes in at index 0.
            Collections.sort(arraylist1);
            UserInfoData userinfodata = getMyProjectsUser();
            arraylist1.add(0, userinfodata);
            userinfodata.setIcon(imageicon);
            // The own default folder uses access 130, whose low 4 bits are 2 (130 & 0xf), the same
            // level that allows edits elsewhere.
            arraylist2.add(0, userPrefs.getDefaultFolder(GroupFolderData.RecordType.PROJECT, userinfodata.getUserCode(), 130));
            // Waits at most 45000 ms for ProjectListLoader before arraylist is copied into
            // userFolders.
            resourcesLock.waitUntilReady(45000);
            userFolders = (GroupFolderData[])arraylist.toArray(new GroupFolderData[arraylist.size()]);
            defaultFolders = (GroupFolderData[])arraylist2.toArray(new GroupFolderData[arraylist2.size()]);
            userList = arraylist1;
            for(int k = 0; k < userFolders.length; k++)
            {
                GroupFolderData groupfolderdata = userFolders[k];
                // Writable folders get the folder icon and folders with access 1 the lock icon.
                // Others keep their icon.
                if(!groupfolderdata.isReadOnly())
                    groupfolderdata.setIcon(imageicon);
                else
                if((groupfolderdata.getUserAccess() & 0xf) == 1)
                    groupfolderdata.setIcon(imageicon1);
            }

            // The user chooser in the search panel offers the same users as this list.
            userLookup.setUsers((UserInfoData[])arraylist1.toArray(new UserInfoData[arraylist1.size()]));
            return arraylist1;
        }
    }

    /**
     * Sets this panel's selected users and folders, announces the union of them and every module's
     * users to the server when it changes, and fills local caches for newly selected users.
     */
    private void updateSelectedUsers(List list, List list1, boolean flag)
    {
        // The previous selection is kept so new users can be told apart below.
        UserInfoData auserinfodata[] = selectedUsers;
        if(auserinfodata == null)
            auserinfodata = new UserInfoData[0];
        ArrayList arraylist = new ArrayList();
        // Each module's users are added without duplicates, then this panel's own users.
        for(Iterator iterator = moduleStates.values().iterator(); iterator.hasNext();)
        {
            SearchState searchstate = (SearchState)iterator.next();
            if(searchstate.users == null)
                continue;
            for(int j = 0; j < searchstate.users.length; j++)
                if(!arraylist.contains(searchstate.users[j]))
                    arraylist.add(searchstate.users[j]);

        }

        synchronized(membershipLock)
        {
            selectedUsers = (UserInfoData[])list.toArray(new UserInfoData[list.size()]);
            selectedFolders = (GroupFolderData[])list1.toArray(new GroupFolderData[list1.size()]);
            for(int i = 0; i < selectedUsers.length; i++)
                if(!arraylist.contains(selectedUsers[i]))
                    arraylist.add(selectedUsers[i]);

        }
        UserInfoData auserinfodata1[] = (UserInfoData[])arraylist.toArray(new UserInfoData[arraylist.size()]);
        StringBuilder stringbuilder = new StringBuilder();
        for(int k = 0; k < auserinfodata1.length; k++)
        {
            if(k > 0)
                stringbuilder.append(',');
            stringbuilder.append(auserinfodata1[k].getUserCode());
        }

        // The user codes are joined in list order, such as "12,30". The remote call runs only when
        // that string changed and the client is online.
        if(!activeUserKey.equals(stringbuilder.toString()))
        {
            activeUserKey = stringbuilder.toString();
            if(!globalPool.isWorkingOffline())
            {
                RemoteProcedureInterface remoteprocedureinterface = globalPool.getRemoteProcedure("GV_UpdateActiveModuleUsers_470", 2, null);
                remoteprocedureinterface.setParamValue(0, (short)5);
                remoteprocedureinterface.setParamValue(1, activeUserKey);
                remoteprocedureinterface.executeSqlNoWait(2);
                remoteprocedureinterface.close();
            }
        }
        // Only this panel's own selection goes into dataCache, not the users of other modules.
        dataCache.setUsers(selectedUsers);
        if(!globalPool.isLocalCachingEnabled())
            return;
        // only users that were not selected before get their local cache filled
        for(int l = 0; l < selectedUsers.length; l++)
        {
            boolean flag1 = true;
            for(int k1 = 0; k1 < auserinfodata.length; k1++)
            {
                // A user counts as already selected only when the same object was in the previous
                // array.
                if(selectedUsers[l] != auserinfodata[k1])
                    continue;
                flag1 = false;
                break;
            }

            if(flag1)
            {
                Project.db.ProjectQuery.cacheUserData(globalPool, selectedUsers[l].getUserCode());
                shared.sync.LocalCacheLoader.load(globalPool, selectedUsers[l].getUserCode(), 5);
            }
        }

    }

    /**
     * Passes every node from getTimeline().d() to f on the current timeline. Does nothing without
     * a tab.
     */
    final void expandAllTasks()
    {
        if(currentProject == null)
            return;
        com.dlsc.djt.b.k_2 anodes[] = currentProject.getTimeline().d();
        if(anodes != null)
        {
            for(int i = 0; i < anodes.length; i++)
                currentProject.getTimeline().f(anodes[i]);

        }
    }

    public void setupQuickLinks(JPanel jpanel, int i)
    {
    }

    public String getTitle()
    {
        return LocaleUtils.getString("Resources/Project/LocaleInfo", "ProjectModuleTitle");
    }

    public ImageIcon getModuleIcon(PluggableModulePanelInterface.IconType iconType)
    {
        // Tab and medium icons share one image. Dual, mini and large views use the special view
        // image scaled to 32 by 32. Every other type gets the small icon.
        if(iconType == PluggableModulePanelInterface.IconType.TABVIEW || iconType == PluggableModulePanelInterface.IconType.MEDIUM)
            return com.uvc.ui.support.IconLoader.getIcon("TabViewProjectIcon");
        if(iconType == PluggableModulePanelInterface.IconType.SPCIALVIEW)
            return com.uvc.ui.support.IconLoader.getIcon("SpecialViewProjectIcon");
        if(iconType == PluggableModulePanelInterface.IconType.DUALVIEW || iconType == PluggableModulePanelInterface.IconType.MINIVIEW || iconType == PluggableModulePanelInterface.IconType.LARGE)
        {
            ImageIcon imageicon = com.uvc.ui.support.IconLoader.getIcon("SpecialViewProjectIcon");
            return com.uvc.ui.support.IconScaler.scale(imageicon, 32, 32, true);
        } else
        {
            return com.uvc.ui.support.IconLoader.getIcon("SmallProjectIcon");
        }
    }

    /**
     * Makes the newly selected tab's views current and restores its view mode.
     */
    public void stateChanged(ChangeEvent changeevent)
    {
        // Tab events during setCurrentUser's rebuild are ignored.
        if(updatingSelection)
            return;
        SheetCardPanel sheetcardpanel = (SheetCardPanel)tabbedPane.getSelectedComponent();
        if(sheetcardpanel != null)
        {
            currentProject = sheetcardpanel.getTimeline();
            currentResourceView = sheetcardpanel.getResourceView();
            // A tab that is not ready yet takes its mode from the saved preference for this user
            // and folder; a ready tab keeps its own mode.
            if(!currentProject.isReady())
            {
                String s = "ProjectSelectedView-" + currentUser.getUserCode() + '-' + currentProject.getFolderCode();
                selectViewMode(localPrefs.getInt(null, s, 0));
            } else
            {
                selectViewMode(sheetcardpanel.getViewMode());
            }
        }
    }

    public void onWakeupFromSystray()
    {
        // Sends mainContent a COMPONENT_SHOWN event (id 102), as if it had just appeared.
        if(isShowing())
            mainContent.componentShown(new ComponentEvent(mainContent, 102));
    }

    public void reconnectNotify()
    {
        // Code 0 drops all cached users and lists, and every search state is marked dirty for a
        // fresh query after reconnecting.
        clearUserCaches(0);
        setFilterActive(true, false);
        mainContent.refreshScreen(RefreshScreenInterface.RefreshType.RECONNECTNOTIFY, null);
    }

    public boolean canCloseAndExit()
    {
        return true;
    }

    public void moduleUILinkActionPerformed(ActionEvent actionevent, int userCode, Object items[], Runnable runnable)
    {
        // Opens a new task linked to the given contacts, only for users whose access low bits are
        // 2. The items must be a ContactInfoData array.
        if(actionevent.getActionCommand().equals("NewContactLinkProjectTaskAction"))
        {
            UserInfoData userinfodata = findUser(userCode);
            if(userinfodata == null || (userinfodata.getAccessType() & 0xf) != 2)
                return;
            // The runnable runs when the task window closes.
            openTaskWindow(null, 5, userCode, 0, 0, (ContactInfoData[])items).setCloseCallback(runnable);
        }
    }

    public boolean openItem(ModuleItemData moduleitemdata, Runnable runnable)
    {
        UserInfoData userinfodata = findUser(moduleitemdata.getOwnerUserCode());
        if(userinfodata != null)
        {
            // A stub task is built from the item's codes and opened. Returns false when the owner
            // is not in the user list.
            ProjectTask projecttask = new ProjectTask(moduleitemdata.getTableRefCode(), moduleitemdata.getOwnerUserCode(), userinfodata.getAccessType(), moduleitemdata.getLinkType(), moduleitemdata.getFolderCode());
            openTaskWindow(projecttask, 0, moduleitemdata.getOwnerUserCode(), 0, 0, null).setCloseCallback(runnable);
            return true;
        } else
        {
            return false;
        }
    }

    public boolean deleteItems(ModuleItemData amoduleitemdata[], Runnable runnable)
    {
        // Items with unknown owners leave null slots, which confirmDeleteTasks skips. The dialog
        // appears even when all slots are null.
        ProjectTask aprojecttask[] = new ProjectTask[amoduleitemdata.length];
        boolean flag = false;
        for(int i = 0; i < amoduleitemdata.length; i++)
        {
            UserInfoData userinfodata = findUser(amoduleitemdata[i].getOwnerUserCode());
            if(userinfodata != null)
            {
                aprojecttask[i] = new ProjectTask(amoduleitemdata[i].getTableRefCode(), amoduleitemdata[i].getOwnerUserCode(), userinfodata.getAccessType(), 0, amoduleitemdata[i].getFolderCode());
                flag = true;
            }
        }

        confirmDeleteTasks(aprojecttask);
        // Returns true when at least one item's owner was known.
        return flag;
    }

    public PluggablePanelInterface[] getItemPrintingPreferencePanels(ModuleItemData amoduleitemdata[])
    {
        // Only the first item is printed, with empty print properties instead of the local store.
        UserInfoData userinfodata = findUser(amoduleitemdata[0].getOwnerUserCode());
        if(userinfodata != null)
        {
            ProjectTask projecttask = new ProjectTask(amoduleitemdata[0].getTableRefCode(), amoduleitemdata[0].getOwnerUserCode(), userinfodata.getAccessType(), amoduleitemdata[0].getLinkType(), amoduleitemdata[0].getFolderCode());
            PluggablePanelInterface apluggablepanelinterface[] = new PluggablePanelInterface[2];
            Properties properties = new Properties();
            TaskListPrintPanel tasklistprintpanel = new TaskListPrintPanel(globalPool, application, properties, getUserList(), null, this, 0, 1, new TaskItem[] {
                projecttask
            }, true, false);
            tasks.print.TaskDetailsPrintPanel taskdetailsprintpanel = new tasks.print.TaskDetailsPrintPanel(globalPool, application, properties, getUserList(), null, this, 0, 1, new TaskItem[] {
                projecttask
            }, true, true);
            apluggablepanelinterface[0] = tasklistprintpanel;
            apluggablepanelinterface[1] = taskdetailsprintpanel;
            return apluggablepanelinterface;
        } else
        {
            return null;
        }
    }

    /**
     * Returns one slot, filled for menus and toolbars and left null otherwise. The array is kept
     * under key for updateModuleUILinkItems.
     */
    public ModuleActionComponentData[] getModuleUILinkItems(ModuleUILinkInterface.ItemType itemType, Object key)
    {
        // One slot, filled for menus and toolbars. Its command goes back to
        // moduleUILinkActionPerformed.
        ModuleActionComponentData amoduleactioncomponentdata[] = new ModuleActionComponentData[1];
        if(itemType == ModuleUILinkInterface.ItemType.MENU || itemType == ModuleUILinkInterface.ItemType.POPUPMENU)
        {
            ActionMenuItem actionmenuitem = new ActionMenuItem(com.uvc.ui.LocalizedAction.create("Resources/Project/LocaleInfo", "New_Project_Task_for_Contact...", "NewContactLinkProjectTaskAction", null));
            amoduleactioncomponentdata[0] = new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.DEFAULT, -1, actionmenuitem);
        } else
        if(itemType == ModuleUILinkInterface.ItemType.TOOLBAR)
        {
            ToolbarButton toolbarbutton = new ToolbarButton();
            toolbarbutton.setAction(com.uvc.ui.LocalizedAction.createToolbarAction("Resources/Project/LocaleInfo", "New_Project_Task", "NewContactLinkProjectTaskAction", null));
            toolbarbutton.setIconName("Project/New");
            amoduleactioncomponentdata[0] = new ModuleActionComponentData(ModuleActionComponentsInterface.ParentType.TOOLBARS, -1, toolbarbutton);
        }
        linkItems.put(key, amoduleactioncomponentdata);
        return amoduleactioncomponentdata;
    }

    public void releaseModuleUILinkItems(ModuleUILinkInterface.ItemType itemType, Object key)
    {
        linkItems.remove(key);
    }

    /**
     * Needs a prior getModuleUILinkItems for the same key. The item is enabled only when there are
     * items and the user's access low bits are 2.
     */
    public void updateModuleUILinkItems(ModuleUILinkInterface.ItemType itemType, Object key, int userCode, Object items[])
    {
        UserInfoData userinfodata = null;
        for(Iterator iterator = getUserList().iterator(); iterator.hasNext();)
        {
            UserInfoData userinfodata1 = (UserInfoData)iterator.next();
            if(userinfodata1.getUserCode() != userCode)
                continue;
            userinfodata = userinfodata1;
            break;
        }

        ModuleActionComponentData amoduleactioncomponentdata[] = (ModuleActionComponentData[])linkItems.get(key);
        // Looks up the user in the list first. Without that user, or without items, the link stays
        // disabled.
        amoduleactioncomponentdata[0].getComponent().setEnabled(items.length > 0 && userinfodata != null && (userinfodata.getAccessType() & 0xf) == 2);
    }

    public JPanel[] getDashboardPanels(boolean flag)
    {
        return null;
    }

    /**
     * Processes the item in the background through ResultUpdateTask with the wait cursor showing,
     * and always reports true.
     */
    public boolean processItem(CalendarItem calendaritem, Frame frame1)
    {
        setCursor(Cursor.getPredefinedCursor(3));
        application.getThreadPool().invokeInBackground(new ResultUpdateTask(this, calendaritem, frame1));
        return true;
    }

    public boolean rescheduleItem(CalendarItem calendaritem, Frame frame1, Calendar calendar, Calendar calendar1, Calendar calendar2, int i)
    {
        if(!(calendaritem instanceof ProjectTask))
            return false;
        // The start becomes calendar1. The end changes to calendar2 only when the item already had
        // one.
        calendaritem.setStartDate(calendar1.getTime());
        if(calendaritem.getEndDate() != null)
            calendaritem.setEndDate(calendar2.getTime());
        // Saved in the background with undo registered. The method returns false even after
        // saving.
        saveTasks(new ProjectTask[] {
            (ProjectTask)calendaritem
        }, true);
        return false;
    }

    /**
     * Moves the whole array to folder i as soon as any element is a ProjectTask.
     */
    public boolean moveItems(CalendarItem acalendaritem[], Frame frame1, int i)
    {
        if(acalendaritem == null || acalendaritem.length == 0)
            return false;
        for(int j = 0; j < acalendaritem.length; j++)
            if(acalendaritem[j] instanceof ProjectTask)
            {
                moveItems(acalendaritem, i);
                return true;
            }

        return false;
    }

    /**
     * Copies the whole array to user i and folder j as soon as any element is a ProjectTask.
     */
    public boolean copyItems(CalendarItem acalendaritem[], Frame frame1, int i, int j)
    {
        if(acalendaritem == null || acalendaritem.length == 0)
            return false;
        for(int k = 0; k < acalendaritem.length; k++)
            if(acalendaritem[k] instanceof ProjectTask)
            {
                runCategoryUpdate(acalendaritem, 0, i, j);
                return true;
            }

        return false;
    }

    public boolean updateItemFields(CalendarItem acalendaritem[], Frame frame1, String as[], int i)
    {
        if(acalendaritem == null || acalendaritem.length == 0)
            return false;
        // Maps item field codes to update codes: 0 and 10 to 110, 11 to 111, 12 to 112, 3 and 13
        // to 113, 15 to 115, and 17 to 117. For example, field 3 maps to 113, the code
        // applyCategoryType uses. Any other code returns false.
        int j = -1;
        if(i == 0 || i == 10)
            j = 110;
        else
        if(i == 11)
            j = 111;
        else
        if(i == 12)
            j = 112;
        else
        if(i == 3 || i == 13)
            j = 113;
        else
        if(i == 15)
            j = 115;
        else
        if(i == 17)
            j = 117;
        if(j == -1)
            return false;
        for(int k = 0; k < acalendaritem.length; k++)
            if(acalendaritem[k] instanceof ProjectTask)
            {
                applyCategoryNames(acalendaritem, as, j);
                return true;
            }

        return false;
    }

    public void prepareForOfflineOnline(boolean flag)
    {
    }

    public void onWorkingOfflineOnline(boolean flag)
    {
    }

    /**
     * Applies the same value to every item's field i.
     */
    void updateTaskField(CalendarItem acalendaritem[], String s, int i)
    {
        String as[] = new String[acalendaritem.length];
        for(int j = 0; j < acalendaritem.length; j++)
            as[j] = s;

        applyCategoryNames(acalendaritem, as, i);
    }

    /**
     * An empty array is ignored. Otherwise UpdateFieldEdit applies the values in the background,
     * one per item in array order.
     */
    void applyCategoryNames(CalendarItem acalendaritem[], String values[], int fieldType)
    {
        if(acalendaritem.length == 0)
            return;
        application.getThreadPool().invokeInBackground(new UpdateFieldEdit(this, shared.data.Item.of(acalendaritem), values, fieldType, true));
    }

    /**
     * An empty array is ignored. Otherwise MoveItemsEdit moves the items to folderCode in the
     * background.
     */
    private void moveItems(CalendarItem acalendaritem[], int folderCode)
    {
        if(acalendaritem.length == 0)
            return;
        application.getThreadPool().invokeInBackground(new MoveItemsEdit(this, shared.data.Item.of(acalendaritem), folderCode, true));
    }

    /**
     * Runs RemoveItemsEdit in the background with the tasks and the undo flag.
     */
    void saveTasks(ProjectTask aprojecttask[], boolean registerUndo)
    {
        application.getThreadPool().invokeInBackground(new RemoveItemsEdit(this, aprojecttask, registerUndo));
    }

    /**
     * Runs LinkUpdateTask in the background with the operation code and folder, as setRelationType
     * and setLinkColorIndex use with operation 1.
     */
    void updateRelationInBackground(int operation, TaskLink taskrelation, int folderCode)
    {
        application.getThreadPool().invokeInBackground(new LinkUpdateTask(this, operation, taskrelation, folderCode));
    }

    public void keyPressed(KeyEvent keyevent)
    {
        // Key code 10 is KeyEvent.VK_ENTER. Enter in the advanced input runs the advanced search
        // and is consumed so nothing else handles it.
        int i = keyevent.getKeyCode();
        if(keyevent.getSource() == searchPanel.getInputComponent())
        {
            if(i == 10)
            {
                runSearch(false);
                keyevent.consume();
            }
            return;
        } else
        {
            return;
        }
    }

    public void keyTyped(KeyEvent keyevent)
    {
    }

    public void keyReleased(KeyEvent keyevent)
    {
    }

    /**
     * The order black, red, gray, orange, blue matches the Link Color menu items and the color
     * actions, which use indexes 0 to 4.
     */
    static 
    {
        linkColors = (new Color[] {
            Color.black, Color.red, Color.gray, Color.orange, Color.blue
        });
    }
}
