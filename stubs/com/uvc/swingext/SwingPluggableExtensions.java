package com.uvc.swingext;

import java.awt.Component;

import javax.swing.JTabbedPane;

/**
 * Stand-in for the host application's Swing extensions; the stand-in keeps the plain Swing look.
 */
public class SwingPluggableExtensions
{
    public static AdvancedTabbedPaneInterface createTabbedPane()
    {
        return new TabbedPane();
    }

    /**
     * Applies the host's extra look to a component (none here).
     */
    public static void apply(Component component)
    {
    }

    /**
     * A plain tabbed pane; bold titles are not drawn.
     */
    private static class TabbedPane extends JTabbedPane implements AdvancedTabbedPaneInterface
    {
        public void setBoldActiveTab(boolean bold)
        {
        }

        public JTabbedPane getTabbedPane()
        {
            return this;
        }
    }
}
