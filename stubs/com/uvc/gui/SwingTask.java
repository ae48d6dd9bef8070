package com.uvc.gui;

/**
 * Stand-in for the host application's Swing task: a background task (run() off the event thread,
 * then runSwingUpdate() on it).
 */
public interface SwingTask extends BackgroundTask
{
}
