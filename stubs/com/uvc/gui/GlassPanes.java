package com.uvc.gui;

import java.awt.Cursor;
import java.awt.event.KeyAdapter;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Stand-in for the host application's glass panes.
 */
public class GlassPanes
{
    /**
     * A transparent pane with a wait cursor that swallows mouse and key input while visible. The
     * indicator style is not used.
     */
    public static JComponent createBusyPane(Object indicator, boolean opaque)
    {
        JPanel pane = new JPanel();
        pane.setOpaque(opaque);
        pane.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        pane.addMouseListener(new MouseAdapter() {});
        pane.addKeyListener(new KeyAdapter() {});
        return pane;
    }
}
