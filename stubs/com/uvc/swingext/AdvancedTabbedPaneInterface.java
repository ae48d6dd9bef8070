package com.uvc.swingext;

import javax.swing.JTabbedPane;

/**
 * Stand-in for the host application's tabbed pane with extras.
 */
public interface AdvancedTabbedPaneInterface
{
    /**
     * Whether the selected tab's title is shown in bold.
     */
    void setBoldActiveTab(boolean bold);

    JTabbedPane getTabbedPane();
}
