package com.uvc;

/**
 * Stand-in for the host application's completion helper: a gate under the name "finished".
 */
public class Helper extends Gate
{
    public void setFinished(boolean finished)
    {
        setOpen(finished);
    }

    public void finish()
    {
        open();
    }

    public void awaitFinished(int ms)
    {
        waitFor(ms);
    }
}
