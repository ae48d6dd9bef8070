package com.uvc.gui;

/**
 * Stand-in for the host application's background task: the host thread pool calls run() on a
 * background thread and then runSwingUpdate() on the event thread.
 */
public interface BackgroundTask extends Runnable
{
    void run();

    void runSwingUpdate();
}
