package com.uvc.utils;

import java.text.DateFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Stand-in for the host application's locale helpers: texts from the named bundles on the class
 * path (e.g. "Resources/Project/LocaleInfo") and the date formats of the default locale.
 */
public class LocaleUtils
{
    /**
     * The text for key in the bundle; the key itself when the bundle or key is missing.
     */
    public static String getString(String bundle, String key)
    {
        try
        {
            return ResourceBundle.getBundle(bundle.replace('/', '.')).getString(key);
        }
        catch (MissingResourceException | NullPointerException e)
        {
            return key;
        }
    }

    public static String getLocalizedString(String bundle, String key)
    {
        return getString(bundle, key);
    }

    /**
     * Date and time, as shown for task times.
     */
    public static DateFormat getDateFormat()
    {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
    }

    /**
     * Dates in the given java.text.DateFormat style (0 full ... 3 short).
     */
    public static DateFormat getDateFormat(int style)
    {
        return DateFormat.getDateInstance(style);
    }

    public static DateFormat getLocaleSetting(int style)
    {
        return getDateFormat(style);
    }
}
