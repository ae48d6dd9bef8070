package folders;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import com.uvc.MainApplication;
import com.uvc.data.GroupFolderData;

/**
 * Stand-in for the suite's folder dialog (folders): shows the sheet being edited (none for a new
 * one) and the user's other sheets. Creating, renaming and sharing folders is the host's; this
 * stand-in only shows them.
 */
public class FolderDialog extends JDialog
{
    /**
     * folder: the folder to edit, null for a new one; folders: the user's folders of that record
     * type. The flags, the owner object, the module and the panel are the host's dialog options.
     */
    public FolderDialog(Frame frame, boolean modal, GroupFolderData folder, boolean shared, int userCode, GroupFolderData.RecordType recordType, Object owner, List folders, boolean allowNew, int module,
        Object panel, MainApplication application)
    {
        super(frame, modal);
        setTitle(folder == null ? "New Sheet" : folder.toString());
        JPanel content = new JPanel(new BorderLayout(0, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        content.add(new JLabel("Sheets:"), BorderLayout.NORTH);
        content.add(new JScrollPane(new JList(folders.toArray())), BorderLayout.CENTER);
        JButton close = new JButton(UIManager.getString("OptionPane.okButtonText"));
        close.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(close);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    public void showDialog(Component parent, boolean modal)
    {
        setModal(modal);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }
}
