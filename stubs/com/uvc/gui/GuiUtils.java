package com.uvc.gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;

import javax.swing.SwingUtilities;

/**
 * Stand-in for the host application's window and key helpers.
 */
public class GuiUtils
{
    /**
     * The window that holds the component (the component itself if it is a window), or null.
     */
    public static Window getWindowFor(Component component)
    {
        return component instanceof Window ? (Window) component : SwingUtilities.getWindowAncestor(component);
    }

    /**
     * Readies a window before it is shown: packs it to its content and centres it on its owner.
     */
    public static void initWindow(Window window, boolean pack, boolean center)
    {
        if (pack)
            window.pack();
        if (center)
            window.setLocationRelativeTo(window.getOwner());
    }

    public static boolean isDeleteKey(int keyCode)
    {
        return keyCode == KeyEvent.VK_DELETE;
    }
}
