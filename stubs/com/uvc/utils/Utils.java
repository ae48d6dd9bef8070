package com.uvc.utils;

/**
 * Stand-in for the host application's general helpers.
 */
public class Utils
{
    /**
     * The value rounded to the given number of decimals.
     */
    public static double round(double value, int decimals)
    {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }
}
