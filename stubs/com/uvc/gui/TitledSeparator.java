package com.uvc.gui;

import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;

/**
 * Stand-in for the host application's titled separator: a line with a title on it.
 */
public class TitledSeparator extends JPanel
{
    private final TitledBorder border = new TitledBorder(new MatteBorder(1, 0, 0, 0, Color.GRAY), "");

    public TitledSeparator()
    {
        setBorder(border);
    }

    public void setTitle(String title)
    {
        border.setTitle(title);
        revalidate();
        repaint();
    }
}
