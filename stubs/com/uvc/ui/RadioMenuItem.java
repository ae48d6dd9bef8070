package com.uvc.ui;

import javax.swing.Action;
import javax.swing.JRadioButtonMenuItem;

/**
 * Stand-in for the host application's radio menu item (a JRadioButtonMenuItem over an action).
 */
public class RadioMenuItem extends JRadioButtonMenuItem
{
    public RadioMenuItem(Action action)
    {
        super(action);
    }
}
