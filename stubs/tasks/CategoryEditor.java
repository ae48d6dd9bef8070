package tasks;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Stand-in for the Tasks module's category editor (tasks): a dialog that, once closed, tells
 * whether the user accepted and the new category list of each item.
 */
public class CategoryEditor extends JDialog
{
    /** The new comma list of each item; null where an item had none to edit. */
    protected String[] categories;
    protected boolean accepted;

    public CategoryEditor(Frame frame, boolean modal)
    {
        super(frame, modal);
    }

    public String[] getCategories()
    {
        return categories;
    }

    public boolean isAccepted()
    {
        return accepted;
    }
}
