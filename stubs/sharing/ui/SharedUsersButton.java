package sharing.ui;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Stand-in for the suite's shared-users button (sharing.ui): the button beside the search field
 * that opens the sharing settings: it sends "ShareAction" to its listener.
 */
public class SharedUsersButton extends JButton
{
    public SharedUsersButton(int style, ActionListener listener)
    {
        super("Sharing");
        setActionCommand("ShareAction");
        addActionListener(listener);
    }
}
