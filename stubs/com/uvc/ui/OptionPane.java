package com.uvc.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

import com.uvc.gui.OperationHandler;

/**
 * Stand-in for the host application's option pane.
 */
public class OptionPane extends JOptionPane
{
    /**
     * Asks the question (optionType and messageType as in JOptionPane); on Yes the handler
     * executes the operation with marker 0.
     */
    public static void showQuestion(Component parent, String message, String title, int optionType, int messageType, int operation,
        OperationHandler handler, boolean defaultNo)
    {
        if (showConfirmDialog(parent, message, title, optionType, messageType) == YES_OPTION)
            handler.execute(operation, 0);
    }
}
