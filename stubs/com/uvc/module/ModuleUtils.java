package com.uvc.module;

import com.uvc.data.GroupFolderData;

/**
 * Stand-in for the host application's module helpers.
 */
public class ModuleUtils
{
    /**
     * The folder record type of a module's table; 5 is the project module. Others have none here.
     */
    public static GroupFolderData.RecordType getRecordTypeFromTableRef(int tableRef)
    {
        return tableRef == 5 ? GroupFolderData.RecordType.PROJECT : null;
    }
}
