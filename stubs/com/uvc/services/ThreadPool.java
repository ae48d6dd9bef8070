package com.uvc.services;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.SwingUtilities;

import com.uvc.gui.BackgroundTask;
import com.uvc.utils.UVCLogger;

/**
 * Stand-in for the host application's thread pool (returned by getThreadPool()): runs work off the
 * event thread. Tasks may wait for one another, so every task gets a thread.
 */
public class ThreadPool
{
    private final ExecutorService executor = Executors.newCachedThreadPool(r ->
    {
        Thread thread = new Thread(r, "host-background");
        thread.setDaemon(true);
        return thread;
    });

    /**
     * Runs task.run() on a background thread; a BackgroundTask (SwingTask, AsyncTask) then gets
     * runSwingUpdate() on the event thread. A task that fails is logged and gets no update.
     */
    public void invokeInBackground(Runnable task)
    {
        executor.execute(() ->
        {
            try
            {
                task.run();
            }
            catch (Throwable e)
            {
                UVCLogger.log(e, "Background task failed", true);
                return;
            }
            if (task instanceof BackgroundTask)
                SwingUtilities.invokeLater(((BackgroundTask) task)::runSwingUpdate);
        });
    }
}
