package com.uvc.services;

import java.util.ArrayList;
import java.util.List;

import com.uvc.data.UserInfoData;
import com.uvc.database.RemoteProcedureInterface;
import com.uvc.database.ResultSetInterface;

/**
 * Stand-in for the host application's messenger module: the user list comes from the server's
 * users table. The realtime server is not part of the stand-in, so messages go nowhere.
 */
public class Messenger implements MessengerModuleInterface
{
    private final GlobalPoolInterface pool;

    public Messenger(GlobalPoolInterface pool)
    {
        this.pool = pool;
    }

    /**
     * A fresh copy of every user except the signed-in one, by name, with no access granted yet.
     */
    public UserInfoData[] getUserInfoData(UserInfoType type)
    {
        List<UserInfoData> users = new ArrayList<>();
        RemoteProcedureInterface rp = pool.getRemoteProcedure("HOST_SelectOtherUsers", 1, null);
        rp.setParamValue(0, pool.getUserIDCode());
        ResultSetInterface rs = rp.executeSql(2);
        rp.close();
        if (rs == null)
            return new UserInfoData[0];
        while (rs.moveNext())
            users.add(new UserInfoData(0, rs.getLong(0), rs.getStringNoNull(1), rs.getStringNoNull(2) + ' '
                + rs.getStringNoNull(3), rs.getStringNoNull(4), "", 0, "", 0, 0));
        rs.close();
        return users.toArray(new UserInfoData[users.size()]);
    }

    /**
     * Other clients would receive the message through the realtime server; there is none here.
     */
    public void sendMessageCmd(int command, int subCommand, MessageType type, MessageStatus status, String recipients,
        String message, Object attachment, int flags, boolean silent)
    {
    }
}
