package com.uvc.gui.dialog;

/**
 * Stand-in for the host application's dialog handler: the kind of a PanelDialog (see
 * com.uvc.ui.dialogs.DialogType).
 */
public interface DialogHandler
{
}
