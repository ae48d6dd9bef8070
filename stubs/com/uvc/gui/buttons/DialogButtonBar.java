package com.uvc.gui.buttons;

import com.uvc.gui.BaseDialog;
import com.uvc.gui.panels.ButtonPanel;

/**
 * Stand-in for the host application's dialog button bar: OK calls the dialog's
 * confirmSelection(), Cancel closes the dialog.
 */
public class DialogButtonBar extends ButtonPanel
{
    public DialogButtonBar(BaseDialog dialog, boolean compact)
    {
        super(dialog, compact);
    }

    protected void ok()
    {
        dialog.confirmSelection();
    }
}
