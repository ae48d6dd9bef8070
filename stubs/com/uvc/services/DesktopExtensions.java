package com.uvc.services;

import java.awt.Component;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Stand-in for the host application's desktop helpers (returned by getDesktopExtensions()).
 */
public class DesktopExtensions
{
    /**
     * The frame of the active window, or null when the application is not active.
     */
    public Frame getActiveFrame()
    {
        Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
        while (window != null && !(window instanceof Frame))
            window = window.getOwner();
        return (Frame) window;
    }

    /**
     * The component dialogs of the given one are placed over: its window.
     */
    public Component getGlassPaneParent(Component component)
    {
        Component root = SwingUtilities.getRoot(component);
        return root != null ? root : component;
    }
}
