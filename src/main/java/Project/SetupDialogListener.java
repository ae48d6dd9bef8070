package Project;

import com.uvc.core.RefreshScreenInterface;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Told by the host when the sheet setup dialog closed with OK: the sheets are reloaded.
 */
class SetupDialogListener implements ActionListener
{
    final MainPanel mainPanel;

    SetupDialogListener(MainPanel mainPanel)
    {
        this.mainPanel = mainPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
        mainPanel.refreshScreen(RefreshScreenInterface.RefreshType.UPDATEPREFFOLDERS, null);
    }
}
