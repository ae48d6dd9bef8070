/*
 * Drives the task commands of the project sheet through its Swing menus, dialogs and host calls,
 * then checks both the sheet's task list and the stored row in the tasks table. Each test builds a
 * Harness, seeds tasks, opens the sheet, triggers one command and answers the dialog it raises.
 * Outcomes arrive asynchronously, so the tests poll with Harness.waitFor and touch components only
 * inside Harness.edt. The undo and idle helpers are also called from other tests, which rely on
 * the same undo manager and wait cursors.
 */
package Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.uvc.utils.LocaleUtils;

import server.task.TaskService;
import shared.items.CalendarItem;

/**
 * The commands on selected tasks: delete, move, copy, categories, forward and print.
 */
public class TaskCommandTest
{
    /**
     * Each test assigns a fresh harness, and tearDown closes it after the test.
     */
    private Harness h;

    @After
    public void tearDown() throws Exception
    {
        h.close();
    }

    /** Delete... asks, takes the row off the sheet, marks the stored task deleted; undo brings it back. */
    @Test
    public void deleteIsConfirmedAndUndone() throws Exception
    {
        h = new Harness();
        // The id is kept so the stored row can still be queried once the task has left the sheet.
        int id = h.seed("Plan", 0, 2).getId();
        // A second task shows that only the selected task is removed.
        h.seed("Keep", 0, 1);
        h.open();
        h.select("Plan");
        menu(h, "DeleteTaskAction");
        h.click(h.dialog("Yes"), "Yes");
        Harness.waitFor(() -> h.task("Plan") == null);
        assertNotNull(h.task("Keep"));
        assertEquals(Boolean.TRUE, Harness.value("SELECT deleted FROM tasks WHERE task_code = ?", id));
        // The undo entry's name ends with the deleted task's name in quotes.
        assertTrue(Harness.edt(() -> h.application.getUndoManager().getUndoPresentationName()).endsWith(" \"Plan\""));
        undo(h);
        Harness.waitFor(() -> h.task("Plan") != null);
        assertEquals(Boolean.FALSE, Harness.value("SELECT deleted FROM tasks WHERE task_code = ?", id));
    }

    /**
     * The host's move to another sheet stores the new folder and takes the row off; undo moves it
     * back and redo moves it again. A task of a third sheet in the same call is not moved, by
     * either.
     */
    @Test
    public void moveToAnotherSheetIsUndone() throws Exception
    {
        h = new Harness();
        int id = h.seed("Plan", 0, 2).getId();
        // This task is saved straight into folder 3, outside the opened sheet, whose tasks are
        // stored in folder 0.
        ProjectTask other = new ProjectTask();
        other.description = "Other";
        other.folder = 3;
        other.ownerCode = other.userCode = 1;
        assertTrue(TaskService.saveTask(h.pool, other, true));
        h.open();
        ProjectTask plan = h.task("Plan");
        // Both items go to folder 4 in one call; moveItems must report true.
        assertTrue(Harness.edt(() -> h.panel.moveItems(new CalendarItem[] {plan, other}, (Frame) SwingUtilities.getWindowAncestor(h.panel), 4)));
        Harness.waitFor(() -> h.task("Plan") == null);
        assertEquals(4, Harness.value("SELECT folder_code FROM tasks WHERE task_code = ?", id));
        undo(h);
        Harness.waitFor(() -> h.task("Plan") != null);
        assertEquals(0, Harness.value("SELECT folder_code FROM tasks WHERE task_code = ?", id));
        // After the move and the undo, the third-sheet task still has folder 3.
        assertEquals(3, Harness.value("SELECT folder_code FROM tasks WHERE task_code = ?", other.getId()));
        Harness.edt(() ->
        {
            // Redo goes straight to the undo manager, on the event thread.
            h.application.getUndoManager().redo();
            return null;
        });
        Harness.waitFor(() -> h.task("Plan") == null);
        assertEquals(4, Harness.value("SELECT folder_code FROM tasks WHERE task_code = ?", id));
    }

    /** Copy Task(s) to "My Projects" asks the start date, then the copy is stored and shown in the sheet. */
    @Test
    public void copyToMyProjectsAtAChosenDate() throws Exception
    {
        h = new Harness();
        h.seed("Plan", 2, 3);
        h.open();
        h.select("Plan");
        menu(h, "DuplicateAction1_0");
        Window dialog = h.dialog("OK");
        JSpinner date = find(dialog, JSpinner.class);
        // The date spinner starts at the task's own start, day 2.
        assertEquals(Harness.day(2), Harness.edt(() -> date.getValue()));
        Harness.edt(() ->
        {
            date.setValue(Harness.day(9));
            return null;
        });
        h.click(dialog, "OK");
        // The sheet shows two tasks named Plan: the original and its copy.
        Harness.waitFor(() -> copies(h, "Plan") == 2);
        assertEquals(2L, Harness.value("SELECT COUNT(*) FROM tasks WHERE description = 'Plan' AND user_code = 1 AND folder_code = 0 AND NOT deleted"));
        // The copy starts on the chosen day 9 and keeps the original's length of 3 days, so its
        // end is day 9 + 3 = 12.
        Date start = (Date) Harness.value("SELECT MAX(start_date) FROM tasks WHERE description = 'Plan'");
        assertEquals(Harness.day(9).getTime(), start.getTime());
        assertEquals(Harness.day(12).getTime(), ((Date) Harness.value("SELECT MAX(end_date) FROM tasks WHERE description = 'Plan'")).getTime());
    }

    /** Categories... edits the selected task's categories, stored and shown; undo restores them. */
    @Test
    public void categoriesAreAssignedAndUndone() throws Exception
    {
        h = new Harness();
        int id = h.seed("Plan", 0, 2).getId();
        h.open();
        h.select("Plan");
        menu(h, "CategoryAction");
        Window dialog = h.dialog("OK");
        Harness.edt(() ->
        {
            // The typed text has a space after the comma; the stored tag checked below has none.
            find(dialog, JTextField.class).setText("Urgent, Home");
            return null;
        });
        h.click(dialog, "OK");
        Harness.waitFor(() -> "Urgent,Home".equals(Harness.value("SELECT tag FROM tasks WHERE task_code = ?", id)));
        // The tag is stored before the sheet reloads, so the in-memory task is read only once the
        // wait cursors are gone.
        idle(h);
        assertEquals("Urgent,Home", h.task("Plan").tag);
        // Assigning categories must not add a second row for the task.
        assertEquals(1, copies(h, "Plan"));
        undo(h);
        // COALESCE lets both a null tag and an empty tag count as restored.
        Harness.waitFor(() -> "".equals(Harness.value("SELECT COALESCE(tag, '') FROM tasks WHERE task_code = ?", id)));
        idle(h);
        assertEquals("", h.task("Plan").tag);
    }

    /** Forward via e-mail hands the host's mail window the task's subject and text. */
    @Test
    public void forwardComposesAMailOfTheTask() throws Exception
    {
        h = new Harness();
        h.seed("Plan", 0, 2);
        h.open();
        h.select("Plan");
        menu(h, "ForwardAction");
        Window mail = h.dialog("OK");
        // The mail window's title is the localized task label followed by the task name.
        assertEquals(LocaleUtils.getString("Resources/Project/LocaleInfo", "UVC_Project_Task:") + " Plan", ((java.awt.Dialog) mail).getTitle());
        String body = Harness.edt(() -> find(mail, JTextArea.class).getText());
        assertTrue(body, body.startsWith("Plan\n"));
        assertTrue(body, body.contains(LocaleUtils.getString("Resources/Project/LocaleInfo", "Start_Date:")));
    }

    /** Print opens the host's print dialog with the Project, Task list and Task details pages; the preview paints the chart. */
    @Test
    public void printShowsThePagesAndAPreview() throws Exception
    {
        h = new Harness();
        h.seed("Plan", 0, 2);
        h.open();
        h.fire("PrintAction");
        Window print = h.dialog("OK");
        JTabbedPane tabs = find(print, JTabbedPane.class);
        assertEquals(3, (int) Harness.edt(() -> tabs.getTabCount()));
        assertEquals(LocaleUtils.getString("Resources/Project/LocaleInfo", "ProjectModuleTitle"), tabs.getTitleAt(0));
        assertEquals("Task List", tabs.getTitleAt(1));
        assertEquals("Task Details", tabs.getTitleAt(2));
        PrintPreviewComponent preview = find(print, PrintPreviewComponent.class);
        assertNotNull(preview);
        BufferedImage image = Harness.edt(() ->
        {
            // The preview is painted into a fixed 560 by 400 image; the top-left pixel is taken as
            // the background colour.
            BufferedImage page = new BufferedImage(560, 400, BufferedImage.TYPE_INT_RGB);
            preview.setSize(560, 400);
            preview.paint(page.getGraphics());
            return page;
        });
        int first = image.getRGB(0, 0);
        boolean drawn = false;
        // The scan stops at the first pixel that differs from the background; if there is none,
        // the preview drew nothing.
        for (int x = 0; x < 560 && !drawn; x++)
            for (int y = 0; y < 400 && !drawn; y++)
                drawn = image.getRGB(x, y) != first;
        assertTrue("the preview drew nothing", drawn);
    }

    /** Clicks the item with that action command in the host frame's menus, opened first as a user does. */
    static void menu(Harness h, String command) throws Exception
    {
        AbstractButton item = Harness.edt(() ->
        {
            // Menus are searched in menu bar order, and the first item with a matching action
            // command wins.
            JMenuBar bar = ((JFrame) SwingUtilities.getWindowAncestor(h.panel)).getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++)
            {
                // Selecting and then deselecting a menu fires its selection listeners, so items
                // that are built or enabled when the menu opens exist before the search.
                bar.getMenu(i).setSelected(true);
                bar.getMenu(i).setSelected(false);
                AbstractButton found = item(bar.getMenu(i), command);
                if (found != null)
                    return found;
            }
            return null;
        });
        assertNotNull(command, item);
        assertTrue(command, item.isEnabled());
        // The click is posted with invokeLater rather than run through Harness.edt, so a modal
        // dialog opened by the command does not block the test thread, which must then find and
        // answer that dialog.
        SwingUtilities.invokeLater(item::doClick);
    }

    /**
     * Depth-first search through submenus; a JMenu is itself an AbstractButton, so it is never
     * returned as the match, only searched.
     */
    private static AbstractButton item(JMenu menu, String command)
    {
        for (Component c : menu.getMenuComponents())
        {
            if (c instanceof JMenu && item((JMenu) c, command) != null)
                return item((JMenu) c, command);
            if (c instanceof AbstractButton && !(c instanceof JMenu) && command.equals(((AbstractButton) c).getActionCommand()))
                return (AbstractButton) c;
        }
        return null;
    }

    /** The host's Edit ▸ Undo, once an edit is there. */
    static void undo(Harness h) throws Exception
    {
        // Undoable edits are registered asynchronously, so the helper waits until one is there
        // before undoing on the event thread.
        Harness.waitFor(() -> h.application.getUndoManager().canUndo());
        Harness.edt(() ->
        {
            h.application.getUndoManager().undo();
            return null;
        });
    }

    /** Waits until the edit just sent and the sheet's reload it started are done (no wait cursor left). */
    static void idle(Harness h) throws Exception
    {
        // Both the panel and the current project must have left the wait cursor; either one can
        // still be busy with the edit or with the reload it started.
        Harness.waitFor(() -> h.panel.getCursor().getType() != Cursor.WAIT_CURSOR && h.panel.currentProject.getCursor().getType() != Cursor.WAIT_CURSOR);
    }

    private static int copies(Harness h, String name) throws Exception
    {
        // Counts the current project's tasks with that name on the event thread; a copy shows up
        // as a second task with the same name.
        return Harness.edt(() ->
        {
            int n = 0;
            for (Object task : h.panel.currentProject.tasks)
                if (name.equals(((ProjectTask) task).getName()))
                    n++;
            return n;
        });
    }

    /**
     * Depth-first search over the container's descendants, not the container itself; returns the
     * first match in component order, or null.
     */
    static <T> T find(Container container, Class<T> type)
    {
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c))
                return type.cast(c);
            if (c instanceof Container && find((Container) c, type) != null)
                return find((Container) c, type);
        }
        return null;
    }
}
