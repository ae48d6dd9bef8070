package com.uvc.ui;

import javax.swing.Action;
import javax.swing.JMenuItem;

/**
 * Stand-in for the host application's action menu item (a JMenuItem over an action).
 */
public class ActionMenuItem extends JMenuItem
{
    public ActionMenuItem(Action action)
    {
        super(action);
    }

    public ActionMenuItem(Action action, boolean showIcon)
    {
        super(action);
    }
}
