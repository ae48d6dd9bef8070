package tasks.query;

import com.uvc.MainApplication;
import com.uvc.data.GroupFolderData;
import com.uvc.data.UserInfoData;
import com.uvc.database.ResultSetInterface;

import server.task.TaskService;

/**
 * Stand-in for the Tasks module's task query (tasks.query), run through the host's named
 * procedures. Kind 3 reads task rows (the 24 task columns tasks.model.TaskRecord reads): mode 1
 * the tasks of an id list ("7,9"), mode 2 every task of the given project folders. Kind 2 is a
 * text search: the ids of the tasks in the given folders (or, with no folder, of the given users)
 * whose name, notes, categories or reference match the LIKE pattern, in any letter case.
 */
public class TaskQuery
{
    private final int kind;
    private final int mode;
    private final String filter;
    private final UserInfoData[] users;
    private final GroupFolderData[] folders;
    private final MainApplication application;

    public TaskQuery(int kind, int mode, String filter, UserInfoData[] users, GroupFolderData[] folders, MainApplication application)
    {
        this.kind = kind;
        this.mode = mode;
        this.filter = filter;
        this.users = users;
        this.folders = folders;
        this.application = application;
    }

    /** ids: the search answers task ids (the only form used). */
    public TaskQuery(int kind, boolean ids, String filter, UserInfoData[] users, GroupFolderData[] folders, MainApplication application)
    {
        this(kind, 0, filter, users, folders, application);
    }

    /**
     * The rows, or null when the query failed or the kind is unknown.
     */
    public ResultSetInterface execute()
    {
        if (kind == 3 && mode == 1)
            return TaskService.call(application.getGlobalPool(), "ST_SelectTasksById", "," + filter + ",");
        if (kind == 3 && mode == 2)
            return TaskService.call(application.getGlobalPool(), "ST_SelectFolderTasks", folderPairs(true));
        if (kind != 2)
            return null;
        StringBuilder userList = new StringBuilder(",");
        String pairs = folderPairs(false);
        if (pairs.length() == 1 && users != null)
        {
            for (int i = 0; i < users.length; i++)
                if (users[i] != null)
                    userList.append(users[i].getUserCode()).append(',');
        }
        return TaskService.call(application.getGlobalPool(), "ST_SearchTaskIds", pairs, userList.toString(), filter, filter, filter, filter);
    }

    /** The folders as ",user:folder,..." (only project folders when asked). */
    private String folderPairs(boolean projectsOnly)
    {
        StringBuilder sb = new StringBuilder(",");
        if (folders != null)
        {
            for (int i = 0; i < folders.length; i++)
            {
                if (folders[i] == null || projectsOnly && folders[i].getRecordType() != GroupFolderData.RecordType.PROJECT)
                    continue;
                sb.append(folders[i].getUserCode()).append(':').append(folders[i].getFolderCode()).append(',');
            }
        }
        return sb.toString();
    }
}
