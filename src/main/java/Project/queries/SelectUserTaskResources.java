package Project.queries;

import Project.LinkRecord;
import Project.TaskLink;
import Project.db.ProjectQuery;

import com.uvc.core.AbstractApplication;
import com.uvc.data.GroupFolderData;
import com.uvc.data.UserInfoData;
import com.uvc.services.GlobalPoolInterface;

/**
 * The query of resource assignments (kind 0 of ProjectQuery), and the store of the two kinds of
 * links between records: resource assignments (LinkRecord) and task relations (TaskLink). A store
 * with mode 0 inserts and writes the new id into the link; any other mode updates the stored row.
 */
public class SelectUserTaskResources extends ProjectQuery
{
    public SelectUserTaskResources(int kind, UserInfoData[] users, GroupFolderData[] folders, AbstractApplication app)
    {
        super(kind, users, folders, app);
    }

    public static boolean storeLink(GlobalPoolInterface pool, int mode, LinkRecord link)
    {
        if (mode != 0)
            return update(pool, "PJ_UpdateTaskResource", link.ownerCode, link.typeIndex, link.positionIndex, link.weight, link.id) >= 0;
        int id = update(pool, "PJ_InsertTaskResource", link.ownerCode, link.typeIndex, link.positionIndex, link.weight);
        if (id > 0)
            link.id = id;
        return id > 0;
    }

    public static boolean storeLink(GlobalPoolInterface pool, int mode, TaskLink link)
    {
        if (mode != 0)
            return update(pool, "PJ_UpdateTaskRelationship", link.userCode, link.linkType, link.predecessorId, link.taskId, link.color, link.fromPosition, link.toPosition, link.id) >= 0;
        int id = update(pool, "PJ_InsertTaskRelationship", link.userCode, link.linkType, link.predecessorId, link.taskId, link.color, link.fromPosition, link.toPosition);
        if (id > 0)
            link.id = id;
        return id > 0;
    }

    public static boolean deleteLink(GlobalPoolInterface pool, LinkRecord link)
    {
        return update(pool, "PJ_DeleteTaskResource", link.id) >= 0;
    }

    public static boolean deleteLink(GlobalPoolInterface pool, TaskLink link)
    {
        return update(pool, "PJ_DeleteTaskRelationship", link.id) >= 0;
    }
}
