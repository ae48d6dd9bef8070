package com.uvc.data;

import javax.swing.ImageIcon;

/**
 * Stand-in for the host application's contact record (address book entry).
 */
public class ContactInfoData
{
    private final int code;
    private final String name;

    public ContactInfoData(int code, String name)
    {
        this.code = code;
        this.name = name;
    }

    public int getCode()
    {
        return code;
    }

    /**
     * Contacts carry no picture in the stand-in.
     */
    public ImageIcon getIcon()
    {
        return null;
    }

    public String toString()
    {
        return name;
    }
}
