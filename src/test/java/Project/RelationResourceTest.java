package Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import com.dlsc.djt.a.E;
import com.dlsc.djt.a.b;
import com.uvc.data.UserInfoData;
import com.uvc.gui.lists.ListItem;

import Project.queries.SelectUserTaskResources;
import Project.service.ResourceService;

/**
 * Relations between tasks and resources of tasks, driven through the chart, menus and dialogs.
 */
public class RelationResourceTest
{
    private Harness h;

    @After
    public void tearDown() throws Exception
    {
        h.close();
    }

    /** Dragging from bar to bar in New Relation mode draws, stores and applies a finish-to-start link. */
    @Test
    public void drawRelationBetweenBars() throws Exception
    {
        h = new Harness();
        ProjectTask a = h.seed("A", 0, 2);
        ProjectTask b = h.seed("B", 0, 1);
        h.open();
        h.fire("LinksAction1");
        Harness.waitFor(() -> h.panel.currentProject.a_2().b() == 5);
        Point to = Harness.edt(() -> barPoint(h, "B", 0.2));
        mouse(h.panel.currentProject.a_2(), MouseEvent.MOUSE_PRESSED, Harness.edt(() -> barPoint(h, "A", 0.8)), false);
        mouse(h.panel.currentProject.a_2(), MouseEvent.MOUSE_DRAGGED, to, false);
        mouse(h.panel.currentProject.a_2(), MouseEvent.MOUSE_RELEASED, to, false);
        assertNotNull(link(h, "A"));
        Harness.waitFor(() -> Integer.valueOf(1).equals(relation("link_type", a, b)));
        assertEquals(Harness.day(2), h.task("B").getStartDate());
        Harness.waitFor(() -> stamp(2).equals(Harness.value("SELECT start_date FROM tasks WHERE task_code = ?", b.getId())));
    }

    /** Delete Link on a selected arrow removes it from the chart and the store. */
    @Test
    public void deleteRelationOnDiagram() throws Exception
    {
        openWithRelation();
        h.fire("DiagramDeleteLinkAction");
        Harness.waitFor(() -> link(h, "A") == null);
        Harness.waitFor(() -> Harness.value("SELECT COUNT(*) FROM task_relations").equals(0L));
    }

    /** A Link Color item recolours the arrow, and the stored colour comes back after a reload. */
    @Test
    public void changeRelationColour() throws Exception
    {
        ProjectTask[] t = openWithRelation();
        h.fire("OrangeLinkAction");
        Harness.waitFor(() -> Integer.valueOf(3).equals(relation("color_index", t[0], t[1])));
        assertEquals(MainPanel.linkColors[3], link(h, "A").getForeground());
        reopen(h);
        assertEquals(MainPanel.linkColors[3], link(h, "A").getForeground());
    }

    /** A Type item stores the relation's new type and re-aligns the successor. */
    @Test
    public void changeRelationType() throws Exception
    {
        ProjectTask[] t = openWithRelation();
        h.fire("LinksAction>4");
        Harness.waitFor(() -> Integer.valueOf(4).equals(relation("link_type", t[0], t[1])));
        assertEquals(Harness.day(0), h.task("B").getStartDate());
        assertEquals(Harness.day(2), h.task("B").getEndDate());
        Harness.waitFor(() -> stamp(0).equals(Harness.value("SELECT start_date FROM tasks WHERE task_code = ?", t[1].getId())));
    }

    /** A row added in the Relations/Predecessors dialog is stored on OK and drawn as an arrow. */
    @Test
    public void editRelationsInDialog() throws Exception
    {
        h = new Harness();
        ProjectTask a = h.seed("A", 0, 2);
        ProjectTask b = h.seed("B", 3, 2);
        h.open();
        h.select("B");
        h.fire("LinksAction");
        addRowAndSave("New Relation");
        assertEquals(Integer.valueOf(0), relation("link_type", a, b));
        Harness.waitFor(() -> link(h, "A") != null);
    }

    /** New Resource in the resource view opens the resource dialog; OK adds the row and stores it. */
    @Test
    public void createResource() throws Exception
    {
        h = new Harness();
        h.open();
        showResources();
        newResource("Crane");
        assertEquals(1L, Harness.value("SELECT COUNT(*) FROM resources WHERE name = 'Crane' AND user_code = 1"));
    }

    /** Open on a stored resource: a user picked as "existing", then "new" chosen again, is stored as a new resource (type 0). */
    @Test
    public void resourceKeepsTypeNewAfterAPick() throws Exception
    {
        h = new Harness();
        Resource crane = storeResource("Crane");
        h.open();
        showResources();
        selectResource("Crane");
        h.fire("OpenAction");
        Window dialog = h.dialog("OK");
        Harness.edt(() ->
        {
            Harness.button(dialog, "Existing user or contact").doClick();
            ((ResourceDialog) dialog).applySelection(new ListItem(new UserInfoData(0, 2, "Carl Dunn", "Carl Dunn", "carl", null, 0, "", 2, 0)));
            Harness.button(dialog, "New resource").doClick();
            return null;
        });
        h.click(dialog, "OK");
        Harness.waitFor(() -> "Carl Dunn".equals(Harness.value("SELECT name FROM resources WHERE resource_code = ?", crane.resourceCode)));
        assertEquals(0, ((Number) Harness.value("SELECT resource_type FROM resources WHERE resource_code = ?", crane.resourceCode)).intValue());
    }

    /** Delete in the resource view asks, then removes the selected resource's row and record. */
    @Test
    public void deleteResource() throws Exception
    {
        h = new Harness();
        Resource crane = storeResource("Crane");
        h.open();
        showResources();
        selectResource("Crane");
        h.fire("DeleteTaskAction");
        h.click(h.dialog("Yes"), "Yes");
        Harness.waitFor(() -> resourceRow("Crane") == null);
        Harness.waitFor(() -> Harness.value("SELECT COUNT(*) FROM resources WHERE resource_code = ?", crane.resourceCode).equals(0L));
    }

    /** Typing a capacity into the resource tree's Capacity cell stores it; a cleared cell keeps it. */
    @Test
    public void editCapacityInline() throws Exception
    {
        h = new Harness();
        Resource crane = storeResource("Crane");
        h.open();
        showResources();
        capacity("50");
        assertEquals(50f, resourceRow("Crane").resource.capacity, 0f);
        Harness.waitFor(() -> ((Number) Harness.value("SELECT capacity FROM resources WHERE resource_code = ?", crane.resourceCode)).floatValue() == 50f);
        capacity("");
        assertEquals(50f, resourceRow("Crane").resource.capacity, 0f);
    }

    /** Types the text into Crane's Capacity cell and ends the edit. */
    private void capacity(String text) throws Exception
    {
        Harness.edt(() ->
        {
            JTable table = find(view().getResourceView(), JTable.class);
            assertTrue(table.editCellAt(resourceRow("Crane").e(), 1));
            ((JTextComponent) table.getEditorComponent()).setText(text);
            return table.getCellEditor().stopCellEditing();
        });
    }

    /**
     * A row added in the Task Resources dialog is stored on OK, and the task's bar shows in the
     * resource's row; deleted there again (after its Units cell was cleared), the bar leaves the
     * row.
     */
    @Test
    public void assignResourceToTask() throws Exception
    {
        h = new Harness();
        ProjectTask a = h.seed("A", 0, 2);
        Resource crane = storeResource("Crane");
        h.open();
        showResources();
        assertEquals("[]", bars("Crane"));
        assignInDialog("A");
        assertEquals(crane.resourceCode, Harness.value("SELECT resource_code FROM task_resources WHERE task_code = ?", a.getId()));
        showResources();
        assertEquals("[A]", bars("Crane"));
        selectInGantt("A");
        h.fire("ResourcesAction");
        Window dialog = h.dialog("OK");
        JTable table = find(dialog, JTable.class);
        Harness.waitFor(() -> table.getRowCount() == 1);
        Harness.edt(() ->
        {
            assertTrue(table.editCellAt(0, 1));
            ((JTextComponent) table.getEditorComponent()).setText("");
            assertTrue(table.getCellEditor().stopCellEditing());
            table.setRowSelectionInterval(0, 0);
            return null;
        });
        h.click(dialog, "Delete Resource");
        Harness.waitFor(() -> table.getRowCount() == 0);
        h.click(dialog, "OK");
        Harness.waitFor(() -> !dialog.isShowing());
        showResources();
        assertEquals("[]", bars("Crane"));
    }

    /** Deleting a task takes its bar off its resource's row, and the row stays. */
    @Test
    public void deletedTaskLeavesTheResourceRow() throws Exception
    {
        h = new Harness();
        assign(h.seed("A", 0, 2), storeResource("Crane"));
        h.open();
        showResources();
        assertEquals("[A]", bars("Crane"));
        selectInGantt("A");
        h.fire("DeleteTaskAction");
        h.click(h.dialog("Yes"), "Yes");
        Harness.waitFor(() -> h.task("A") == null);
        showResources();
        assertEquals("[]", bars("Crane"));
    }

    /** Delete... in the popup of a resource chart bar removes the task from that resource. */
    @Test
    public void removeTaskFromResource() throws Exception
    {
        h = new Harness();
        ProjectTask a = h.seed("A", 0, 2);
        assign(a, storeResource("Crane"));
        h.open();
        showResources();
        assertEquals("[A]", bars("Crane"));
        mouse(view().a_2(), MouseEvent.MOUSE_PRESSED, Harness.edt(() -> at(view(), resourceRow("Crane").b()[0], 0.5)), true);
        assertNotNull(Harness.edt(() -> view().getSelection()));
        clickPopupItem("Delete...");
        Harness.waitFor(() -> "[]".equals(bars("Crane")));
        assertNull(Harness.value("SELECT assignment_id FROM task_resources WHERE task_code = ?", a.getId()));
        assertEquals(1L, Harness.value("SELECT COUNT(*) FROM tasks WHERE task_code = ?", a.getId()));
    }

    /** The Apply From All Active Projects toggle reloads the resource rows from the user's sheets. */
    @Test
    public void applyFromAllActiveProjects() throws Exception
    {
        h = new Harness();
        assign(h.seed("A", 0, 2), storeResource("Crane"));
        h.open();
        showResources();
        ResourceTreeNode before = resourceRow("Crane");
        Harness.edt(() ->
        {
            Harness.button(SwingUtilities.getWindowAncestor(h.panel), "Apply From All Active Projects").doClick();
            return null;
        });
        // The rows are built anew from the tasks of every sheet of the user (one in this edition).
        Harness.waitFor(() -> resourceRow("Crane") != before && !view().loading);
        assertEquals("[A]", bars("Crane"));
    }

    /**
     * Issue 7: a task, a relation, a resource and an assignment made through the menus are
     * stored, and all four come back when the module loads the tab from the store again.
     */
    @Test
    public void menuMadeDataComesBackFromTheStore() throws Exception
    {
        h = new Harness();
        h.seed("A", 0, 2);
        h.open();
        h.fire("NewTaskAction");
        Window dialog = h.dialog("OK");
        TaskDetailsDialog window = find(dialog, TaskDetailsDialog.class);
        Harness.waitFor(() -> window.alertPanel != null);
        Harness.edt(() ->
        {
            window.nameField.setText("B");
            return null;
        });
        h.click(dialog, "OK");
        Harness.waitFor(() -> h.task("B") != null && h.task("B").getId() != 0);
        int b = h.task("B").getId();
        h.select("B");
        h.fire("LinksAction");
        addRowAndSave("New Relation");
        showResources();
        newResource("Crane");
        assignInDialog("B");
        reopen(h);
        assertEquals(b, h.task("B").getId());
        Harness.waitFor(() -> link(h, "A") != null);
        assertEquals(b, (int) Harness.edt(() -> ((TaskRow) link(h, "A").b().a()).task.getId()));
        showResources();
        assertEquals("[B]", bars("Crane"));
    }

    // ~ Helpers ------------------------------------------------------------------------------

    /**
     * Seeds tasks A (days 0-2) and B (days 3-5) and an arrow-only relation from A's end to B's
     * start, opens the module and selects the arrow.
     */
    private ProjectTask[] openWithRelation() throws Exception
    {
        h = new Harness();
        ProjectTask a = h.seed("A", 0, 2);
        ProjectTask b = h.seed("B", 3, 2);
        assertTrue(SelectUserTaskResources.storeLink(h.pool, 0, new TaskLink(0, 1, 0, a.getId(), b.getId(), 0, 2, 1)));
        h.open();
        Harness.waitFor(() -> link(h, "A") != null);
        selectLink(h);
        return new ProjectTask[] {a, b};
    }

    /** Clicks the arrow from A to B halfway, where no bar is, as a user selecting it. */
    static void selectLink(Harness h) throws Exception
    {
        Point p = Harness.edt(() ->
        {
            Point a = barPoint(h, "A", 1), b = barPoint(h, "B", 0);
            return new Point((a.x + b.x) / 2, (a.y + b.y) / 2);
        });
        mouse(h.panel.currentProject.a_2(), MouseEvent.MOUSE_PRESSED, p, false);
        mouse(h.panel.currentProject.a_2(), MouseEvent.MOUSE_RELEASED, p, false);
        Harness.waitFor(() -> h.panel.currentProject.getSelectedLink() != null);
    }

    /** New Resource in the resource view: types the name into the dialog, OK, waits for the row. */
    private void newResource(String name) throws Exception
    {
        h.fire("NewResourceAction");
        Window dialog = h.dialog("OK");
        Harness.edt(() ->
        {
            find(dialog, com.uvc.gui.PlainTextField.class).setText(name);
            return null;
        });
        assertEquals(name + " - Resource", Harness.edt(() -> ((JDialog) dialog).getTitle()));
        h.click(dialog, "OK");
        Harness.waitFor(() -> resourceRow(name) != null);
    }

    /** Task Resources on the named task in the Gantt view: a new row (the first free resource), OK. */
    private void assignInDialog(String task) throws Exception
    {
        selectInGantt(task);
        h.fire("ResourcesAction");
        addRowAndSave("New Resource");
    }

    /** Shows the Gantt view and selects the named task's row. */
    private void selectInGantt(String task) throws Exception
    {
        h.fire("ShowAction");
        Harness.waitFor(() -> h.panel.currentProject.isShowing());
        h.select(task);
    }

    /** Selects the named resource's row in the resource view, as a click on it does. */
    private void selectResource(String name) throws Exception
    {
        Harness.edt(() ->
        {
            view().getResourceView().k();
            view().getResourceView().a(resourceRow(name));
            return null;
        });
    }

    /** In the showing table dialog: clicks the button that adds a row, then OK. */
    private void addRowAndSave(String newButton) throws Exception
    {
        Window dialog = h.dialog("OK");
        h.click(dialog, newButton);
        Harness.waitFor(() -> find(dialog, JTable.class).getRowCount() == 1);
        h.click(dialog, "OK");
        Harness.waitFor(() -> !dialog.isShowing());
    }

    /** Clicks the item with that text in the popup menu that shows. */
    private void clickPopupItem(String text) throws Exception
    {
        Harness.waitFor(() -> MenuSelectionManager.defaultManager().getSelectedPath().length > 0);
        AbstractButton item = Harness.edt(() -> Harness.button((JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0], text));
        SwingUtilities.invokeLater(() -> item.doClick());
    }

    /** Shows the resource view and waits until its rows are loaded. */
    private void showResources() throws Exception
    {
        h.fire("ShowAction2");
        Harness.waitFor(() -> view().isShowing() && view().loaded && !view().loading);
    }

    /** The resource view of the tab shown. */
    private ResourceTimeLine view()
    {
        return ((SheetCardPanel) h.panel.tabbedPane.getSelectedComponent()).getResourceView();
    }

    /** The resource view's row of the named resource, or null. */
    private ResourceTreeNode resourceRow(String name) throws Exception
    {
        return Harness.edt(() ->
        {
            for (com.dlsc.djt.a.a_2 row : view().a_4())
                if (row instanceof ResourceTreeNode && name.equals(((ResourceTreeNode) row).resource.name))
                    return (ResourceTreeNode) row;
            return null;
        });
    }

    /** The names of the tasks whose bars show in the named resource's row, e.g. "[A]". */
    private String bars(String resource) throws Exception
    {
        ResourceTreeNode row = resourceRow(resource);
        List<String> names = new ArrayList<String>();
        Harness.edt(() ->
        {
            for (b bar : row.b() == null ? new b[0] : row.b())
                for (ProjectTask task : ((TaskBar) bar).tasks)
                    names.add(task.getName());
            return null;
        });
        return names.toString();
    }

    private Resource storeResource(String name)
    {
        Resource resource = new Resource(name, 0, 1, 0, 0, 0, 100f);
        assertTrue(ResourceService.perform(h.pool, 0, resource, false));
        return resource;
    }

    private void assign(ProjectTask task, Resource resource)
    {
        assertTrue(SelectUserTaskResources.storeLink(h.pool, 0, new LinkRecord(0, task.getId(), resource.resourceCode, 1, 100f)));
    }

    /** Shows the module again in a new instance, which reads everything from the store. */
    static void reopen(Harness h) throws Exception
    {
        Harness.edt(() ->
        {
            h.panel.cleanup();
            return null;
        });
        h.open();
    }

    /** The point at that fraction of a bar's length, in the middle of its row. */
    static Point at(E chart, b bar, double fraction)
    {
        int x1 = chart.a().x(bar.a_2().getTimeInMillis());
        int x2 = chart.a().x(bar.b().getTimeInMillis());
        int height = chart.b().i();
        return new Point(x1 + (int) ((x2 - x1) * fraction), bar.a().e() * height + height / 2);
    }

    static Point barPoint(Harness h, String name, double fraction) throws Exception
    {
        return at(h.panel.currentProject, ((TaskRow) h.task(name).attachment).getDateBar(), fraction);
    }

    /** Sends a mouse event of the left button, or of the popup button, to a chart. */
    static void mouse(Component chart, int id, Point p, boolean popup) throws Exception
    {
        Harness.edt(() ->
        {
            chart.dispatchEvent(new MouseEvent(chart, id, System.currentTimeMillis(), popup ? InputEvent.BUTTON3_DOWN_MASK
                : InputEvent.BUTTON1_DOWN_MASK, p.x, p.y, 1, popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
            return null;
        });
    }

    /** The arrow drawn from the named task's bar, or null. */
    static LinkView link(Harness h, String name) throws Exception
    {
        return Harness.edt(() ->
        {
            b bar = ((TaskRow) h.task(name).attachment).getDateBar();
            for (Object link : bar.b_2() == null ? new ArrayList<Object>() : bar.b_2())
                if (link instanceof LinkView && ((LinkView) link).a() == bar)
                    return (LinkView) link;
            return null;
        });
    }

    /** A number column of the stored relation from one task to another, or null. */
    static Integer relation(String column, ProjectTask from, ProjectTask to) throws Exception
    {
        Object value = Harness.value("SELECT " + column + " FROM task_relations WHERE from_task = ? AND to_task = ?", from.getId(), to.getId());
        return value == null ? null : ((Number) value).intValue();
    }

    static Timestamp stamp(int day)
    {
        return new Timestamp(Harness.day(day).getTime());
    }

    /** The first component of that type in the container, depth first. */
    static <T> T find(Container container, Class<T> type)
    {
        for (Component component : container.getComponents())
        {
            T found = type.isInstance(component) ? type.cast(component)
                : component instanceof Container ? find((Container) component, type) : null;
            if (found != null)
                return found;
        }
        return null;
    }
}
