package com.uvc.module;

import java.awt.event.ComponentListener;

import javax.swing.JPanel;

/**
 * Stand-in for the host application's interface of a module's screen.
 */
public interface PluggableModulePanelInterface
{
    /** The sizes and places of module icons. */
    enum IconType
    {
        DUALVIEW, LARGE, MEDIUM, MINIVIEW, SPCIALVIEW, TABVIEW
    }

    /**
     * The panel the host shows.
     */
    JPanel getPanel();

    /**
     * The listener the host attaches to that panel.
     */
    ComponentListener getPanelListener();
}
