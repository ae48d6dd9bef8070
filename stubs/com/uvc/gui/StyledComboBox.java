package com.uvc.gui;

import javax.swing.JComboBox;

/**
 * Stand-in for the host application's styled combo box (also the table cell editor combo): a
 * JComboBox that takes input at once, so setDelay does nothing.
 */
public class StyledComboBox extends JComboBox implements DelayedInput
{
    public void setDelay(int millis)
    {
    }
}
