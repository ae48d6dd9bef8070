package com.uvc.services;

import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * Stand-in for the host application's browser and mail bridge (returned by getBrowserInterface()).
 * Nothing is sent: the mail is shown for the user to copy.
 */
public class Browser
{
    public void sendMail(List recipients, String subject, String body, Object attachments, boolean compose, boolean html)
    {
        SwingUtilities.invokeLater(() ->
        {
            JTextArea text = new JTextArea(body, 20, 60);
            text.setLineWrap(true);
            JOptionPane.showMessageDialog(null, new JScrollPane(text), subject, JOptionPane.PLAIN_MESSAGE);
        });
    }
}
