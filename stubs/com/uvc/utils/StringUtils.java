package com.uvc.utils;

import java.util.regex.Pattern;

/**
 * Stand-in for the host application's string helpers.
 */
public class StringUtils
{
    /**
     * The parts between the separators, empty ones included; none for null.
     */
    public static String[] split(String text, char separator)
    {
        return text == null ? new String[0] : text.split(Pattern.quote(String.valueOf(separator)), -1);
    }
}
