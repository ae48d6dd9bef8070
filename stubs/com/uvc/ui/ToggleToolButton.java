package com.uvc.ui;

import javax.swing.Action;
import javax.swing.JToggleButton;

import com.uvc.ui.support.IconLoader;

/**
 * Stand-in for the host application's toggle tool button: a JToggleButton with a host icon by
 * name and a localized tooltip.
 */
public class ToggleToolButton extends JToggleButton
{
    public ToggleToolButton()
    {
    }

    public ToggleToolButton(Action action)
    {
        super(action);
    }

    public void setIconName(String name)
    {
        setIcon(IconLoader.getIcon(name));
    }

    public void setLocalizedToolTip(String bundle, String key)
    {
        setToolTipText(LocalizedAction.text(bundle, key));
    }
}
