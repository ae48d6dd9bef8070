package com.uvc.gui;

/**
 * Stand-in for the host application's asynchronous task: a background task (run() off the event
 * thread, then runSwingUpdate() on it).
 */
public interface AsyncTask extends BackgroundTask
{
}
