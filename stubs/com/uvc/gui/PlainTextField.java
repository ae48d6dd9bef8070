package com.uvc.gui;

import javax.swing.JTextField;

/**
 * Stand-in for the host application's plain text field: a JTextField that takes input at once,
 * so setDelay does nothing.
 */
public class PlainTextField extends JTextField implements DelayedInput
{
    public void setDelay(int millis)
    {
    }
}
