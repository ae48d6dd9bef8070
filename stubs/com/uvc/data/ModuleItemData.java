package com.uvc.data;

/**
 * Stand-in for the host application's reference to a module item (a task row of some user's
 * folder), which the host hands to a module to open or delete.
 */
public class ModuleItemData
{
    private final int tableRefCode;
    private final int ownerUserCode;
    private final int folderCode;
    private final int linkType;

    public ModuleItemData(int tableRefCode, int ownerUserCode, int folderCode, int linkType)
    {
        this.tableRefCode = tableRefCode;
        this.ownerUserCode = ownerUserCode;
        this.folderCode = folderCode;
        this.linkType = linkType;
    }

    public int getTableRefCode()
    {
        return tableRefCode;
    }

    public int getOwnerUserCode()
    {
        return ownerUserCode;
    }

    public int getFolderCode()
    {
        return folderCode;
    }

    public int getLinkType()
    {
        return linkType;
    }
}
