package com.uvc.gui;

import javax.swing.JSeparator;

/**
 * Stand-in for the host application's styled separator (a horizontal JSeparator; the style code
 * is not used).
 */
public class Separator extends JSeparator
{
    public Separator(int style)
    {
    }
}
