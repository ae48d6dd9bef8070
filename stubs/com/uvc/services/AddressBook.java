package com.uvc.services;

import java.util.ArrayList;
import java.util.List;

import com.uvc.data.ContactInfoData;
import com.uvc.database.RemoteProcedureInterface;
import com.uvc.database.ResultSetInterface;

/**
 * Stand-in for the host application's address book module (returned by getAddressBookModule()):
 * the contacts of a user, from the server's contacts table.
 */
public class AddressBook
{
    private final GlobalPoolInterface pool;

    public AddressBook(GlobalPoolInterface pool)
    {
        this.pool = pool;
    }

    /**
     * The contacts (ContactInfoData) of the user, by name; folder -1 is all folders.
     */
    public Object[] getContacts(int userCode, int folder, boolean includeShared)
    {
        List<ContactInfoData> contacts = new ArrayList<>();
        RemoteProcedureInterface rp = pool.getRemoteProcedure("HOST_SelectContacts", 1, null);
        rp.setParamValue(0, userCode);
        ResultSetInterface rs = rp.executeSql(2);
        rp.close();
        if (rs == null)
            return new Object[0];
        while (rs.moveNext())
            contacts.add(new ContactInfoData(rs.getLong(0), rs.getStringNoNull(1)));
        rs.close();
        return contacts.toArray();
    }
}
