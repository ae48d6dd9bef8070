package pool.remote;

import java.util.Calendar;
import java.util.Date;

import com.uvc.database.RemoteProcedureInterface;
import com.uvc.services.GlobalPoolInterface;

import server.Procedure;

/**
 * Stand-in for the suite's server pool: the signed-in user and the stored procedures of the
 * server stand-in (server.Database). It is always connected and online, and caches nothing
 * locally; server time is local time.
 */
public class RemoteGlobalPool implements GlobalPoolInterface
{
    private final int userCode;
    private final ConnectionManager connectionManager = new ConnectionManager();

    public RemoteGlobalPool(int userCode)
    {
        this.userCode = userCode;
    }

    public int getUserIDCode()
    {
        return userCode;
    }

    public boolean isDisconnected()
    {
        return false;
    }

    public boolean isWorkingOffline()
    {
        return false;
    }

    public boolean isLocalCachingEnabled()
    {
        return false;
    }

    public RemoteProcedureInterface getRemoteProcedure(String name, int paramCount, Object options)
    {
        return new Procedure(name, paramCount);
    }

    public Calendar convertServerTimeToLocalTime(Date serverTime)
    {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(serverTime);
        return calendar;
    }

    public ConnectionManager getConnectionManager()
    {
        return connectionManager;
    }

    /**
     * The connection to the server; the embedded one never drops.
     */
    public static class ConnectionManager
    {
        public void reconnect(boolean showProgress)
        {
        }
    }
}
