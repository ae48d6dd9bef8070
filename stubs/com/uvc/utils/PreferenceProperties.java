package com.uvc.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host application's preference store: named values, kept as text for the
 * session. The leading section argument of every call is null in the module and is not used.
 */
public class PreferenceProperties
{
    private final Map<String, String> values = new ConcurrentHashMap<>();

    /**
     * The stored text, or null.
     */
    public String getString(String section, String key)
    {
        return values.get(key);
    }

    /**
     * The stored number, or the default when none (or no number) is stored.
     */
    public int getInt(String section, String key, int defaultValue)
    {
        return NumberUtils.parseInt(values.get(key), defaultValue);
    }

    /**
     * Stores the text; null removes the value.
     */
    public void setString(String section, String key, String value)
    {
        if (value == null)
            values.remove(key);
        else
            values.put(key, value);
    }

    public void setInt(String section, String key, int value)
    {
        values.put(key, Integer.toString(value));
    }

    public void put(String section, String key, String value)
    {
        setString(section, key, value);
    }

    public void put(String section, String key, int value)
    {
        setInt(section, key, value);
    }

    public void putInt(String section, String key, int value)
    {
        setInt(section, key, value);
    }
}
