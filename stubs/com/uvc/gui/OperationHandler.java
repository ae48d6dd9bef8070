package com.uvc.gui;

/**
 * Stand-in for the host application's operation handler: OptionPane.showQuestion calls execute
 * when the user answers Yes.
 */
public interface OperationHandler
{
    void execute(int operation, int markerId);
}
