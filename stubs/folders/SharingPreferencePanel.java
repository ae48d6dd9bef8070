package folders;

import javax.swing.JComponent;
import javax.swing.JPanel;

import com.uvc.MainApplication;
import com.uvc.module.PluggablePanelInterface;

/**
 * Stand-in for the suite's sharing preference page (folders): the page where a module's folders
 * are shared with other users. The stand-in host stores no sharing settings, so the page is empty
 * and keeps nothing.
 */
public class SharingPreferencePanel extends JPanel implements PluggablePanelInterface
{
    public SharingPreferencePanel(int module, MainApplication application, Object panel)
    {
    }

    public String getTitle()
    {
        return "Sharing";
    }

    public JComponent getPanel()
    {
        return this;
    }

    public void saveSettings()
    {
    }
}
