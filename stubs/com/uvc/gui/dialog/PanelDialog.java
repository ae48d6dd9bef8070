package com.uvc.gui.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import com.uvc.gui.BaseDialog;
import com.uvc.gui.panels.ButtonPanel;

/**
 * Stand-in for the host application's panel dialog: shows a panel under a description, with OK
 * (calls saveChanges()) and Cancel.
 */
public class PanelDialog extends BaseDialog
{
    public PanelDialog(Frame owner, boolean modal, JPanel panel, String title, String description, DialogHandler type)
    {
        super(owner, modal);
        setTitle(title);
        JLabel label = new JLabel(description);
        label.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        getContentPane().add(label, BorderLayout.NORTH);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(new ButtonPanel(this, false)
        {
            protected void ok()
            {
                saveChanges();
            }
        }, BorderLayout.SOUTH);
    }

    /**
     * Called before the dialog is shown; subclasses fill their panel here.
     */
    public void prepare()
    {
    }

    /**
     * OK: saves and closes. Subclasses save their panel's data.
     */
    public boolean saveChanges()
    {
        closeDialog();
        return true;
    }
}
