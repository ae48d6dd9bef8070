package Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.After;
import org.junit.Test;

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

    /** J1: showing the module loads "My Projects" with its saved tasks as rows and bars. */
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
}
