package Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.uvc.core.ApplicationInterface.ModuleType;
import com.uvc.data.ContactInfoData;
import com.uvc.data.GroupFolderData;
import com.uvc.data.ModuleActionComponentData;
import com.uvc.data.ModuleItemData;
import com.uvc.data.UserInfoData;
import com.uvc.module.ModuleUILinkInterface.ItemType;
import com.uvc.module.PluggableModuleInterface.PreferencePanelType;
import com.uvc.module.PluggablePanelInterface;
import com.uvc.services.UserPreferenceDataInterface.StoreType;
import com.uvc.services.WindowInterface;

import server.Database;
import shared.items.CalendarItem;
import shared.items.TaskItem;

/**
 * The host's calls into the module: sheets and preferences, keeping data current, other modules'
 * use of project tasks, item calls, undo and closing.
 */
public class HostCallTest
{
    private Harness h;

    @After
    public void tearDown() throws Exception
    {
        h.close();
    }

    /**
     * Setup Sheets... shows the host's preference dialog with the sheet setup page, where Open
     * on a named sheet stops at the edition check; OK rebuilds the sheets.
     */
    @Test
    public void setupSheetsShowsTheSetupPageAndOkRebuildsTheSheets() throws Exception
    {
        h = new Harness();
        store("INSERT INTO folders (user_code, folder_code, name) VALUES (1, 3, 'Build')");
        h.seed("Plan", 0, 2);
        h.open();
        ProjectTimelinePanel before = h.panel.currentProject;
        h.fire("SetupSheetsAction");
        Window dialog = h.dialog("OK");
        JTabbedPane pages = find(dialog, JTabbedPane.class);
        assertEquals(1, pages.getTabCount());
        assertEquals("Setup Sheets...", pages.getTitleAt(0));
        assertEquals("Build", find(dialog, JList.class).getModel().getElementAt(0).toString());
        Harness.edt(() ->
        {
            find(dialog, JList.class).setSelectedIndex(0);
            return null;
        });
        h.click(dialog, "Open");
        Window[] message = new Window[1];
        Harness.waitFor(() ->
        {
            for (Window window : Window.getWindows())
                if (window != dialog && window.isShowing() && find((Container) window, JOptionPane.class) != null)
                    message[0] = window;
            return message[0] != null;
        });
        assertEquals("This feature is only available in the Gold Edition.", find(message[0], JOptionPane.class).getMessage());
        h.click(message[0], "OK");
        Harness.waitFor(() -> !message[0].isShowing());
        Harness.edt(() ->
        {
            for (Window window : Window.getWindows())
                assertFalse(window.isShowing() && window instanceof folders.FolderDialog);
            return null;
        });
        h.click(dialog, "OK");
        Harness.waitFor(() -> h.panel.currentProject != before && h.panel.currentProject.isReady());
        assertNotNull(h.task("Plan"));
    }

    /** From the host, openItem opens the stored task's window for a known owner and refuses an unknown one. */
    @Test
    public void openItemShowsTheStoredTask() throws Exception
    {
        h = new Harness();
        int id = h.seed("Plan", 0, 2).getId();
        h.open();
        assertFalse(Harness.edt(() -> h.panel.openItem(new ModuleItemData(id, 9, 0, 5), null)));
        assertTrue(Harness.edt(() -> h.panel.openItem(new ModuleItemData(id, 1, 0, 5), null)));
        TaskDetailsDialog window = Harness.edt(() -> (TaskDetailsDialog) ((WindowInterface) h.panel.getTaskFramePos().getWindows().iterator().next()).getDetailPanel());
        assertEquals("Plan", Harness.edt(() -> window.nameField.getText()));
    }

    /** New Sheet is refused by the edition check with its message, and nothing else happens. */
    @Test
    public void newSheetIsRefusedInTheBasicEdition() throws Exception
    {
        h = new Harness();
        h.open();
        h.fire("NewFolderAction");
        Window message = h.dialog("OK");
        assertEquals("This feature is only available in the Gold Edition.", find(message, JOptionPane.class).getMessage());
        h.click(message, "OK");
        Harness.waitFor(() -> !message.isShowing());
        Harness.edt(() ->
        {
            for (Window window : Window.getWindows())
                assertFalse(window.isShowing() && window instanceof folders.FolderDialog);
            return null;
        });
        assertEquals(1, (int) Harness.edt(() -> h.panel.tabbedPane.getTabCount()));
        assertEquals(0L, Harness.value("SELECT COUNT(*) FROM folders"));
    }

    /** The host's Preferences get only the Project page (no GOLD1 pages); grid lines set there through Edit ▸ Preferences... leave the charts. */
    @Test
    public void preferencePageChangesTheCharts() throws Exception
    {
        h = new Harness();
        h.open();
        PluggablePanelInterface[] pages = Harness.edt(() -> h.panel.getPreferencePanels(PreferencePanelType.NORMAL));
        assertNull(pages[1]);
        assertNull(pages[2]);
        assertTrue(Harness.edt(() -> h.panel.currentProject.a().verticalGrid() && h.panel.currentProject.b().horizontalLines()));
        JMenuItem preferences = editItem(3);
        assertEquals("Preferences...", preferences.getText());
        SwingUtilities.invokeLater(() -> preferences.doClick());
        Window dialog = h.dialog("OK");
        Harness.edt(() ->
        {
            // The page's first choice is Grid lines: 0 = none.
            find(dialog, JComboBox.class).setSelectedIndex(0);
            return null;
        });
        h.click(dialog, "OK");
        Harness.waitFor(() -> !h.panel.currentProject.a().verticalGrid() && !h.panel.currentProject.b().horizontalLines()
            && !((SheetCardPanel) h.panel.tabbedPane.getComponentAt(0)).getResourceView().b().horizontalLines());
    }

    /** A task another client stored appears after the realtime notice for the viewed user. */
    @Test
    public void realtimeNoticeShowsATaskStoredElsewhere() throws Exception
    {
        h = new Harness();
        h.seed("Plan", 0, 2);
        h.open();
        int id = h.seed("Remote", 1, 2).getId();
        assertNull(h.task("Remote"));
        String[] notice = ("V2\r15\r" + id + "\t0\t0\t0\r1\rRemote\r").split("\r");
        Harness.edt(() ->
        {
            h.panel.refreshCache(15, 1, notice);
            return null;
        });
        Harness.waitFor(() -> h.panel.currentProject.isReady() && h.task("Remote") != null);
        assertNotNull(h.task("Plan"));
    }

    /** Another module gets the sheet's tasks, by id or for its users and folders, filtered by its search text (found here or by the server). */
    @Test
    public void tasksAreSuppliedAndFilteredForAnotherModule() throws Exception
    {
        h = new Harness();
        h.seed("Alpha", 0, 2);
        ProjectTask beta = h.seed("Beta", 1, 2);
        int gamma = h.seed("Gamma", 2, 2).getId();
        store("UPDATE tasks SET reference = 'ALP-7' WHERE task_code = ?", gamma);
        h.open();
        List<?> byId = Harness.edt(() -> h.panel.getModuleDataVector(ModuleType.TASK, new TaskItem[] {beta}, null));
        assertEquals("[Beta]", names(byId));
        List<?> all = Harness.edt(() ->
        {
            h.panel.setModuleSelectedUsers(ModuleType.TASK, new UserInfoData[] {h.panel.currentUser},
                new GroupFolderData[] {h.panel.currentProject.getFolder()});
            return h.panel.getModuleDataVector(ModuleType.TASK, Boolean.TRUE, null);
        });
        assertEquals("[Alpha, Beta, Gamma]", names(all));
        List<Object> found = new ArrayList<Object>();
        Harness.edt(() ->
        {
            h.panel.setModuleSearchCriteria(ModuleType.TASK, "alp");
            for (Object task : all)
                if (h.panel.isDataFound(ModuleType.TASK, task))
                    found.add(task);
            return null;
        });
        assertEquals("[Alpha, Gamma]", names(found));
    }

    /** The Contacts link item is enabled for the own sheet and opens a new project task for the contact. */
    @Test
    public void contactLinkOpensANewTaskForTheContact() throws Exception
    {
        h = new Harness();
        h.open();
        Object key = new Object();
        ContactInfoData[] contacts = {new ContactInfoData(7, "Dora Evans")};
        AbstractButton item = Harness.edt(() ->
        {
            ModuleActionComponentData data = h.panel.getModuleUILinkItems(ItemType.MENU, key)[0];
            h.panel.updateModuleUILinkItems(ItemType.MENU, key, 1, contacts);
            return (AbstractButton) data.getComponent();
        });
        assertTrue(item.isEnabled());
        boolean[] closed = {false};
        SwingUtilities.invokeLater(() -> h.panel.moduleUILinkActionPerformed(
            new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()), 1, contacts, () -> closed[0] = true));
        Window window = h.dialog("Cancel");
        TaskDetailsDialog task = find(window, TaskDetailsDialog.class);
        Harness.waitFor(() -> "Dora Evans".equals(task.notesField.getText()));
        h.click(window, "Cancel");
        Harness.waitFor(() -> closed[0]);
    }

    /**
     * The host's field update (id 11, priority) is stored and shown, and undone as "Update "Plan""
     * and redone. An item past the values it gives is left alone. A new name (id 0) shows, and
     * undo restores the old one.
     */
    @Test
    public void hostFieldUpdateIsStoredAndUndoable() throws Exception
    {
        h = new Harness();
        int id = h.seed("Plan", 0, 2).getId();
        h.seed("Keep", 0, 1);
        h.open();
        ProjectTask plan = h.task("Plan");
        ProjectTask keep = h.task("Keep");
        assertTrue(Harness.edt(() -> h.panel.updateItemFields(new CalendarItem[] {plan, keep}, frame(), new String[] {"3"}, 11)));
        Harness.waitFor(() -> h.application.getUndoManager().canUndo());
        assertEquals(3, ((Number) Harness.value("SELECT priority FROM tasks WHERE task_code = ?", id)).intValue());
        assertEquals(3, h.task("Plan").priority);
        assertEquals(0, h.task("Keep").priority);
        assertEquals("Undo Update \"Plan\"", Harness.edt(() -> h.application.getUndoManager().getUndoPresentationName()));
        undo();
        Harness.waitFor(() -> ((Number) Harness.value("SELECT priority FROM tasks WHERE task_code = ?", id)).intValue() == 0);
        JMenuItem redo = editItem(1);
        Harness.edt(() ->
        {
            redo.doClick();
            return null;
        });
        Harness.waitFor(() -> ((Number) Harness.value("SELECT priority FROM tasks WHERE task_code = ?", id)).intValue() == 3);
        assertTrue(Harness.edt(() -> h.panel.updateItemFields(new CalendarItem[] {h.task("Plan")}, frame(), new String[] {"Renamed"}, 0)));
        Harness.waitFor(() -> h.task("Renamed") != null);
        TaskCommandTest.idle(h);
        undo();
        Harness.waitFor(() -> "Plan".equals(Harness.value("SELECT description FROM tasks WHERE task_code = ?", id)));
    }

    /** The Edit menu names the delete ("Undo Delete "Plan""); after undo, redo deletes the task again. */
    @Test
    public void editMenuNamesTheDeleteAndRedoDeletesAgain() throws Exception
    {
        h = new Harness();
        int id = h.seed("Plan", 0, 2).getId();
        h.open();
        h.select("Plan");
        h.fire("DeleteTaskAction");
        h.click(h.dialog("Yes"), "Yes");
        Harness.waitFor(() -> h.task("Plan") == null && h.application.getUndoManager().canUndo());
        assertEquals("Undo Delete \"Plan\"", editItem(0).getText());
        assertFalse(editItem(1).isEnabled());
        undo();
        Harness.waitFor(() -> h.task("Plan") != null && h.task("Plan").attachment != null && ((TaskRow) h.task("Plan").attachment).getDateBar() != null);
        JMenuItem redo = editItem(1);
        assertEquals("Redo Delete \"Plan\"", redo.getText());
        assertTrue(redo.isEnabled());
        Harness.edt(() ->
        {
            redo.doClick();
            return null;
        });
        Harness.waitFor(() -> h.task("Plan") == null);
        assertEquals(Boolean.TRUE, Harness.value("SELECT deleted FROM tasks WHERE task_code = ?", id));
    }

    /** The host's close calls (save, can-close, cleanup) close the open task windows. */
    @Test
    public void closingTheModuleClosesItsTaskWindows() throws Exception
    {
        h = new Harness();
        h.seed("Plan", 0, 2);
        h.open();
        h.select("Plan");
        h.fire("OpenAction");
        Window window = h.dialog("Cancel");
        assertTrue(Harness.edt(() ->
        {
            h.panel.saveUserProperties(StoreType.LOCALSTORE);
            boolean canClose = h.panel.canCloseAndExit();
            h.panel.cleanup();
            return canClose;
        }));
        assertFalse(window.isDisplayable());
        assertTrue(h.panel.getTaskFramePos().getWindows().isEmpty());
    }

    // ~ Helpers ------------------------------------------------------------------------------

    private Frame frame()
    {
        return (Frame) SwingUtilities.getWindowAncestor(h.panel);
    }

    /** The item at that index (0 Undo, 1 Redo, 3 Preferences...) of the host example's Edit menu, its first, as opening it left it. */
    private JMenuItem editItem(int index) throws Exception
    {
        return Harness.edt(() ->
        {
            JMenu edit = ((JFrame) frame()).getJMenuBar().getMenu(0);
            edit.setSelected(true);
            edit.setSelected(false);
            return edit.getItem(index);
        });
    }

    /** Edit ▸ Undo, which must be enabled. */
    private void undo() throws Exception
    {
        JMenuItem undo = editItem(0);
        assertTrue(undo.isEnabled());
        Harness.edt(() ->
        {
            undo.doClick();
            return null;
        });
    }

    /** Runs a statement on the server database, as another client of the host would. */
    private static void store(String sql, Object... params) throws Exception
    {
        try (java.sql.Connection connection = Database.connect(); java.sql.PreparedStatement statement = connection.prepareStatement(sql))
        {
            for (int i = 0; i < params.length; i++)
                statement.setObject(i + 1, params[i]);
            statement.executeUpdate();
        }
    }

    /** The tasks' names, sorted. */
    private static String names(List<?> tasks)
    {
        List<String> names = new ArrayList<String>();
        for (Object task : tasks)
            names.add(((ProjectTask) task).getName());
        java.util.Collections.sort(names);
        return names.toString();
    }

    /** The first component of that type in the container, depth first. */
    private static <T> T find(Container container, Class<T> type)
    {
        for (Component component : container.getComponents())
        {
            if (type.isInstance(component))
                return type.cast(component);
            if (component instanceof Container)
            {
                T found = find((Container) component, type);
                if (found != null)
                    return found;
            }
        }
        return null;
    }
}
