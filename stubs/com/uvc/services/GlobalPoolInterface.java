package com.uvc.services;

import java.util.Calendar;
import java.util.Date;

import com.uvc.database.RemoteProcedureInterface;

/**
 * Stand-in for the host application's server pool: who is signed in, the connection state, and
 * the server's stored procedures.
 */
public interface GlobalPoolInterface
{
    /**
     * The signed-in user.
     */
    int getUserIDCode();

    boolean isDisconnected();

    boolean isWorkingOffline();

    boolean isLocalCachingEnabled();

    /**
     * The named procedure with room for paramCount parameters.
     */
    RemoteProcedureInterface getRemoteProcedure(String name, int paramCount, Object options);

    Calendar convertServerTimeToLocalTime(Date serverTime);
}
