package com.uvc.ui;

import javax.swing.JPopupMenu;

/**
 * Stand-in for the host application's context popup menu (a plain JPopupMenu).
 */
public class ContextPopupMenu extends JPopupMenu
{
}
