package com.uvc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Stand-in for the host application's localized menu: its text comes from a bundle (a null bundle
 * shows the key itself); a menu handler gets the menu's command when the menu opens.
 */
public class LocalizedMenu extends JMenu
{
    private final String command;

    public LocalizedMenu(String bundle, String key, String command, boolean topLevel)
    {
        super(LocalizedAction.text(bundle, key));
        this.command = command;
    }

    public void addMenuHandler(ActionListener handler)
    {
        addMenuListener(new MenuListener()
        {
            public void menuSelected(MenuEvent e)
            {
                handler.actionPerformed(new ActionEvent(LocalizedMenu.this, ActionEvent.ACTION_PERFORMED, command));
            }

            public void menuDeselected(MenuEvent e)
            {
            }

            public void menuCanceled(MenuEvent e)
            {
            }
        });
    }
}
