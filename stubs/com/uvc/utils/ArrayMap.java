package com.uvc.utils;

import java.util.HashMap;

/**
 * Stand-in for the host application's map of any keys to any values.
 */
public class ArrayMap extends HashMap<Object, Object>
{
}
