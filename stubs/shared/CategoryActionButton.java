package shared;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import com.uvc.MainApplication;
import com.uvc.data.CategoryData;

/**
 * Stand-in for the suite's category button (shared): a click runs its action (the categories
 * dialog); the popup trigger asks for a category name and sends command + name to the listener,
 * which adds that category to the selected items.
 */
public class CategoryActionButton extends JButton
{
    public CategoryActionButton(Action action, final String command, final ActionListener listener, MainApplication application, CategoryData.ViewType view)
    {
        super(action);
        addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                popup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                popup(e);
            }

            private void popup(MouseEvent e)
            {
                if (!e.isPopupTrigger() || !isEnabled())
                    return;
                String name = JOptionPane.showInputDialog(CategoryActionButton.this, "Category:");
                if (name != null && name.trim().length() > 0)
                    listener.actionPerformed(new ActionEvent(CategoryActionButton.this, ActionEvent.ACTION_PERFORMED, command + name.trim()));
            }
        });
    }
}
