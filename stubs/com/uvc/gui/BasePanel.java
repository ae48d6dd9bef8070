package com.uvc.gui;

import javax.swing.JPanel;

/**
 * Stand-in for the host application's base panel: a JPanel with an initialize() hook the host
 * calls once after construction.
 */
public class BasePanel extends JPanel
{
    public BasePanel()
    {
    }

    public BasePanel(boolean doubleBuffered)
    {
        super(doubleBuffered);
    }

    /**
     * Called once by the owner after construction; subclasses override it.
     */
    public void initialize()
    {
    }
}
