package com.uvc.gui;

import javax.swing.JPanel;

/**
 * Stand-in for the host application's filler panel: an empty, transparent JPanel that takes up
 * spare room in a layout.
 */
public class FillerPanel extends JPanel
{
    public FillerPanel()
    {
        setOpaque(false);
    }
}
