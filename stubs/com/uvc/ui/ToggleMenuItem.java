package com.uvc.ui;

import javax.swing.Action;
import javax.swing.JCheckBoxMenuItem;

/**
 * Stand-in for the host application's toggle (check box) menu item over an action.
 */
public class ToggleMenuItem extends JCheckBoxMenuItem
{
    public ToggleMenuItem(Action action)
    {
        super(action);
    }
}
