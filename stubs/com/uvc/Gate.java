package com.uvc;

/**
 * Stand-in for the host application's gate: threads wait until another thread opens it.
 */
public class Gate
{
    private boolean open;

    public synchronized void setOpen(boolean open)
    {
        this.open = open;
        notifyAll();
    }

    public void open()
    {
        setOpen(true);
    }

    /**
     * Waits at most ms milliseconds for the gate to open; true when it is open.
     */
    public synchronized boolean waitFor(int ms)
    {
        long end = System.currentTimeMillis() + ms;
        try
        {
            for (long left = ms; !open && left > 0; left = end - System.currentTimeMillis())
                wait(left);
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        return open;
    }
}
