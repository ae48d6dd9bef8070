package com.uvc.data;

import javax.swing.ImageIcon;

/**
 * Stand-in for the host application's user record: a user the signed-in user can see, with the
 * access that user granted. Users sort by display name.
 */
public class UserInfoData implements Cloneable, Comparable<UserInfoData>
{
    private final int userCode;
    private String name;
    private String fullName;
    private String handle;
    private int accessType;
    private ImageIcon icon;

    /**
     * Slots 1, 6, 7, 8 and 10 are host details the module passes as 0, "" or null and never
     * reads back.
     */
    public UserInfoData(int id, int userCode, String name, String fullName, String handle, String email, int status,
        String note, int accessType, int flags)
    {
        this.userCode = userCode;
        this.name = name;
        this.fullName = fullName;
        this.handle = handle;
        this.accessType = accessType;
    }

    public UserInfoData(UserInfoData other)
    {
        userCode = other.userCode;
        name = other.name;
        fullName = other.fullName;
        handle = other.handle;
        accessType = other.accessType;
        icon = other.icon;
    }

    public int getUserCode()
    {
        return userCode;
    }

    /**
     * The access bits the user granted; the low nibble is 1 for read-only and 2 for read/write.
     */
    public int getAccessType()
    {
        return accessType;
    }

    public void setAccessType(int accessType)
    {
        this.accessType = accessType;
    }

    public String getFullName()
    {
        return fullName;
    }

    public void setFullName(String fullName)
    {
        this.fullName = fullName;
    }

    public void setHandle(String handle)
    {
        this.handle = handle;
    }

    public ImageIcon getIcon()
    {
        return icon;
    }

    public void setIcon(ImageIcon icon)
    {
        this.icon = icon;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Object clone()
    {
        return new UserInfoData(this);
    }

    public int compareTo(UserInfoData other)
    {
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(name), String.valueOf(other.name));
    }

    /**
     * The display name.
     */
    public String toString()
    {
        return name;
    }
}
