package com.uvc.ui;

import javax.swing.JPanel;

/**
 * Stand-in for the host application's styled panel (a plain JPanel).
 */
public class StyledPanel extends JPanel
{
    public StyledPanel(boolean doubleBuffered)
    {
        super(doubleBuffered);
    }
}
