package com.uvc;

/**
 * Stand-in for the host application's wait lock: a gate under the names "ready" and "release".
 */
public class WaitLock extends Gate
{
    public void setReady(boolean ready)
    {
        setOpen(ready);
    }

    public void release()
    {
        open();
    }

    public void waitUntilReady(int ms)
    {
        waitFor(ms);
    }
}
