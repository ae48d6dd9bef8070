package com.uvc.utils;

/**
 * Stand-in for the host application's time span helpers.
 */
public class TimeSpan
{
    /**
     * Whole days from one time (ms) to another, rounded.
     */
    public static int daysBetween(long from, long to)
    {
        return (int) Math.round((to - from) / 86400000.0);
    }
}
