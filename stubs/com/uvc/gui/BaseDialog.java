package com.uvc.gui;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

/**
 * Stand-in for the host application's base dialog: shows itself next to a parent, calls
 * onOpened() once open, and offers the OK hooks its button bars call.
 */
public class BaseDialog extends JDialog
{
    private boolean modified;

    public BaseDialog(Frame owner, boolean modal)
    {
        super(owner, modal);
        listen();
    }

    public BaseDialog(Dialog owner, boolean modal)
    {
        super(owner, modal);
        listen();
    }

    private void listen()
    {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
                onOpened();
            }
        });
    }

    /**
     * Called when the dialog window has opened.
     */
    protected void onOpened()
    {
    }

    /**
     * Shows the dialog centred on parent (packed first if it has no size yet).
     */
    public void showDialog(Component parent, boolean modal)
    {
        setModal(modal);
        if (getWidth() == 0)
            pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    /**
     * Marks whether the dialog changed data before it closes.
     */
    public void setModified(boolean modified)
    {
        this.modified = modified;
    }

    public void closeDialog()
    {
        setVisible(false);
        dispose();
    }

    /**
     * OK of a panels.ButtonPanel: saves the dialog's data and closes it when done. The subclass
     * does the work.
     */
    public boolean saveResource()
    {
        closeDialog();
        return true;
    }

    /**
     * OK of a buttons.DialogButtonBar: hands the selection on and closes. The subclass does the
     * work.
     */
    public boolean confirmSelection()
    {
        closeDialog();
        return true;
    }
}
