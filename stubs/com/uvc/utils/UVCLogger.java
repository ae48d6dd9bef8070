package com.uvc.utils;

/**
 * Stand-in for the host application's log: writes to standard error.
 */
public class UVCLogger
{
    public static void log(Throwable error, String message, boolean trace)
    {
        if (message != null)
            System.err.println(message);
        if (error != null)
        {
            if (trace)
                error.printStackTrace();
            else
                System.err.println(error);
        }
    }
}
