package com.uvc.ui;

/**
 * Stand-in for the host application's toolbar toggle button: a toggle tool button that takes no
 * focus.
 */
public class ToolbarToggleButton extends ToggleToolButton
{
    public ToolbarToggleButton()
    {
        setFocusable(false);
    }
}
