package com.uvc.ui;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JPopupMenu;

/**
 * Stand-in for the host application's popup helper.
 */
public class PopupHelper
{
    /**
     * Shows the menu at the point, given in the component's coordinates.
     */
    public static void show(JPopupMenu menu, Component invoker, Point point)
    {
        menu.show(invoker, point.x, point.y);
    }
}
