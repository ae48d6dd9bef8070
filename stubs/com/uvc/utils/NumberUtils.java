package com.uvc.utils;

/**
 * Stand-in for the host application's number helpers.
 */
public class NumberUtils
{
    /**
     * The number in the text, or the default when there is none.
     */
    public static int parseInt(String text, int defaultValue)
    {
        try
        {
            return Integer.parseInt(text.trim());
        }
        catch (RuntimeException e)
        {
            return defaultValue;
        }
    }

    public static int toInt(String text, int defaultValue)
    {
        return parseInt(text, defaultValue);
    }
}
