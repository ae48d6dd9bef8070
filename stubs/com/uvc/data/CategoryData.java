package com.uvc.data;

/**
 * Stand-in for the host application's category data; only its view kinds are used.
 */
public class CategoryData
{
    /** The views whose items carry categories. */
    public enum ViewType
    {
        PROJECT
    }
}
