package com.uvc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

import com.uvc.utils.LocaleUtils;

/**
 * Stand-in for the host application's localized action: its name and tooltip come from a bundle
 * (a null bundle shows the key itself), and it passes its buttons' events on to its listener.
 */
public class LocalizedAction extends AbstractAction
{
    private final ActionListener listener;

    private LocalizedAction(String bundle, String key, String menuKey, String command, ActionListener listener)
    {
        super(text(bundle, menuKey != null ? menuKey : key));
        putValue(SHORT_DESCRIPTION, text(bundle, key));
        putValue(ACTION_COMMAND_KEY, command);
        this.listener = listener;
    }

    /**
     * The text for key in the named bundle; a null bundle means the key is the text.
     */
    public static String text(String bundle, String key)
    {
        return bundle == null || key == null ? key : LocaleUtils.getString(bundle, key);
    }

    public static LocalizedAction create(String bundle, String key, String command, ActionListener listener)
    {
        return new LocalizedAction(bundle, key, null, command, listener);
    }

    /**
     * menuKey names the menu text (e.g. "Open..."), key the short text and tooltip.
     */
    public static LocalizedAction create(String bundle, String key, String menuKey, String command, ActionListener listener)
    {
        return new LocalizedAction(bundle, key, menuKey, command, listener);
    }

    public static LocalizedAction create(String bundle, String key, String menuKey, String command, ActionListener listener,
        boolean b1, boolean b2, boolean b3)
    {
        return new LocalizedAction(bundle, key, menuKey, command, listener);
    }

    public static LocalizedAction createToolbarAction(String bundle, String key, String command, ActionListener listener)
    {
        return new LocalizedAction(bundle, key, null, command, listener);
    }

    /**
     * Passes the event on as the button fired it: a button made from this action carries the
     * action's command string as its own, and a menu item whose command was changed carries that.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (listener != null)
            listener.actionPerformed(e);
    }
}
