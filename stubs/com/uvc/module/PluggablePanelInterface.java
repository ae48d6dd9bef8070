package com.uvc.module;

import javax.swing.JComponent;

/**
 * Stand-in for the host application's interface of a page in its preference and print dialogs.
 */
public interface PluggablePanelInterface
{
    /**
     * The tab title of the page.
     */
    String getTitle();

    /**
     * The page itself.
     */
    JComponent getPanel();

    /**
     * Called when the user closes the dialog with OK: the page applies its settings.
     */
    void saveSettings();
}
