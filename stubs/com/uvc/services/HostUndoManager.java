package com.uvc.services;

import javax.swing.undo.UndoManager;

/**
 * Stand-in for the host application's undo manager (returned by getUndoManager()): the edits the
 * host's Edit menu undoes and redoes.
 */
public class HostUndoManager extends UndoManager
{
    /**
     * A change that cannot be undone was made, so the edits before it can no longer be undone.
     */
    public synchronized void setLastOperationNotUndoableEdit()
    {
        discardAllEdits();
    }
}
