package com.uvc.data;

import javax.swing.ImageIcon;

/**
 * Stand-in for the host application's folder record: a user's folder (sheet) of one record type,
 * with the signed-in user's access to it. Folders sort by name.
 */
public class GroupFolderData implements Cloneable, Comparable<GroupFolderData>
{
    /** The kinds of records a folder holds. */
    public enum RecordType
    {
        PROJECT
    }

    private final int folderCode;
    private final int userCode;
    private final String name;
    private final boolean readOnly;
    private final RecordType recordType;
    private final int userAccess;
    private ImageIcon icon;

    /**
     * Slots 3, 6 to 10, 13 to 15 are host details that the module passes as 0 or false and never
     * reads back.
     */
    public GroupFolderData(int folderCode, int userCode, int parentCode, String name, boolean readOnly, boolean shared,
        int itemCount, int sortOrder, int color, int flags, RecordType recordType, int userAccess, boolean hidden,
        int ownerAccess, int options)
    {
        this.folderCode = folderCode;
        this.userCode = userCode;
        this.name = name;
        this.readOnly = readOnly;
        this.recordType = recordType;
        this.userAccess = userAccess;
    }

    public int getFolderCode()
    {
        return folderCode;
    }

    public int getUserCode()
    {
        return userCode;
    }

    /**
     * The access bits; the low nibble is 1 for read-only and 2 for read/write.
     */
    public int getUserAccess()
    {
        return userAccess;
    }

    public RecordType getRecordType()
    {
        return recordType;
    }

    public boolean isReadOnly()
    {
        return readOnly;
    }

    public void setIcon(ImageIcon icon)
    {
        this.icon = icon;
    }

    public Object clone()
    {
        try
        {
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new AssertionError(e);
        }
    }

    public int compareTo(GroupFolderData other)
    {
        return String.CASE_INSENSITIVE_ORDER.compare(String.valueOf(name), String.valueOf(other.name));
    }

    /**
     * The folder name, shown as tab and menu title.
     */
    public String toString()
    {
        return name;
    }
}
