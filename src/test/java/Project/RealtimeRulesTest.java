package Project;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.uvc.HostExample;
import com.uvc.MainApplication;
import com.uvc.services.Messenger;
import com.uvc.services.MessengerModuleInterface;

import Project.queries.SelectUserTaskResources;
import shared.UserPreferenceData;
import shared.items.CalendarItem;

/**
 * The realtime notice the module's saves send through the host messenger:
 * "V2\r15\r<task>\t<folder>\t<previous folder>\t<deleted>\r<user>\r<subject>\r", the subject cut at
 * its first CR and left out when empty.
 */
public class RealtimeRulesTest
{
    private Harness h;
    private final List<String> sent = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void tearDown() throws Exception
    {
        h.close();
    }

    /** A delete sets the flag, a move names the new and the previous folder; the subject stops at its first CR. */
    @Test
    public void taskSavesSendTaskFoldersUserAndSubjectLine() throws Exception
    {
        h = new Harness();
        int moved = h.seed("Line1\rLine2", 0, 2).getId();
        int gone = h.seed("Gone", 0, 1).getId();
        open();
        ProjectTask task = h.task("Line1\rLine2");
        h.select("Gone");
        h.fire("DeleteTaskAction");
        h.click(h.dialog("Yes"), "Yes");
        Harness.waitFor(() -> sent.contains("V2\r15\r" + gone + "\t0\t0\t1\r1\rGone\r"));
        Harness.edt(() -> h.panel.moveItems(new CalendarItem[] {task}, (Frame) SwingUtilities.getWindowAncestor(h.panel), 4));
        Harness.waitFor(() -> sent.contains("V2\r15\r" + moved + "\t4\t0\t0\r1\rLine1\r"));
    }

    /** A relation change names the successor task and the user, and sends no subject line. */
    @Test
    public void relationChangeSendsTaskThenUserWithoutSubject() throws Exception
    {
        h = new Harness();
        ProjectTask a = h.seed("A", 0, 2);
        ProjectTask b = h.seed("B", 3, 2);
        assertTrue(SelectUserTaskResources.storeLink(h.pool, 0, new TaskLink(0, 1, 0, a.getId(), b.getId(), 0, 2, 1)));
        open();
        Harness.edt(() ->
        {
            // As a press on the arrow selects it (SelectionMouseListener).
            Vector<?> links = ((TaskRow) h.task("A").attachment).getDateBar().b_2();
            h.panel.currentProject.selectedLink = (LinkView) links.get(0);
            return null;
        });
        h.fire("RedLinkAction");
        Harness.waitFor(() -> sent.contains("V2\r15\r" + b.getId() + "\t0\t0\t0\r1\r"));
    }

    /**
     * Shows the module in an application whose messenger keeps the realtime messages sent.
     */
    private void open() throws Exception
    {
        Messenger messenger = new Messenger(h.pool)
        {
            public void sendMessageCmd(int command, int subCommand, MessageType type, MessageStatus status, String recipients,
                String message, Object attachment, int flags, boolean silent)
            {
                if (type == MessageType.REALTIMESERVER)
                    sent.add(message);
            }
        };
        MainApplication application = new MainApplication(h.pool, new UserPreferenceData(h.pool))
        {
            public MessengerModuleInterface getMessengerModule()
            {
                return messenger;
            }
        };
        h.panel = Harness.edt(() -> HostExample.show(h.pool, application));
        Harness.waitFor(() -> h.panel.currentProject != null && h.panel.currentProject.isReady());
    }
}
