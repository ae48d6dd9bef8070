package com.uvc.gui;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Stand-in for the host application's styled label: a JLabel in a bold font (the style code is
 * not used otherwise).
 */
public class StyledLabel extends JLabel
{
    public StyledLabel(int style)
    {
        setFont(getFont().deriveFont(Font.BOLD));
    }
}
