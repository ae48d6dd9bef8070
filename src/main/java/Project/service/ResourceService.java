package Project.service;

import Project.Resource;
import Project.db.ProjectQuery;

import com.uvc.services.GlobalPoolInterface;

/**
 * Stores the module's resources.
 */
public final class ResourceService
{
    private ResourceService()
    {
    }

    /**
     * Operation 0 adds the resource and writes its new code into it, 1 updates it, 2 deletes it
     * together with its task assignments. The flag is kept for the callers' sake. True on success.
     */
    public static boolean perform(GlobalPoolInterface pool, int op, Resource resource, boolean unused)
    {
        if (op == 2)
            return ProjectQuery.update(pool, "PJ_DeleteResourceAssignments", resource.resourceCode) >= 0
                && ProjectQuery.update(pool, "PJ_DeleteResource", resource.resourceCode) >= 0;
        if (op == 1)
            return ProjectQuery.update(pool, "PJ_UpdateResource", resource.userCode, resource.groupCode, resource.resourceType, resource.contactCode, resource.sortOrder, resource.capacity, resource.name, resource.resourceCode) >= 0;
        int code = ProjectQuery.update(pool, "PJ_InsertResource", resource.userCode, resource.groupCode, resource.resourceType, resource.contactCode, resource.sortOrder, resource.capacity, resource.name);
        if (code > 0)
            resource.resourceCode = code;
        return code > 0;
    }
}
