package Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import Project.queries.SelectUserTaskResources;
import server.task.TaskService;
import shared.items.CalendarItem;

/**
 * Creating and editing tasks: the task window, the tree's cells and the chart's bars.
 */
public class TaskEditTest
{
    private Harness h;

    @After
    public void tearDown() throws Exception
    {
        h.close();
    }

    /** New Task Group, then New Task with the group selected: stored rows, a row and bar under the group, its summary bar. */
    @Test
    public void newTaskAndGroupAreStoredAndShown() throws Exception
    {
        h = new Harness().open();
        h.fire("NewTaskGroupAction");
        save(window(), "Phase");
        Harness.waitFor(() -> h.task("Phase") != null);
        h.select("Phase");
        h.fire("NewTaskAction");
        save(window(), "Write");
        Harness.waitFor(() -> h.task("Write") != null);
        ProjectTask group = h.task("Phase");
        ProjectTask task = h.task("Write");
        assertEquals(6, number(stored("record_type", group.getId())));
        assertEquals(group.getId(), number(stored("parent_code", task.getId())));
        assertEquals("Write", stored("description", task.getId()));
        Harness.edt(() ->
        {
            TaskRow row = (TaskRow) task.attachment;
            assertSame(group.attachment, row.a());
            assertEquals(task.getStartDate(), row.getDateBar().a_2().getTime());
            SummaryBar summary = (SummaryBar) ((TaskRow) group.attachment).b_3();
            assertEquals(task.getStartDate(), summary.a_2().getTime());
            assertEquals(task.getEndDate(), summary.b().getTime());
            return null;
        });
    }

    /**
     * A double click on a task's row opens its window; Open on the selected row activates that same
     * window; OK stores the edit, after which an earlier edit can no longer be undone.
     */
    @Test
    public void openEditAndStoreATask() throws Exception
    {
        h = new Harness();
        int id = h.seed("Plan", 0, 2).getId();
        h.open();
        ProjectTask plan = h.task("Plan");
        Harness.edt(() -> h.panel.updateItemFields(new CalendarItem[] {plan}, (Frame) SwingUtilities.getWindowAncestor(h.panel), new String[] {"2"}, 11));
        Harness.waitFor(() -> h.application.getUndoManager().canUndo());
        Harness.edt(() ->
        {
            JTable table = find(h.panel.currentProject.getTimeline(), JTable.class);
            Rectangle cell = table.getCellRect(((TaskRow) h.task("Plan").attachment).e(), 0, true);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 40, cell.y + 2, 2, false, MouseEvent.BUTTON1));
            return null;
        });
        TaskDetailsDialog window = window();
        assertEquals("Plan", Harness.edt(() -> window.nameField.getText()));
        h.select("Plan");
        h.fire("OpenAction");
        assertEquals(1, (int) Harness.edt(() -> h.panel.getTaskFramePos().getWindows().size()));
        Harness.edt(() ->
        {
            window.nameField.setText("Plan B");
            window.progressField.setValue(40);
            return null;
        });
        h.click(SwingUtilities.getWindowAncestor(window), "OK");
        Harness.waitFor(() -> h.task("Plan B") != null && ((TaskRow) h.task("Plan B").attachment).getName().equals("Plan B"));
        assertEquals("Plan B", stored("description", id));
        assertEquals(40, number(stored("percent_complete", id)));
        assertFalse(Harness.edt(() -> h.application.getUndoManager().canUndo()));
    }

    /** Editing the Date, Days, Priority and % cells of a row moves its bar and updates the stored task; undo restores it. */
    @Test
    public void inlineEditsAreStored() throws Exception
    {
        h = new Harness();
        int id = h.seed("Plan", 0, 2).getId();
        h.open();
        // A cleared % cell keeps the task's progress.
        edit("Plan", 4, "");
        edit("Plan", 1, DateFormat.getDateInstance(DateFormat.MEDIUM).format(Harness.day(3)));
        Harness.waitFor(() -> Harness.day(3).equals(stored("start_date", id)));
        edit("Plan", 2, "5");
        Harness.waitFor(() -> Harness.day(8).equals(stored("end_date", id)));
        // One at a time: a field update reloads the sheet when stored, and a reloading sheet drops edits.
        edit("Plan", 3, ProjectTexts.instance.getStringArray("TaskPriorityText")[2]);
        TaskCommandTest.idle(h);
        edit("Plan", 4, "30");
        Harness.waitFor(() -> number(stored("priority", id)) == 2 && number(stored("percent_complete", id)) == 30);
        Harness.waitFor(() -> Harness.day(8).equals(((TaskRow) h.task("Plan").attachment).getDateBar().b().getTime()));
        // Undo, as the host's Edit menu calls it, stores the progress the task had before the edit.
        TaskCommandTest.idle(h);
        TaskCommandTest.undo(h);
        Harness.waitFor(() -> number(stored("percent_complete", id)) == 0);
    }

    /** Across a clock change a task counts whole days, so a Priority edit leaves its end where it was. */
    @Test
    public void editAcrossAClockChangeKeepsTheEnd() throws Exception
    {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin"));
        try
        {
            h = new Harness();
            ProjectTask task = new ProjectTask();
            task.description = "Spring";
            task.recordType = 5;
            task.ownerCode = task.userCode = 1;
            task.setStartDate(new GregorianCalendar(2027, Calendar.MARCH, 26).getTime());
            task.setEndDate(new GregorianCalendar(2027, Calendar.MARCH, 30).getTime());
            assertTrue(TaskService.saveTask(h.pool, task, true));
            h.open();
            edit("Spring", 3, ProjectTexts.instance.getStringArray("TaskPriorityText")[2]);
            Harness.waitFor(() -> number(stored("priority", task.getId())) == 2);
            TaskCommandTest.idle(h);
            assertEquals(task.getEndDate(), stored("end_date", task.getId()));
        }
        finally
        {
            TimeZone.setDefault(zone);
        }
    }

    /** The diagram tools set the chart's mode; pressing a bar in Select mode selects its row for the commands. */
    @Test
    public void diagramToolsAndBarSelection() throws Exception
    {
        h = new Harness();
        h.seed("Plan", 0, 2);
        h.open();
        h.fire("DiagramMoveAction");
        Harness.waitFor(() -> h.panel.currentProject.a_2().b() == 3);
        h.fire("DiagramSelectAction");
        Harness.waitFor(() -> h.panel.currentProject.a_2().b() == 0);
        ProjectTask task = h.task("Plan");
        mouse(task, MouseEvent.MOUSE_PRESSED, 1);
        Harness.edt(() ->
        {
            assertSame(task.attachment, h.panel.currentProject.getSelectedRow());
            assertSame(task, h.panel.getSelectedTask());
            return null;
        });
    }

    /** Dragging a bar in Move mode moves it and its finish-to-start successor; both are stored. */
    @Test
    public void dragMovesBarAndSuccessor() throws Exception
    {
        h = new Harness();
        ProjectTask first = h.seed("Design", 0, 2);
        ProjectTask next = h.seed("Build", 2, 3);
        SelectUserTaskResources.storeLink(h.pool, 0, new TaskLink(0, 1, 1, first.getId(), next.getId(), 0, 0, 0));
        h.open();
        h.fire("DiagramMoveAction");
        Harness.waitFor(() -> h.panel.currentProject.a_2().b() == 3);
        ProjectTask design = h.task("Design");
        mouse(design, MouseEvent.MOUSE_PRESSED, 1);
        mouse(design, MouseEvent.MOUSE_DRAGGED, 4);
        mouse(design, MouseEvent.MOUSE_RELEASED, 4);
        Harness.waitFor(() -> Harness.day(5).equals(stored("start_date", next.getId())) && Harness.day(3).equals(stored("start_date", first.getId())));
        assertEquals(Harness.day(8).getTime(), ((Date) stored("end_date", next.getId())).getTime());
        assertEquals(Harness.day(5), Harness.edt(() -> ((TaskRow) h.task("Build").attachment).getDateBar().a_2().getTime()));
    }

    /** Indent puts a task under the group above it (stored parent, summary bar), Unindent takes it out again. */
    @Test
    public void indentAndUnindent() throws Exception
    {
        h = new Harness();
        int group = h.seed("Phase", 0, 0, 0, 6).getId();
        int id = h.seed("Write", 2, 3).getId();
        h.open();
        h.select("Write");
        h.fire("IndentAction");
        Harness.waitFor(() -> number(stored("parent_code", id)) == group);
        Harness.edt(() ->
        {
            TaskRow parent = (TaskRow) h.task("Phase").attachment;
            assertSame(parent, ((TaskRow) h.task("Write").attachment).a());
            assertEquals(Harness.day(5), ((SummaryBar) parent.b_3()).b().getTime());
            return null;
        });
        h.select("Write");
        h.fire("UnindentAction");
        Harness.waitFor(() -> number(stored("parent_code", id)) == 0);
        assertNull(Harness.edt(() -> ((TaskRow) h.task("Write").attachment).a()));
    }

    /**
     * The showing task window, once its loader has filled it (a new one when several show).
     */
    static TaskDetailsDialog window() throws Exception
    {
        TaskDetailsDialog[] found = new TaskDetailsDialog[1];
        Harness.waitFor(() ->
        {
            for (Window w : Window.getWindows())
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof TaskDetailsDialog)
                    found[0] = (TaskDetailsDialog) ((JDialog) w).getContentPane().getComponent(0);
            return found[0] != null && found[0].alertPanel != null;
        });
        return found[0];
    }

    /** Types a name into the task window and clicks OK. */
    private void save(TaskDetailsDialog window, String name) throws Exception
    {
        Harness.edt(() ->
        {
            window.nameField.setText(name);
            return null;
        });
        h.click(SwingUtilities.getWindowAncestor(window), "OK");
    }

    /** Edits a cell of the task's row as the tree table's editor does: start, type, stop. */
    private void edit(String name, int column, String text) throws Exception
    {
        Harness.edt(() ->
        {
            JTable table = find(h.panel.currentProject.getTimeline(), JTable.class);
            assertTrue(table.editCellAt(((TaskRow) h.task(name).attachment).e(), column));
            Component editor = table.getEditorComponent();
            if (editor instanceof JTextField)
                ((JTextField) editor).setText(text);
            else
                ((JComboBox<?>) editor).setSelectedItem(text);
            if (table.isEditing())
                table.getCellEditor().stopCellEditing();
            return null;
        });
    }

    /** Sends a left-button mouse event to the chart at the middle of the task's bar row, at day offset day. */
    private void mouse(ProjectTask task, int id, int day) throws Exception
    {
        Harness.edt(() ->
        {
            com.dlsc.djt.a.f chart = h.panel.currentProject.a_2();
            int height = h.panel.currentProject.b().i();
            int x = h.panel.currentProject.a().x(task.getStartDate().getTime() + day * 86400000L);
            int y = ((TaskRow) task.attachment).e() * height + height / 2;
            chart.dispatchEvent(new MouseEvent(chart, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
            return null;
        });
    }

    /** A column of the stored task. */
    private static Object stored(String column, int id) throws Exception
    {
        return Harness.value("SELECT " + column + " FROM tasks WHERE task_code = ?", id);
    }

    private static int number(Object value)
    {
        assertNotNull(value);
        return ((Number) value).intValue();
    }

    /** The first component of that type inside the container, or null. */
    static <T> T find(Container container, Class<T> type)
    {
        for (Component c : container.getComponents())
        {
            if (type.isInstance(c))
                return type.cast(c);
            T found = c instanceof Container ? find((Container) c, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }
}
