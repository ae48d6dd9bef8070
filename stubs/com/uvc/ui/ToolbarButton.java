package com.uvc.ui;

/**
 * Stand-in for the host application's toolbar button: a tool button that takes no focus.
 */
public class ToolbarButton extends ToolButton
{
    public ToolbarButton()
    {
        setFocusable(false);
    }
}
