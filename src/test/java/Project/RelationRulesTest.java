package Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static Project.RelationResourceTest.link;
import static Project.RelationResourceTest.relation;

import java.awt.Window;
import java.util.Date;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Test;

import Project.queries.SelectUserTaskResources;

/**
 * The rules relations rest on: their type and colour indexes, and how each type reschedules the
 * successor.
 */
public class RelationRulesTest
{
    private Harness h;

    @After
    public void tearDown() throws Exception
    {
        h.close();
    }

    /**
     * The link menus store type and colour indexes 0 to 4, the arrow takes linkColors[index], and
     * both come back from the store.
     */
    @Test
    public void linkMenusStoreTypeAndColourIndexes() throws Exception
    {
        h = new Harness();
        ProjectTask a = h.seed("A", 0, 2);
        ProjectTask b = h.seed("B", 3, 2);
        relate(a, b, 0, 0);
        h.open();
        RelationResourceTest.selectLink(h);
        String[] colours = {"BlackLinkAction", "RedLinkAction", "GrayLinkAction", "OrangeLinkAction", "BlueLinkAction"};
        for (int i : new int[] {1, 2, 3, 0, 4})
        {
            h.fire(colours[i]);
            Harness.waitFor(() -> Integer.valueOf(i).equals(relation("color_index", a, b)));
            assertEquals(MainPanel.linkColors[i], link(h, "A").getForeground());
        }
        for (int i : new int[] {1, 2, 4, 0, 3})
        {
            h.fire("LinksAction>" + i);
            Harness.waitFor(() -> Integer.valueOf(i).equals(relation("link_type", a, b)));
        }
        RelationResourceTest.reopen(h);
        LinkView link = link(h, "A");
        assertEquals(3, link.attachment.linkType);
        assertEquals(4, link.attachment.color);
        assertEquals(MainPanel.linkColors[4], link.getForeground());
    }

    /**
     * Stored indexes past the lists: the relation falls back to the first colour (arrow and
     * relations table), and an unknown type moves no successor and shows blank in the table. The
     * table's Type and Link Color combos then store the indexes they pick.
     */
    @Test
    public void relationsTableShowsAndSetsIndexes() throws Exception
    {
        h = new Harness();
        ProjectTask a = h.seed("A", 0, 2);
        ProjectTask b = h.seed("B", 3, 2);
        relate(a, b, 7, 9);
        h.open();
        LinkView link = link(h, "A");
        assertEquals(MainPanel.linkColors[0], link.getForeground());
        assertEquals(0, link.attachment.color);
        Harness.edt(() -> h.panel.currentProject.rescheduleTask(h.task("A"), false));
        assertEquals(Harness.day(3), h.task("B").getStartDate());
        h.select("B");
        h.fire("LinksAction");
        Window dialog = h.dialog("OK");
        RelationshipsPanel panel = RelationResourceTest.find(dialog, RelationshipsPanel.class);
        Harness.waitFor(() -> panel.linkModel != null && panel.linkModel.getRowCount() == 1);
        assertEquals("", Harness.edt(() -> panel.linkModel.getDisplayValue(panel.linkModel.getLink(0), 3)));
        assertEquals("Black", Harness.edt(() -> panel.linkModel.getDisplayValue(panel.linkModel.getLink(0), 4)).toString());
        Harness.edt(() ->
        {
            for (int column = 3; column <= 4; column++)
            {
                assertTrue(panel.linkTable.editCellAt(0, column));
                // picking an item commits the edit, as a click in the list does
                ((JComboBox) panel.linkTable.getEditorComponent()).setSelectedIndex(column == 3 ? 2 : 4);
            }
            return null;
        });
        h.click(dialog, "OK");
        Harness.waitFor(() -> Integer.valueOf(2).equals(relation("link_type", a, b)) && Integer.valueOf(4).equals(relation("color_index", a, b)));
    }

    /**
     * Rescheduling a predecessor aligns its successors by type, keeping their length: finish to
     * start (the latest predecessor wins, and the successor's own successor follows), finish to
     * finish, start to finish, start to start; an arrow-only link moves nothing. The moved dates
     * are stored.
     */
    @Test
    public void rescheduleAlignsSuccessorsByType() throws Exception
    {
        h = new Harness();
        ProjectTask a = h.seed("A", 0, 2);
        ProjectTask d = h.seed("D", 0, 4);
        ProjectTask fs = h.seed("FS", 6, 1);
        ProjectTask next = h.seed("Next", 9, 1);
        relate(a, fs, 1, 0);
        relate(d, fs, 1, 0);
        relate(fs, next, 1, 0);
        relate(a, h.seed("FF", 6, 1), 2, 0);
        relate(a, h.seed("SF", 6, 1), 3, 0);
        relate(a, h.seed("SS", 6, 1), 4, 0);
        relate(a, h.seed("Arrow", 6, 1), 0, 0);
        h.open();
        Harness.edt(() -> h.panel.currentProject.rescheduleTask(h.task("A"), false));
        assertDays("FS", 4, 5);
        assertDays("Next", 5, 6);
        assertDays("FF", 1, 2);
        assertDays("SF", -1, 0);
        assertDays("SS", 0, 1);
        assertDays("Arrow", 6, 7);
        Harness.waitFor(() -> RelationResourceTest.stamp(4).equals(Harness.value("SELECT start_date FROM tasks WHERE task_code = ?", fs.getId()))
            && RelationResourceTest.stamp(5).equals(Harness.value("SELECT start_date FROM tasks WHERE task_code = ?", next.getId())));
    }

    private void relate(ProjectTask from, ProjectTask to, int type, int colour)
    {
        assertTrue(SelectUserTaskResources.storeLink(h.pool, 0, new TaskLink(0, 1, type, from.getId(), to.getId(), colour, 0, 0)));
    }

    private void assertDays(String name, int start, int end) throws Exception
    {
        ProjectTask task = h.task(name);
        assertEquals(name, Harness.day(start), task.getStartDate());
        assertEquals(name, Harness.day(end), task.getEndDate());
        Date barStart = Harness.edt(() -> ((TaskRow) task.attachment).getDateBar().a_2().getTime());
        assertEquals(name, Harness.day(start), barStart);
    }
}
