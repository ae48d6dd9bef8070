package com.uvc.ui.dialogs;

import com.uvc.gui.dialog.DialogHandler;

/**
 * Stand-in for the host application's dialog kinds.
 */
public enum DialogType implements DialogHandler
{
    STANDARD
}
