package Project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.After;
import org.junit.Test;

import com.uvc.HostExample;
import com.uvc.services.UserPreferenceDataInterface.StoreType;

/**
 * Showing the module, its sheets and views.
 */
public class DisplayTest
{
    private Harness h;

    @After
    public void tearDown() throws Exception
    {
        h.close();
    }

    /** Showing the module loads "My Projects" with its saved tasks as rows and bars. */
    @Test
    public void showLoadsTheSignedInUsersSheet() throws Exception
    {
        h = new Harness();
        h.seed("Plan", 0, 2);
        h.open();
        assertEquals("My Projects", Harness.edt(() -> h.panel.tabbedPane.getTitleAt(0).trim()));
        ProjectTask task = h.task("Plan");
        assertNotNull(task);
        assertNotNull(Harness.edt(() -> ((TaskRow) task.attachment).getDateBar()));
    }

    /** The host switching to the "My Projects" user replaces its tabs and rebuilds the Move/Copy menus. */
    @Test
    public void switchUserRebuildsTabsAndMenus() throws Exception
    {
        h = new Harness();
        h.seed("Plan", 0, 2);
        h.open();
        ProjectTimelinePanel before = h.panel.currentProject;
        Harness.edt(() ->
        {
            h.panel.setCurrentUser(h.panel.getMyProjectsUser());
            return null;
        });
        Harness.waitFor(() -> h.panel.currentProject != before && h.panel.currentProject.isReady());
        assertEquals(1, (int) Harness.edt(() -> h.panel.tabbedPane.getTabCount()));
        assertSame(h.panel.currentProject, Harness.edt(() -> ((SheetCardPanel) h.panel.tabbedPane.getComponentAt(0)).getTimeline()));
        assertNotNull(h.task("Plan").attachment);
        JMenu move = (JMenu) projectMenu().getItem(10);
        JMenu copy = (JMenu) projectMenu().getItem(11);
        assertEquals(1, move.getItemCount());
        assertEquals("MoveAction0", move.getItem(0).getActionCommand());
        assertEquals(1, copy.getItemCount());
        assertEquals("My Projects", copy.getItem(0).getText());
        assertEquals("DuplicateAction1_0", ((JMenu) copy.getItem(0)).getItem(0).getActionCommand());
    }

    /**
     * A tab selection (the only sheet here: other sheets need the Gold edition) makes its sheet
     * current and shows it in the view mode it was left in.
     */
    @Test
    public void selectingTheTabKeepsItsViewMode() throws Exception
    {
        h = new Harness();
        h.seed("Plan", 0, 2);
        h.open();
        h.fire("ShowAction2");
        Harness.waitFor(() -> sheet(h.panel).getResourceView().loaded);
        Harness.edt(() ->
        {
            h.panel.currentProject = null; // as if another sheet had been current
            for (ChangeListener listener : h.panel.tabbedPane.getChangeListeners())
                listener.stateChanged(new ChangeEvent(h.panel.tabbedPane));
            return null;
        });
        SheetCardPanel sheet = sheet(h.panel);
        assertSame(sheet.getTimeline(), h.panel.currentProject);
        assertEquals(1, sheet.getViewMode());
        assertTrue(Harness.edt(() -> h.panel.resourceViewButton.isSelected() && sheet.getResourceView().isVisible()));
    }

    /** The Resource view toggle shows the resource card with its resources and their task bars; Gantt brings the tree back. */
    @Test
    public void resourceViewLoadsResourcesAndBars() throws Exception
    {
        h = new Harness();
        ProjectTask task = h.seed("Plan", 0, 2);
        Resource resource = new Resource("Alice", 0, 1, 0, 0, 0, 50);
        assertTrue(Project.service.ResourceService.perform(h.pool, 0, resource, false));
        assertTrue(Project.queries.SelectUserTaskResources.storeLink(h.pool, 0, new LinkRecord(0, task.getId(), resource.resourceCode, 1, 100)));
        h.open();
        h.fire("ShowAction2");
        Harness.waitFor(() -> sheet(h.panel).getResourceView().loaded);
        SheetCardPanel sheet = sheet(h.panel);
        assertTrue(Harness.edt(() -> sheet.getResourceView().isVisible() && !sheet.getTimeline().isVisible()));
        ResourceTreeNode row = Harness.edt(() -> (ResourceTreeNode) sheet(h.panel).getResourceView().b().row(0));
        assertEquals("Alice", row.b_2());
        assertEquals(1, row.b().length);
        assertEquals(task.getId(), ((TaskBar) row.b()[0]).tasks[0].getId());
        assertNotNull(Harness.button(frame(), "New Resource"));
        h.fire("ShowAction");
        Harness.waitFor(() -> sheet.getTimeline().isVisible() && !sheet.getResourceView().isVisible());
        assertNotNull(Harness.button(frame(), "New Task"));
    }

    /** The layout saved through the host comes back in a second module: view mode, zoom, scroll position, row height, resource columns. */
    @Test
    public void savedLayoutIsRestored() throws Exception
    {
        h = new Harness();
        h.seed("Plan", 0, 2);
        h.open();
        h.fire("ShowAction2");
        Harness.waitFor(() -> sheet(h.panel).getResourceView().loaded);
        long position = Harness.day(-3).getTime();
        Harness.edt(() ->
        {
            h.panel.currentProject.a().d(3);
            h.panel.currentProject.a().e(position);
            h.panel.currentProject.getTimeline().f(31);
            sheet(h.panel).getResourceView().getResourceView().a("200,0");
            h.panel.saveUserProperties(StoreType.LOCALSTORE);
            return null;
        });
        MainPanel second = Harness.edt(() -> HostExample.show(h.pool, h.application));
        try
        {
            Harness.waitFor(() -> second.currentProject != null && sheet(second).getResourceView().loaded);
            assertTrue(Harness.edt(() -> second.resourceViewButton.isSelected()));
            assertEquals(1, (int) Harness.edt(() -> sheet(second).getViewMode()));
            assertEquals(3, (int) Harness.edt(() -> second.currentProject.a().b()));
            assertEquals(position, (long) Harness.edt(() -> second.currentProject.a().n()));
            assertEquals(31, (int) Harness.edt(() -> second.currentProject.getTimeline().i()));
            assertEquals("0", Harness.edt(() -> sheet(second).getResourceView().getResourceView().a().split(",")[1]));
        }
        finally
        {
            Harness.edt(() ->
            {
                second.cleanup();
                return null;
            });
        }
    }

    /** Expand all opens every task group, nested ones too. */
    @Test
    public void expandAllOpensEveryGroup() throws Exception
    {
        h = new Harness();
        ProjectTask outer = h.seed("Outer", 0, 5, 0, 6);
        ProjectTask inner = h.seed("Inner", 0, 5, outer.getId(), 6);
        h.seed("Leaf", 0, 2, inner.getId(), 5);
        h.open();
        assertEquals(List.of("Outer"), rows());
        h.fire("ExpandAllAction");
        Harness.waitFor(() -> rows().size() == 3);
        assertEquals(List.of("Outer", "Inner", "Leaf"), rows());
    }

    /**
     * Quick search on Enter leaves only the matching rows; the advanced search filters by its
     * conditions, and an "any text does not contain" condition hides its tasks only while it is set.
     * Opened again after a quick search, the panel filters by its own conditions.
     */
    @Test
    public void searchLeavesOnlyMatchingRows() throws Exception
    {
        h = new Harness();
        h.seed("Alpha plan", 0, 2);
        h.seed("Beta", 1, 2);
        h.open();
        JTextField quick = Harness.edt(() -> (JTextField) h.panel.searchField.getComponent(0));
        quickSearch(quick, "alpha");
        Harness.waitFor(() -> rows().equals(List.of("Alpha plan")));

        h.fire("FindToggleButtonAction");
        Harness.waitFor(() -> !h.panel.searchField.isVisible());
        JTextField value = Harness.edt(() -> (JTextField) advancedSearch(frame()).getInputComponent());
        Harness.edt(() ->
        {
            value.setText("bet");
            return enter(value);
        });
        Harness.waitFor(() -> rows().equals(List.of("Beta")));
        List<Component> fields = new ArrayList<Component>();
        Harness.edt(() -> collect(advancedSearch(frame()), fields));
        Harness.edt(() ->
        {
            ((JComboBox<?>) fields.get(1)).setSelectedIndex(1);
            value.setText("a");
            ((JComboBox<?>) fields.get(4)).setSelectedIndex(1);
            ((JComboBox<?>) fields.get(5)).setSelectedIndex(1);
            ((JTextField) fields.get(6)).setText("alpha");
            return enter(value);
        });
        Harness.waitFor(() -> rows().equals(List.of("Beta")));
        Harness.edt(() ->
        {
            ((JTextField) fields.get(6)).setText("");
            return enter(value);
        });
        Harness.waitFor(() -> rows().size() == 2);
        h.fire("FindToggleButtonAction");
        Harness.waitFor(() -> rows().size() == 2);
        assertEquals("", quick.getText());
        quickSearch(quick, "alpha");
        Harness.waitFor(() -> rows().equals(List.of("Alpha plan")));
        h.fire("FindToggleButtonAction");
        Harness.waitFor(() -> rows().size() == 2);
    }

    /** The names of the rows the task tree shows, top to bottom. */
    private List<String> rows() throws Exception
    {
        return Harness.edt(() ->
        {
            List<String> names = new ArrayList<String>();
            ProjectTree tree = h.panel.currentProject.getTimeline();
            for (int i = 0; i < tree.g(); i++)
                names.add(tree.row(i).b_2());
            return names;
        });
    }

    /** Types the text into the quick search field and presses Enter there. */
    private static void quickSearch(JTextField quick, String text) throws Exception
    {
        Harness.edt(() ->
        {
            quick.setText(text);
            quick.postActionEvent();
            return null;
        });
    }

    /** Presses Enter in the field, as the advanced search's value input takes it. */
    private static Object enter(JTextField field)
    {
        field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n'));
        return null;
    }

    /** The combo boxes and text fields in the container, depth first, into the list. */
    private static List<Component> collect(Container container, List<Component> found)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof JComboBox || component instanceof JTextField)
                found.add(component);
            else if (component instanceof Container)
                collect((Container) component, found);
        }
        return found;
    }

    private static shared.AdvancedSearchPanel advancedSearch(Container container)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof shared.AdvancedSearchPanel)
                return (shared.AdvancedSearchPanel) component;
            if (component instanceof Container && advancedSearch((Container) component) != null)
                return advancedSearch((Container) component);
        }
        return null;
    }

    /** The sheet of the module's selected tab. */
    private static SheetCardPanel sheet(MainPanel panel) throws Exception
    {
        return Harness.edt(() -> (SheetCardPanel) panel.tabbedPane.getSelectedComponent());
    }

    private JFrame frame()
    {
        return (JFrame) SwingUtilities.getWindowAncestor(h.panel.getPanel());
    }

    private JMenu projectMenu()
    {
        return frame().getJMenuBar().getMenu(1);
    }
}
