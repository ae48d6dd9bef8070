package Project;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Dialog asked before tasks are copied. It holds the answer (isConfirmed) and the chosen start
 * date for the copies (selection); on closing it hands both to the given task.
 */
class DuplicateDialog extends JDialog
{
    Date selection;
    private boolean confirmed;
    private Runnable onClose;

    DuplicateDialog(Frame frame, boolean modal, String title)
    {
        super(frame, title, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close(true);
            }
        });
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close(false);
            }
        });
        buttons.add(ok);
        buttons.add(cancel);
        getRootPane().setDefaultButton(ok);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        ((JPanel)getContentPane()).setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
    }

    boolean isConfirmed()
    {
        return confirmed;
    }

    /**
     * Reads the answer from the fields; the base has none.
     */
    void readSelection()
    {
    }

    private void close(boolean ok)
    {
        confirmed = ok;
        if(ok)
            readSelection();
        dispose();
        if(onClose != null)
            onClose.run();
    }

    /**
     * Shows the dialog over parent; onClose runs once the user has answered.
     */
    void showDialog(Component parent, Runnable onClose, boolean modal)
    {
        this.onClose = onClose;
        setModal(modal);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }
}
