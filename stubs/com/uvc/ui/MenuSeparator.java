package com.uvc.ui;

import javax.swing.JPopupMenu;

/**
 * Stand-in for the host application's menu separator.
 */
public class MenuSeparator extends JPopupMenu.Separator
{
}
