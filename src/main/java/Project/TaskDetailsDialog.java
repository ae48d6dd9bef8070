package Project;

import com.uvc.core.AbstractApplication;
import com.uvc.data.ContactInfoData;
import com.uvc.data.GroupFolderData;
import com.uvc.data.UserInfoData;
import com.uvc.gui.PlainTextField;
import com.uvc.gui.StyledComboBox;
import com.uvc.gui.field.CheckListField;
import com.uvc.services.GlobalPoolInterface;
import com.uvc.services.WindowInterface;
import com.uvc.utils.LocaleUtils;
import com.uvc.utils.TimeSpan;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import server.task.TaskService;
import widgets.AlertPanel;
import widgets.PersistentSplitPane;

/**
 * The task window: name, start, end and duration, priority, progress, completion, categories,
 * notes and the people of one task, with the Relations/Predecessors, Resources and Alert tabs.
 * The host shows it in a window of MainPanel's task window list; TaskDetailsLoader fills it in the
 * background. It edits a copy of the task; OK stores the copy and hands it to MainPanel.
 */
public class TaskDetailsDialog extends SectionPanel
{
    /** The tab a new window opens on: the one last chosen in any task window. */
    static int defaultTab;

    final AbstractApplication application;
    /** The module's main panel; the Relations and Resources tabs read the sheet's data from it. */
    final MainPanel mainPanel;
    final GlobalPoolInterface session;
    final shared.UserPreferenceData userService;
    final ResourceBundle messages = ProjectTexts.instance;
    final Frame parentFrame;
    /** The users the signed-in user sees (the first is the signed-in user). */
    final List selectedUsers;
    /** The edited copy of the task, or a new task. */
    final ProjectTask task;
    private final boolean isNew;
    private final GroupFolderData sheetData;
    final Details dataSource = new Details();
    final Sheet folder = new Sheet();
    final DateMark startField = new DateMark();
    final DateMark endField = new DateMark();
    boolean readOnly;
    boolean ownedByOther;
    boolean startMissing;
    boolean endMissing;
    /** Set while the window changes a date itself, so the date listeners leave the other fields. */
    boolean suppressUpdate;
    UserInfoData[] userChoices;
    /** Name of the user who created the task. */
    String ownerName;
    /** Name of the sheet, shown on the form's border. */
    String sheetName;
    /** The host window that shows this panel. */
    WindowInterface parentInterface;
    RelationshipsPanel predecessorsPanel;
    ResourcesPanel resourcesPanel;
    AlertPanel alertPanel;
    /** Field groups that other modules add as tabs; none are registered in this build. */
    FieldGroup[] pluginFields = new FieldGroup[0];
    int activeTab;
    private Runnable closeCallback;

    final JTextField nameField = new JTextField(30);
    final DatePicker startPicker = new DatePicker();
    final DatePicker endPicker = new DatePicker();
    /** The completion date, editable while the task is marked complete. */
    final DatePicker dateField = new DatePicker();
    final JSpinner durationField = new JSpinner(new SpinnerNumberModel(0.0, 0.0, 100000.0, 1.0));
    final JSpinner progressField = new JSpinner(new SpinnerNumberModel(0, 0, 100, 5));
    final JComboBox priorityField = new JComboBox(messages.getStringArray("TaskPriorityText"));
    final JCheckBox statusField = new JCheckBox(messages.getString("Complete"));
    /** The categories, a comma list. */
    final PlainTextField searchField = new PlainTextField();
    final JTextArea notesField = new JTextArea(5, 30);
    final StyledComboBox userCombo = new StyledComboBox();
    final JComboBox folderCombo = new JComboBox();
    /** The people of the task (checked: the sheet's user and the task's creator). */
    final CheckListField userSelector = new CheckListField();
    /** The parent group's start and end, shown beside the pickers. */
    final JLabel startLabel = new JLabel();
    final JLabel endLabel = new JLabel();
    final JLabel ownerLabel = new JLabel();
    final JTabbedPane tabbedPane = new JTabbedPane();
    final JPanel attachmentPanel = new JPanel(new GridBagLayout());
    final OwnerPanel ownerSelector = new OwnerPanel();
    final PersistentSplitPane splitPane = new PersistentSplitPane();
    private final JButton okButton = new JButton(UIManager.getString("OptionPane.okButtonText"));
    private final JLabel durationLabel = new JLabel(LocaleUtils.getString("Resources/Project/LocaleInfo", "Duration"));
    private final JLabel endCaption = new JLabel(LocaleUtils.getString("Resources/Project/LocaleInfo", "Due_Date"));
    private final JLabel daysLabel = new JLabel(LocaleUtils.getString("Resources/Project/LocaleInfo", "days"));

    /**
     * A null task opens a new task of type kind (5 task, 6 task group) under parentId in folder
     * folderCode of user userCode. contacts are the contacts the new task is for (their names go
     * into its notes).
     */
    TaskDetailsDialog(ProjectTask projectTask, List users, int folderCode, int parentId, short kind, GroupFolderData[] folders, int userCode, shared.UserPreferenceData prefs, MainPanel mainPanel,
        String userName, ContactInfoData[] contacts, com.uvc.MainApplication app)
    {
        application = app;
        this.mainPanel = mainPanel;
        session = mainPanel.globalPool;
        userService = prefs;
        parentFrame = JOptionPane.getFrameForComponent(mainPanel);
        selectedUsers = users;
        isNew = projectTask == null || projectTask.getId() == 0;
        if(projectTask != null)
            task = new ProjectTask(storedCopy(mainPanel, projectTask));
        else
        {
            task = new ProjectTask();
            task.recordType = kind;
            task.sortOrder = parentId;
            task.folder = folderCode;
            task.userCode = userCode;
            task.ownerCode = session.getUserIDCode();
            task.userAccess = 2;
            Calendar day = Calendar.getInstance();
            day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
            day.set(Calendar.MILLISECOND, 0);
            task.setStartDate(day.getTime());
            day.add(Calendar.DATE, 1);
            task.setEndDate(day.getTime());
            for(int i = 0; contacts != null && i < contacts.length; i++)
                task.notes = (i == 0 ? "" : task.notes + "\n") + contacts[i];
        }
        sheetData = mainPanel.findFolder(task.userCode, task.getFolderCode());
        // The sheet as the signed-in user sees it; a sheet missing from the list is read only.
        ArrayList sheets = new ArrayList();
        if(sheetData != null)
        {
            sheets.add(sheetData);
            folder.userCode = sheetData.getUserCode();
            folder.name = sheetData.toString();
            folder.groupCode = sheetData.getUserCode() != session.getUserIDCode() && sheetData.isReadOnly() ? 0 : 2;
        }
        for(int i = 0; folders != null && i < folders.length; i++)
            if(folders[i] != sheetData && folders[i].getUserCode() == task.userCode)
                sheets.add(folders[i]);
        folder.itemCount = sheets.size();
        folderCombo.setModel(new com.uvc.ui.ArrayComboBoxModel(sheets));
        sheetName = folder.name;
        UserInfoData creator = mainPanel.findUser(task.ownerCode);
        ownerName = creator != null && task.ownerCode != session.getUserIDCode() ? creator.getFullName() : userName;
        dataSource.title = ownerName;
        dataSource.assignees.add(Integer.valueOf(task.ownerCode));
        startField.set(task.getStartDate());
        endField.set(task.getEndDate());
        buildLayout();
        application.getThreadPool().invokeInBackground(new TaskDetailsLoader(this));
    }

    /**
     * The sheet's copy of a task with that id (a task named by another module carries only its
     * ids), or the task itself.
     */
    private static ProjectTask storedCopy(MainPanel mainPanel, ProjectTask projectTask)
    {
        GroupFolderData sheet = mainPanel.findFolder(projectTask.userCode, projectTask.getFolderCode());
        for(Object stored : sheet != null ? mainPanel.loadFolderTasks(sheet) : new ArrayList())
            if(((ProjectTask)stored).getId() == projectTask.getId())
                return (ProjectTask)stored;
        return projectTask;
    }

    private void buildLayout()
    {
        JPanel done = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        done.add(statusField);
        done.add(dateField);
        row(0, new JLabel(LocaleUtils.getString("Resources/Project/LocaleInfo", "Start_Date:")), startPicker, startLabel);
        row(1, endCaption, endPicker, endLabel);
        row(2, durationLabel, durationField, daysLabel);
        row(3, new JLabel(LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Priority")), priorityField, null);
        row(4, new JLabel(LocaleUtils.getString("Resources/Project/LocaleInfo", "%")), progressField, null);
        row(5, new JLabel(), done, null);
        row(6, new JLabel(LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Categories")), searchField, null);
        row(7, new JLabel(LocaleUtils.getString("Resources/Project/LocaleInfo", "Notes")), new JScrollPane(notesField), null);
        notesField.setLineWrap(true);
        startPicker.addChangeListener(new StartDateChangeListener(this));
        endPicker.addChangeListener(new EndDateChangeListener(this));
        startPicker.addPropertyChangeListener("ActionEvent", new ActionEventListener(this));
        endPicker.addPropertyChangeListener("ActionEvent", new ActionEventListener(this));
        ((JSpinner.DefaultEditor)startPicker.getEditor()).getTextField().addFocusListener(new StartFocusListener(this));
        ((JSpinner.DefaultEditor)endPicker.getEditor()).getTextField().addFocusListener(new EndFocusListener(this));
        // Typed or spun durations move the end; the whole days that ActionEventListener writes
        // back from the dates are left alone.
        durationField.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                if(!suppressUpdate && ((Number)durationField.getValue()).doubleValue() != TimeSpan.daysBetween(startPicker.getDate().getTime(), endPicker.getDate().getTime()))
                    refreshDuration();
            }
        });
        statusField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateState();
            }
        });
        tabbedPane.addTab(messages.getString("Details"), splitPane);
        tabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                defaultTab = tabbedPane.getSelectedIndex();
            }
        });
        JPanel top = new JPanel(new BorderLayout(5, 0));
        top.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        top.add(new JLabel(messages.getString("Name")), BorderLayout.WEST);
        top.add(nameField, BorderLayout.CENTER);
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        okButton.addActionListener(new ActionRelay(this));
        cancel.addActionListener(new ActionRelayAlt(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancel);
        setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);
        add(tabbedPane, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    /** One row of the form: caption, field (rows 6 and 7 fill the width) and an optional note. */
    private void row(int y, JLabel caption, Component field, JLabel note)
    {
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = y;
        attachmentPanel.add(caption, c);
        c.weightx = note == null ? 1 : 0;
        c.weighty = y == 7 ? 1 : 0;
        c.fill = y >= 6 ? GridBagConstraints.BOTH : GridBagConstraints.NONE;
        c.gridwidth = note == null ? 2 : 1;
        attachmentPanel.add(field, c);
        c.weightx = 1;
        if(note != null)
            attachmentPanel.add(note, c);
    }

    /**
     * Shows the task in the fields; runs on the event thread once the loader is done.
     */
    void prepareDialog()
    {
        parentInterface = findWindow();
        boolean group = task.recordType == 6;
        nameField.setText(task.getName());
        Date start = startField.date != null ? startField.date : new Date();
        suppressUpdate = true;
        startPicker.setValue(start);
        endPicker.setValue(endField.date != null && !endField.date.before(start) ? endField.date : start);
        durationField.setValue(Double.valueOf(ProjectTask.daysBetween(startPicker.getDate(), endPicker.getDate())));
        suppressUpdate = false;
        endPicker.setVisible(!group);
        endCaption.setVisible(!group);
        durationField.setVisible(!group);
        durationLabel.setVisible(!group);
        daysLabel.setVisible(!group);
        progressField.setValue(Integer.valueOf((int)task.percentage));
        if(task.priority < priorityField.getItemCount())
            priorityField.setSelectedIndex(task.priority);
        statusField.setSelected(task.isCompleted());
        dateField.setValue(task.getCompletedDate() != null ? task.getCompletedDate() : new Date());
        searchField.setText(task.getCategories());
        notesField.setText(task.getNotes());
    }

    /** The host window showing this panel, from MainPanel's task window list. */
    private WindowInterface findWindow()
    {
        for(Iterator it = mainPanel.getTaskFramePos().getWindows().iterator(); it.hasNext();)
        {
            WindowInterface w = (WindowInterface)it.next();
            if(w.getDetailPanel() == this)
                return w;
        }
        return null;
    }

    /**
     * Shows the sheet name, marked when the window is read only.
     */
    void updateLabels()
    {
        attachmentPanel.setBorder(BorderFactory.createTitledBorder(readOnly ? sheetName + ' ' + messages.getString("(Read_Only)") : sheetName));
    }

    /**
     * Hands the task and its sheet to the Relations and Resources tabs and the start to the Alert
     * tab.
     */
    void finishLayout()
    {
        alertPanel.setDate(startPicker.getDate(), false);
        predecessorsPanel.setTaskAndFolder(task.getId(), sheetData);
        resourcesPanel.setFolder(task.getId(), sheetData);
        boolean editable = !readOnly && !ownedByOther;
        predecessorsPanel.setControlsEnabled(editable);
        resourcesPanel.setControlsEnabled(editable);
        if(defaultTab >= tabbedPane.getTabCount())
            defaultTab = 0;
        revalidate();
    }

    /**
     * Enables the fields as the window allows and shows the active tab.
     */
    void updateState()
    {
        boolean editable = !readOnly && !ownedByOther;
        Component[] fields = {nameField, priorityField, okButton, startPicker, endPicker, durationField, progressField, statusField, searchField, notesField, userCombo, folderCombo};
        for(int i = 0; i < fields.length; i++)
            if(i < 3 || readOnly)
                fields[i].setEnabled(editable);
        dateField.setEnabled(editable && statusField.isSelected());
        ownerSelector.apply();
        if(activeTab < tabbedPane.getTabCount() && tabbedPane.getSelectedIndex() != activeTab)
            tabbedPane.setSelectedIndex(activeTab);
    }

    /**
     * Keeps the task's length after the start (or the duration) changed: the end follows.
     */
    void refreshDuration()
    {
        if(!endPicker.isVisible())
            return;
        suppressUpdate = true;
        endPicker.setValue(ProjectTask.addDays(startPicker.getDate(), ((Number)durationField.getValue()).doubleValue()));
        suppressUpdate = false;
    }

    /** A start date change: the alert date and the end follow (ActionEventListener). */
    void onStartDateChanged(ChangeEvent e)
    {
        // Before the loader has built the Alert tab there is nothing to follow.
        if(alertPanel != null)
            startPicker.fireAction();
    }

    /** An end date change by the user: the duration follows (ActionEventListener). */
    void onEndDateChanged(ChangeEvent e)
    {
        if(!suppressUpdate)
            endPicker.fireAction();
    }

    /** Takes the typed start. */
    void onStartLostFocus(FocusEvent e)
    {
        startPicker.commit();
    }

    /** Takes the typed end; an end before the start is put back to start plus duration. */
    void onEndLostFocus(FocusEvent e)
    {
        endPicker.commit();
        if(endPicker.getDate().before(startPicker.getDate()))
            refreshDuration();
    }

    /**
     * The resource assignments of this task among the resources of the given user.
     */
    List getAssignmentsFor(UserInfoData user)
    {
        return Arrays.asList(mainPanel.getAssignmentsFor(task.getId(), task.getFolderCode(), user.getUserCode()));
    }

    ProjectTask getTask()
    {
        return task;
    }

    /** Runs once when the window closes (the contact link's callback). */
    void setCloseCallback(Runnable callback)
    {
        closeCallback = callback;
    }

    /**
     * Shows a field value that was changed elsewhere (field codes as TaskService.updateFields).
     */
    void updateField(int fieldType, String value)
    {
        try
        {
            if(fieldType == 110)
                nameField.setText(value);
            else if(fieldType == 111)
                priorityField.setSelectedIndex(Integer.parseInt(value.trim()));
            else if(fieldType == 112)
                statusField.setSelected(Integer.parseInt(value.trim()) == 1);
            else if(fieldType == 113)
                searchField.setText(value);
            else if(fieldType == 115)
                progressField.setValue(Integer.valueOf((int)Float.parseFloat(value.trim())));
            updateState();
        }
        catch(RuntimeException ex)
        {
            // A value the field cannot show leaves it as it is.
        }
    }

    /**
     * OK (ActionRelay) stores the task and closes the window; Cancel (ActionRelayAlt) closes it.
     */
    void handleAction(ActionEvent e)
    {
        if(e.getSource() == okButton && !save())
            return;
        if(parentInterface != null)
            parentInterface.doClose(false);
        else if(SwingUtilities.getWindowAncestor(this) != null)
            SwingUtilities.getWindowAncestor(this).dispose();
    }

    private boolean save()
    {
        String name = nameField.getText().trim();
        if(readOnly || name.length() == 0)
            return false;
        task.description = name;
        task.setStartDate(startPicker.getDate());
        task.setEndDate(endPicker.isVisible() ? endPicker.getDate() : startPicker.getDate());
        task.priority = priorityField.getSelectedIndex();
        task.percentage = ((Number)progressField.getValue()).floatValue();
        task.status = statusField.isSelected() ? 1 : 0;
        task.setCompletedDate(statusField.isSelected() ? dateField.getDate() : null);
        task.tag = searchField.getText().trim();
        task.notes = notesField.getText();
        if(!TaskService.saveTask(session, task, isNew))
        {
            JOptionPane.showMessageDialog(this, LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Add/Update_Failed"), LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Error"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
        predecessorsPanel.setLinkedTaskId(task.getId());
        predecessorsPanel.saveLinks(true);
        resourcesPanel.setSelectedCode(task.getId());
        resourcesPanel.saveLinks(true);
        // The save cannot be undone, so the edits before it can no longer be undone either.
        mainPanel.application.getUndoManager().setLastOperationNotUndoableEdit();
        mainPanel.saveTask(task, isNew, true);
        return true;
    }

    public void removeNotify()
    {
        super.removeNotify();
        Runnable callback = closeCallback;
        closeCallback = null;
        if(callback != null)
            callback.run();
    }

    /** A date field: a spinner over dates in the host's date format. */
    static final class DatePicker extends JSpinner
    {
        DatePicker()
        {
            super(new SpinnerDateModel());
            DateFormat format = LocaleUtils.getDateFormat();
            setEditor(new JSpinner.DateEditor(this, format instanceof SimpleDateFormat ? ((SimpleDateFormat)format).toPattern() : "yyyy-MM-dd"));
        }

        Date getDate()
        {
            return (Date)getValue();
        }

        /** Tells the listeners of "ActionEvent" that the date was set. */
        void fireAction()
        {
            firePropertyChange("ActionEvent", null, getDate());
        }

        /** Takes a typed date; text that is no date is dropped. */
        void commit()
        {
            try
            {
                commitEdit();
            }
            catch(ParseException e)
            {
                ((JSpinner.DefaultEditor)getEditor()).getTextField().setValue(getValue());
            }
        }
    }

    /** One end of the task for the Alert tab: its date, and percent 100 when set, 0 when not. */
    public static final class DateMark
    {
        public Date date;
        public int percent;

        void set(Date value)
        {
            date = value;
            percent = value == null ? 0 : 100;
        }
    }

    /** The sheet that holds the task, as the signed-in user may use it. */
    static final class Sheet
    {
        /** The task's reference text. */
        String reference;
        /** The signed-in user's access: 2 may edit, 0 read only. */
        int groupCode;
        /** The sheet's owner; 0 when the sheet is not in the signed-in user's list. */
        int userCode;
        String name;
        /** The number of sheets in the sheet chooser. */
        int itemCount;
    }

    /**
     * What the window shows beside the task: its creator, and for a task inside a group the
     * group's start and end.
     */
    final class Details
    {
        /** The people checked in the list: the task's creator (set by the window). */
        final List<Integer> assignees = new ArrayList<Integer>();
        /** Name of the task's creator (set by the window). */
        String title;
        Date startDate;
        Date endDate;

        /**
         * Reads the start and end of parentCode, the group that holds task taskCode.
         */
        void load(int kind, int parentCode, Date start, int taskCode)
        {
            ArrayList tasks = sheetData != null ? mainPanel.loadFolderTasks(sheetData) : new ArrayList();
            for(Iterator it = tasks.iterator(); it.hasNext();)
            {
                ProjectTask parent = (ProjectTask)it.next();
                if(parent.getId() == parentCode && parentCode != taskCode)
                {
                    startDate = parent.getStartDate();
                    endDate = parent.getEndDate();
                }
            }
        }
    }

    /**
     * The sheet owner, the sheet and the people of the task (right side of the Details tab).
     */
    final class OwnerPanel extends JPanel
    {
        private int ownerCode;
        private int sheetIndex;

        /**
         * Chooses the owner (user) and the sheet at sheetIndex of the sheet chooser; shown by
         * updateState, where a read-only window (access 0) also fixes the choosers.
         */
        void select(int access, int user, int sheetIndex)
        {
            ownerCode = user;
            this.sheetIndex = sheetIndex;
        }

        OwnerPanel()
        {
            super(new BorderLayout(0, 4));
            JPanel north = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.fill = GridBagConstraints.HORIZONTAL;
            c.weightx = 1;
            c.gridx = 0;
            north.add(ownerLabel, c);
            north.add(userCombo, c);
            north.add(folderCombo, c);
            add(north, BorderLayout.NORTH);
            add(userSelector, BorderLayout.CENTER);
            setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        }

        void apply()
        {
            int owner = ownerCode != 0 ? ownerCode : task.userCode;
            for(int i = 0; userChoices != null && i < userChoices.length; i++)
                if(userChoices[i].getUserCode() == owner)
                    userCombo.setSelectedIndex(i);
            if(sheetIndex < folderCombo.getItemCount())
                folderCombo.setSelectedIndex(sheetIndex);
        }
    }

    /** A group of fields another module adds to the task window as a tab. */
    interface FieldGroup
    {
        void initialize(Frame frame, TaskDetailsDialog dialog);

        String getTitle();

        Component getPanel();
    }
}
