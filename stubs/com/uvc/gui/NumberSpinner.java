package com.uvc.gui;

import javax.swing.JSpinner;

/**
 * Stand-in for the host application's number spinner (a JSpinner; the model is set by the caller).
 */
public class NumberSpinner extends JSpinner
{
    public NumberSpinner(int columns)
    {
    }
}
