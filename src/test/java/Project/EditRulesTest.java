package Project;

import static org.junit.Assert.assertEquals;

import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.dlsc.djt.b.k_2;
import com.uvc.core.RefreshScreenInterface;

import shared.items.CalendarItem;

/**
 * The rules under the task commands: undo of delete, move and field updates, the copy and move
 * command formats, and the editing of category lists.
 */
public class EditRulesTest
{
    private Harness h;

    @After
    public void tearDown() throws Exception
    {
        h.close();
    }

    /** Deleting or moving a task group takes its tasks along, in the store and the tree; undo brings them back under it. */
    @Test
    public void groupDeleteAndMoveAreUndoneWithTheirTasks() throws Exception
    {
        h = new Harness();
        ProjectTask group = h.seed("G", 0, 4, 0, 6);
        int child = h.seed("C", 0, 2, group.getId(), 5).getId();
        h.seed("K", 0, 1);
        h.open();
        h.select("G");
        TaskCommandTest.menu(h, "DeleteTaskAction");
        h.click(h.dialog("Yes"), "Yes");
        Harness.waitFor(() -> h.task("G") == null);
        assertEquals(Boolean.TRUE, Harness.value("SELECT deleted FROM tasks WHERE task_code = ?", child));
        reload(() -> h.panel.refreshScreen(RefreshScreenInterface.RefreshType.NORMAL, null));
        assertEquals("K ", tree());
        TaskCommandTest.undo(h);
        Harness.waitFor(() -> tree().contains("-C"));
        assertEquals("G -C K ", tree());
        assertEquals(Boolean.FALSE, Harness.value("SELECT deleted FROM tasks WHERE task_code = ?", child));

        ProjectTask moved = h.task("G");
        reload(() -> h.panel.moveItems(new CalendarItem[] {moved}, null, 4));
        assertEquals("K ", tree());
        assertEquals(4, Harness.value("SELECT folder_code FROM tasks WHERE task_code = ?", child));
        TaskCommandTest.undo(h);
        Harness.waitFor(() -> tree().contains("-C"));
        assertEquals("G -C K ", tree());
        assertEquals(0, Harness.value("SELECT folder_code FROM tasks WHERE task_code = ?", child));
    }

    /** One field update over several tasks is undone to each task's own former value. */
    @Test
    public void fieldUpdateUndoRestoresEachTasksValue() throws Exception
    {
        h = new Harness();
        int a = h.seed("A", 0, 2).getId();
        int b = h.seed("B", 0, 2).getId();
        h.open();
        h.select("A");
        h.fire("CategoryTypeActionHome");
        TaskCommandTest.idle(h);
        h.select("A", "B");
        TaskCommandTest.menu(h, "CategoryAction");
        Window dialog = h.dialog("OK");
        Harness.edt(() ->
        {
            TaskCommandTest.find(dialog, JTextField.class).setText("Urgent");
            return null;
        });
        h.click(dialog, "OK");
        Harness.waitFor(() -> "Home,Urgent".equals(tag(a)) && "Urgent".equals(tag(b)));
        // The tags are stored before the edit is registered; the undo must take this edit.
        TaskCommandTest.idle(h);
        TaskCommandTest.undo(h);
        Harness.waitFor(() -> "".equals(tag(b)) && "Home".equals(tag(a)) && "Home".equals(h.task("A").tag));
    }

    /** "MoveAction<folder>" moves to that folder; "DuplicateAction<user>_<folder>" copies to that user's folder. */
    @Test
    public void moveAndCopyCommandsNameTheirTarget() throws Exception
    {
        h = new Harness();
        int moved = h.seed("Moved", 0, 2).getId();
        h.seed("Copied", 0, 2);
        h.open();
        h.select("Moved");
        h.fire("MoveAction12");
        TaskCommandTest.idle(h);
        assertEquals(null, h.task("Moved"));
        assertEquals(12, Harness.value("SELECT folder_code FROM tasks WHERE task_code = ?", moved));
        h.select("Copied");
        JMenuItem item = new JMenuItem("Colleague");
        SwingUtilities.invokeLater(() -> h.panel.actionPerformed(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, "DuplicateAction2_12")));
        h.click(h.dialog("OK"), "OK");
        Harness.waitFor(() -> Harness.value("SELECT COUNT(*) FROM tasks WHERE description = 'Copied'").equals(2L));
        assertEquals("2:12", Harness.value("SELECT user_code || ':' || folder_code FROM tasks WHERE description = 'Copied' AND user_code <> 1"));
    }

    /** The category drop-down adds a category once whatever its case; unticking it in the dialog removes it. */
    @Test
    public void categoryListAddsOnceAndRemoves() throws Exception
    {
        h = new Harness();
        int id = h.seed("Plan", 0, 2).getId();
        h.open();
        h.select("Plan");
        for (String category : new String[] {"Home", "Urgent", "home"})
        {
            h.select("Plan");
            h.fire("CategoryTypeAction" + category);
            TaskCommandTest.idle(h);
        }
        assertEquals("Home,Urgent", tag(id));
        h.select("Plan");
        TaskCommandTest.menu(h, "CategoryAction");
        Window dialog = h.dialog("OK");
        Harness.edt(() ->
        {
            TaskCommandTest.find(dialog, JCheckBox.class).setSelected(false);
            return null;
        });
        h.click(dialog, "OK");
        Harness.waitFor(() -> "Urgent".equals(tag(id)));
        assertEquals("Urgent", h.task("Plan").tag);
    }

    private static String tag(int id) throws Exception
    {
        return (String) Harness.value("SELECT COALESCE(tag, '') FROM tasks WHERE task_code = ?", id);
    }

    /** Runs the action and waits until the sheet has loaded its rows again. */
    private void reload(Runnable action) throws Exception
    {
        Object row = h.task("K").attachment;
        SwingUtilities.invokeAndWait(action);
        Harness.waitFor(() -> h.task("K") != null && h.task("K").attachment != row);
    }

    /** The sheet's tree in row order, each name led by a dash per level below the root. */
    private String tree() throws Exception
    {
        return Harness.edt(() ->
        {
            StringBuilder s = new StringBuilder();
            for (k_2 root : h.panel.currentProject.getTimeline().d())
                rows(root, "", s);
            return s.toString();
        });
    }

    private static void rows(k_2 node, String depth, StringBuilder s)
    {
        s.append(depth).append(((TaskRow) node).task.getName()).append(' ');
        if (node.a_3() != null)
            for (k_2 child : node.a_3())
                rows(child, depth + "-", s);
    }
}
