package com.uvc.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

import com.uvc.utils.LocaleUtils;

/**
 * Stand-in for the host application's localized action: its name and tooltip come from a bundle
 * (a null bundle shows the key itself), and it passes its command on to its listener.
 */
public class LocalizedAction extends AbstractAction
{
    private final String command;
    private final ActionListener listener;

    private LocalizedAction(String bundle, String key, String menuKey, String command, ActionListener listener)
    {
        super(text(bundle, menuKey != null ? menuKey : key));
        putValue(SHORT_DESCRIPTION, text(bundle, key));
        putValue(ACTION_COMMAND_KEY, command);
        this.command = command;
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
     * Passes the event on with this action's own command string, so listeners that compare
     * commands by identity see the literal they gave.
     */
    public void actionPerformed(ActionEvent e)
    {
        if (listener != null)
            listener.actionPerformed(command == null ? e : new ActionEvent(e.getSource(), e.getID(), command, e.getWhen(), e.getModifiers()));
    }
}
