package com.uvc.gui;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Stand-in for the host application's message box.
 */
public class MessageBox
{
    /**
     * Shows the message; type is a JOptionPane message type (0 error, 1 information, 2 warning).
     */
    public static void show(Component parent, String message, String title, int type, boolean modal)
    {
        JOptionPane.showMessageDialog(parent, message, title, type);
    }
}
