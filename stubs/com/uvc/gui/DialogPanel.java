package com.uvc.gui;

import javax.swing.JPanel;

/**
 * Stand-in for the host application's dialog content panel (a plain JPanel).
 */
public class DialogPanel extends JPanel
{
}
