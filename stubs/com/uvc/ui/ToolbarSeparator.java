package com.uvc.ui;

import javax.swing.JToolBar;

/**
 * Stand-in for the host application's toolbar separator.
 */
public class ToolbarSeparator extends JToolBar.Separator
{
}
