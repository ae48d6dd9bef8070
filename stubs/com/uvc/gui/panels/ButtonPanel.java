/*
 * Enter in the dialog presses OK, because OK becomes the root pane's default button; subclasses
 * may override ok() to change the OK action.
 */
package com.uvc.gui.panels;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.UIManager;

import com.uvc.gui.BaseDialog;

/**
 * Stand-in for the host application's OK/Cancel button panel: OK calls the dialog's
 * saveResource(), Cancel closes the dialog.
 */
public class ButtonPanel extends JPanel
{
    protected final BaseDialog dialog;

    public ButtonPanel(BaseDialog dialog, boolean compact)
    {
        super(new FlowLayout(FlowLayout.RIGHT));
        this.dialog = dialog;
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        ok.addActionListener(e -> ok());
        cancel.addActionListener(e -> dialog.closeDialog());
        add(ok);
        add(cancel);
        dialog.getRootPane().setDefaultButton(ok);
    }

    /**
     * The OK action.
     */
    protected void ok()
    {
        dialog.saveResource();
    }
}
