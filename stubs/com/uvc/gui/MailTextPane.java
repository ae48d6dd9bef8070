package com.uvc.gui;

import javax.swing.JTextPane;

/**
 * Stand-in for the host application's mail text pane: shows HTML or plain mail content.
 */
public class MailTextPane extends JTextPane
{
    public void setContent(String content)
    {
        if (content != null && content.regionMatches(true, 0, "<html", 0, 5))
            setContentType("text/html");
        setText(content);
    }
}
