package Project;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

import com.uvc.HostExample;
import com.uvc.services.UserPreferenceDataInterface.StoreType;
import com.uvc.utils.PreferenceProperties;

/**
 * The rules the sheet display rests on: the expanded groups kept between sessions and the Basic
 * edition's task limit.
 */
public class LayoutRulesTest
{
    private Harness h;

    @After
    public void tearDown() throws Exception
    {
        h.close();
    }

    /**
     * Expanded groups are saved as "-1,<id>,..." under "ProjectExpandedNodes-<user>-<folder>", open
     * branches only; reading them back opens those groups and their parents and skips what is no
     * task code.
     */
    @Test
    public void expandedGroupsRoundTrip() throws Exception
    {
        h = new Harness();
        ProjectTask outer = h.seed("Outer", 0, 5, 0, 6);
        ProjectTask inner = h.seed("Inner", 0, 5, outer.getId(), 6);
        h.seed("Leaf", 0, 2, inner.getId(), 5);
        ProjectTask other = h.seed("Other", 0, 5, 0, 6);
        ProjectTask hidden = h.seed("Hidden", 0, 5, other.getId(), 6);
        h.seed("Deep", 0, 2, hidden.getId(), 5);
        h.open();
        Harness.edt(() ->
        {
            ProjectTree tree = h.panel.currentProject.getTimeline();
            for (String name : new String[] { "Outer", "Inner", "Other", "Hidden" })
                tree.expandNode((TaskRow) h.task(name).attachment);
            ((TaskRow) h.task("Other").attachment).setExpanded(false);
            tree.refreshRows();
            h.panel.saveUserProperties(StoreType.LOCALSTORE);
            return null;
        });
        PreferenceProperties local = h.application.getUserPreferenceData().getUserProperties(StoreType.LOCALSTORE);
        String saved = local.getString(null, "ProjectExpandedNodes-1-0");
        assertEquals("-1," + outer.getId() + "," + inner.getId(), saved);

        local.put(null, "ProjectExpandedNodes-1-0", saved + ",x," + hidden.getId());
        MainPanel second = Harness.edt(() -> HostExample.show(h.pool, h.application));
        try
        {
            Harness.waitFor(() -> second.currentProject != null && second.currentProject.isReady());
            assertEquals(List.of("Outer", "Inner", "Leaf", "Other", "Hidden", "Deep"), rows(second));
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

    /**
     * Basic edition: a sheet of 12 tasks loads only 11 and tells the user that 10 are allowed; the
     * stored tasks are left alone.
     */
    @Test
    public void basicEditionLimitsTheTasksShown() throws Exception
    {
        h = new Harness();
        for (int i = 0; i < 12; i++)
            h.seed("Task " + i, i, 1);
        h.open();
        Window message = h.dialog("OK");
        assertEquals("Only 10 project tasks are allowed in the Basic Edition.", optionPane(message).getMessage());
        assertEquals(11, rows(h.panel).size());
        assertEquals(12, ((Number) Harness.value("SELECT COUNT(*) FROM tasks WHERE NOT deleted")).intValue());
        h.click(message, "OK");
        Harness.waitFor(() -> !message.isShowing());
        assertEquals(11, rows(h.panel).size());
    }

    /** The names of the rows a module's task tree shows, top to bottom. */
    private static List<String> rows(MainPanel panel) throws Exception
    {
        return Harness.edt(() ->
        {
            List<String> names = new ArrayList<String>();
            ProjectTree tree = panel.currentProject.getTimeline();
            for (int i = 0; i < tree.g(); i++)
                names.add(tree.row(i).b_2());
            return names;
        });
    }

    private static JOptionPane optionPane(Container container)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof JOptionPane)
                return (JOptionPane) component;
            if (component instanceof Container && optionPane((Container) component) != null)
                return optionPane((Container) component);
        }
        return null;
    }
}
