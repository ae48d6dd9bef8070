package com.uvc.ui;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the host application's message dialog: constructing it shows the message (on the
 * event thread); the detail text goes to the error log.
 */
public class MessageDialog
{
    public MessageDialog(Component parent, String message, String detail, String title, int type)
    {
        System.err.println(title + ": " + message + " (" + detail + ")");
        SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(parent, message, title, type));
    }
}
