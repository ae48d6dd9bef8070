package com.uvc.ui;

import javax.swing.JButton;

import com.uvc.ui.support.IconLoader;

/**
 * Stand-in for the host application's tool button: a JButton with a host icon by name and a
 * localized text.
 */
public class ToolButton extends JButton
{
    public void setIconName(String name)
    {
        setIcon(IconLoader.getIcon(name));
    }

    public void setLocalizedText(String bundle, String key)
    {
        setText(LocalizedAction.text(bundle, key));
    }
}
