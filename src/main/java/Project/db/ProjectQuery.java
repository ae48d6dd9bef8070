package Project.db;

import Project.LinkRecord;
import Project.queries.SelectUserTaskResources;

import com.uvc.core.AbstractApplication;
import com.uvc.data.GroupFolderData;
import com.uvc.data.UserInfoData;
import com.uvc.database.RemoteProcedureInterface;
import com.uvc.database.ResultSetInterface;
import com.uvc.services.GlobalPoolInterface;

/**
 * A query of the module's stored data for some users and their project folders, run through the
 * host's named procedures. The kind picks the rows: 0 resource assignments, 1 resources, 2 task
 * relations, 10 tasks. Tasks, relations and assignments belong to the (user, folder) pairs of the
 * folders given; resources belong to their owner and to one of its folders, or to all of them
 * (folder 0). The columns come in the order the readers take them.
 */
public class ProjectQuery
{
    private final int kind;
    private final String userList;
    private final String folderList;
    private final GlobalPoolInterface pool;

    public ProjectQuery(int kind, UserInfoData[] users, GroupFolderData[] folders, AbstractApplication app)
    {
        this(kind, users, folders, false, app);
    }

    /**
     * The flag is kept for the callers' sake; the rows are the same either way.
     */
    public ProjectQuery(int kind, UserInfoData[] users, GroupFolderData[] folders, boolean unused, AbstractApplication app)
    {
        this.kind = kind;
        this.pool = app.getGlobalPool();
        // ",1,2," and ",1:0,1:5,": the folders' users count as given users too.
        StringBuilder userCodes = new StringBuilder(",");
        StringBuilder folderPairs = new StringBuilder(",");
        for (int i = 0; i < users.length; i++)
            if (users[i] != null)
                userCodes.append(users[i].getUserCode()).append(',');
        for (int i = 0; i < folders.length; i++)
        {
            userCodes.append(folders[i].getUserCode()).append(',');
            folderPairs.append(folders[i].getUserCode()).append(':').append(folders[i].getFolderCode()).append(',');
        }
        userList = userCodes.toString();
        folderList = folderPairs.toString();
    }

    /**
     * Runs the query; null on failure or for an unknown kind.
     */
    public ResultSetInterface execute()
    {
        switch (kind)
        {
        case 0:
            return call(pool, "PJ_SelectUserTaskResources", folderList);
        case 1:
            return call(pool, "PJ_SelectUserTaskGroupResources", userList, folderList);
        case 2:
            return call(pool, "PJ_SelectUserTaskRelationships", folderList);
        case 10:
            return call(pool, "PJ_SelectUserProjectTasks", folderList);
        default:
            return null;
        }
    }

    /**
     * Runs the named procedure with the values as its parameters, in order; its rows, or null on
     * failure.
     */
    public static ResultSetInterface call(GlobalPoolInterface pool, String name, Object... values)
    {
        RemoteProcedureInterface rp = pool.getRemoteProcedure(name, values.length, null);
        for (int i = 0; i < values.length; i++)
            rp.setParamValue(i, values[i]);
        ResultSetInterface rs = rp.executeSql(2);
        rp.close();
        return rs;
    }

    /**
     * Runs a named insert, update or delete: the new id after an insert, 0 otherwise, -1 on
     * failure.
     */
    public static int update(GlobalPoolInterface pool, String name, Object... values)
    {
        ResultSetInterface rs = call(pool, name, values);
        if (rs == null)
            return -1;
        int id = rs.moveNext() ? rs.getLong(0) : 0;
        rs.close();
        return id;
    }

    /**
     * Fills the host's local copy with the user's project data. The module reads everything
     * through the pool, and the host keeps no local copy of it (local caching is off), so there is
     * nothing to fill.
     */
    public static void cacheUserData(GlobalPoolInterface pool, int userCode)
    {
    }

    /**
     * Drops the user's project data from the host's local copy; nothing is kept there (see
     * cacheUserData).
     */
    public static void clearUserCache(GlobalPoolInterface pool, int userCode)
    {
    }

    /**
     * Deletes one resource assignment.
     */
    public static boolean deleteAssignment(GlobalPoolInterface pool, LinkRecord assignment)
    {
        return SelectUserTaskResources.deleteLink(pool, assignment);
    }
}
