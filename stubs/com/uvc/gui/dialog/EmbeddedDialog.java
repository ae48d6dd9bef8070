package com.uvc.gui.dialog;

/**
 * Stand-in for the host application's marker of a window that embeds panels without their own
 * header.
 */
public interface EmbeddedDialog
{
}
