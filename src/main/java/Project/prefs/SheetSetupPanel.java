/*
 * Lists the project folders owned by the signed-in user. The Open button passes the selected
 * folder, and the New button passes null for a new sheet, to the host's folder dialog along with
 * the whole sheet list. The list shown is fixed when the panel is built, and saveSettings stores
 * nothing.
 */
package Project.prefs;

import Project.MainPanel;

import com.uvc.MainApplication;
import com.uvc.data.GroupFolderData;
import com.uvc.module.PluggablePanelInterface;
import com.uvc.utils.LocaleUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import folders.FolderDialog;
import shared.UserPreferenceData;

/**
 * The sheet setup page: the signed-in user's named project sheets, opened or added through the
 * host's folder dialog (opening and adding need GOLD1, as every way into the folder dialog).
 */
public class SheetSetupPanel extends JPanel implements PluggablePanelInterface
{
    private final MainPanel mainPanel;
    private final MainApplication application;
    private final ArrayList sheets = new ArrayList();
    private final JList list;

    public SheetSetupPanel(MainPanel mainPanel, MainApplication application)
    {
        super(new BorderLayout(0, 5));
        this.mainPanel = mainPanel;
        this.application = application;
        // Only folders whose user code equals the pool's user id are kept, so sheets belonging to
        // other users are not listed.
        int me = application.getGlobalPool().getUserIDCode();
        GroupFolderData[] folders = ((UserPreferenceData)application.getUserPreferenceData()).getGroupFolderData(GroupFolderData.RecordType.PROJECT, false);
        for(int i = 0; i < folders.length; i++)
            if(folders[i].getUserCode() == me)
                sheets.add(folders[i]);
        // The JList is built from an array taken at this point, so later changes to sheets do not
        // show in it.
        list = new JList(sheets.toArray());
        JButton open = new JButton(LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Open"));
        JButton add = new JButton(LocaleUtils.getString("Resources/LocaleInfo", "New_Sheet"));
        open.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The selection is checked first, so with nothing selected the GOLD1 check is
                // skipped and nothing happens.
                if(list.getSelectedValue() != null && ((UserPreferenceData)application.getUserPreferenceData()).isGoldUser("GOLD1", true, LocaleUtils.getString("Resources/LocaleInfo", "This_feature_is_only_available_in_the_UVC_Gold_Edition."), frame()))
                    showFolderDialog((GroupFolderData)list.getSelectedValue());
            }
        });
        add.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Adding needs no selection; only the GOLD1 check guards it.
                if(((UserPreferenceData)application.getUserPreferenceData()).isGoldUser("GOLD1", true, LocaleUtils.getString("Resources/LocaleInfo", "This_feature_is_only_available_in_the_UVC_Gold_Edition."), frame()))
                    showFolderDialog(null);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(open);
        buttons.add(add);
        add(new JScrollPane(list), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    private Frame frame()
    {
        // Dialogs use the frame that holds mainPanel as their parent, not the frame of this panel.
        return JOptionPane.getFrameForComponent(mainPanel);
    }

    /** The host's folder dialog on folder (null: a new sheet) among the user's sheets. */
    private void showFolderDialog(GroupFolderData folder)
    {
        // The user's sheet list goes along with the folder, and the user id is read from the pool
        // again for each dialog.
        new FolderDialog(frame(), false, folder, false, application.getGlobalPool().getUserIDCode(), GroupFolderData.RecordType.PROJECT, null, sheets, true, 0, mainPanel, application).showDialog(this, true);
    }

    public String getTitle()
    {
        return LocaleUtils.getString("Resources/Project/LocaleInfo", "Setup_Sheets...");
    }

    public JComponent getPanel()
    {
        return this;
    }

    /**
     * The folder dialog stores its changes itself; SetupDialogListener then reloads the sheets.
     */
    public void saveSettings()
    {
    }
}
