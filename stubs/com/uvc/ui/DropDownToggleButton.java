/*
 * The preferred width grows by the 12-pixel arrow strip. With no menu set, that strip toggles like
 * the rest of the button, and while the button is disabled, clicks on the strip do nothing.
 */
package com.uvc.ui;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Stand-in for the host application's drop-down toggle button: a toggle button with an arrow at
 * its right edge; pressing the arrow shows the drop-down menu instead of toggling.
 */
public class DropDownToggleButton extends ToggleToolButton
{
    private static final int ARROW = 12;
    private JPopupMenu menu;

    public DropDownToggleButton(Action action)
    {
        super(action);
        setFocusable(false);
    }

    public void setDropDownMenu(JPopupMenu menu)
    {
        this.menu = menu;
    }

    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        return new Dimension(d.width + ARROW, d.height);
    }

    protected void processMouseEvent(MouseEvent e)
    {
        int id = e.getID();
        if (menu != null && e.getX() >= getWidth() - ARROW && (id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED
            || id == MouseEvent.MOUSE_CLICKED))
        {
            if (id == MouseEvent.MOUSE_PRESSED && isEnabled())
                menu.show(this, 0, getHeight());
            return;
        }
        super.processMouseEvent(e);
    }

    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        int x = getWidth() - ARROW + 2;
        int y = getHeight() / 2 - 2;
        g.setColor(getForeground());
        g.fillPolygon(new int[] {x, x + 7, x + 3}, new int[] {y, y, y + 4}, 3);
    }
}
