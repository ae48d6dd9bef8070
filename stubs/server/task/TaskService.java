package server.task;

import java.util.Date;

import com.uvc.database.RemoteProcedureInterface;
import com.uvc.database.ResultSetInterface;
import com.uvc.services.GlobalPoolInterface;

import server.request.TaskRequest;
import shared.data.Item;
import shared.task.TaskRecord;

/**
 * Stand-in for the suite's task service (server.task): stores tasks through the host's named
 * procedures (stubs/server/procedures.properties, section suite). Deleting only marks a task and
 * its sub-tasks deleted, so that undo can restore them. Every call answers whether it succeeded.
 */
public final class TaskService
{
    private TaskService()
    {
    }

    /**
     * Runs the named procedure with these parameters (in order) and returns its result: the rows
     * of a query, or the generated keys of an insert; null when it failed.
     */
    public static ResultSetInterface call(GlobalPoolInterface pool, String name, Object... params)
    {
        RemoteProcedureInterface rp = pool.getRemoteProcedure(name, params.length, null);
        if (rp == null)
            return null;
        for (int i = 0; i < params.length; i++)
            rp.setParamValue(i, params[i]);
        ResultSetInterface rs = rp.executeSql(1);
        rp.close();
        return rs;
    }

    /** Runs a procedure that returns no rows. */
    private static boolean run(GlobalPoolInterface pool, String name, Object... params)
    {
        ResultSetInterface rs = call(pool, name, params);
        if (rs == null)
            return false;
        rs.close();
        return true;
    }

    /** Runs an insert and returns the new id, or 0 when it failed. */
    private static int insert(GlobalPoolInterface pool, String name, Object... params)
    {
        ResultSetInterface rs = call(pool, name, params);
        if (rs == null)
            return 0;
        int id = rs.moveNext() ? rs.getLong(0) : 0;
        rs.close();
        return id;
    }

    /**
     * Marks the task and its sub-tasks deleted. uid is the task's unique id (its task code).
     */
    public static boolean deleteTask(GlobalPoolInterface pool, int id, int uid, int userCode, int ownerCode, boolean notify)
    {
        return run(pool, "ST_SetTaskDeleted", Boolean.TRUE, id);
    }

    /**
     * Takes back deleteTask: the task and its sub-tasks are shown again.
     */
    public static boolean restoreTask(GlobalPoolInterface pool, int id, int uid, int userCode, String name, boolean notify)
    {
        return run(pool, "ST_SetTaskDeleted", Boolean.FALSE, id);
    }

    /**
     * Operation 2 moves the task and its sub-tasks to the given folder of the same user; progress
     * goes along unchanged. Other operations are refused.
     */
    public static boolean updateTask(GlobalPoolInterface pool, int op, int id, int userCode, float progress, int folder, String name, String notes, boolean notify)
    {
        return op == 2 && run(pool, "ST_MoveTask", folder, id);
    }

    /**
     * Operation 1 updates the task's parent, name, notes and dates. Other operations are refused.
     */
    public static boolean updateTask(GlobalPoolInterface pool, int op, int id, int userCode, int uid, int parent, String name, String notes, Date start, Date end, boolean notify)
    {
        return op == 1 && run(pool, "ST_UpdateTask", parent, name, notes, start, end, id);
    }

    /**
     * Inserts a copy of the task under the given parent (0 = root) into a folder of a user; the
     * copy is created by the signed-in user and gets the new id.
     */
    public static boolean copyTask(GlobalPoolInterface pool, int mode, TaskRecord task, int parent, int userCode, int folder, boolean notify)
    {
        task.ownerCode = pool.getUserIDCode();
        task.userCode = userCode;
        task.folder = folder;
        task.sortOrder = parent;
        return insertTask(pool, task);
    }

    /**
     * Creates the task a request asks for (type 1: a new task titled req.data.title, or named
     * req.data.taskName when it has no title) at the root of the user's default folder, starting
     * today; its id goes into req.data.taskId.
     */
    public static boolean submitRequest(GlobalPoolInterface pool, TaskRequest req, boolean notify, int userCode, boolean wait)
    {
        if (req.data.type != 1)
            return false;
        String title = req.data.title != null ? req.data.title : req.data.taskName;
        req.data.taskId = insert(pool, "ST_InsertRequestedTask", req.data.ownerId, userCode, title);
        return req.data.taskId != 0;
    }

    /**
     * Sets one field of each items[i] with a value: 110 name, 111 priority, 112 status, 113
     * categories, 115 percent complete, 117 source. False when a field code is unknown or an
     * update failed.
     */
    public static boolean updateFields(GlobalPoolInterface pool, int fieldType, Item[] items, String[] values, boolean notify)
    {
        boolean ok = true;
        for (int i = 0; i < values.length; i++)
        {
            if (values[i] == null || items[i] == null)
                continue;
            String v = values[i];
            int id = items[i].getId();
            try
            {
                switch (fieldType)
                {
                case 110:
                    ok &= run(pool, "ST_UpdateTaskName", v, id);
                    break;
                case 111:
                    ok &= run(pool, "ST_UpdateTaskPriority", Integer.parseInt(v.trim()), id);
                    break;
                case 112:
                    int status = Integer.parseInt(v.trim());
                    ok &= run(pool, "ST_UpdateTaskStatus", status, status, id);
                    break;
                case 113:
                    ok &= run(pool, "ST_UpdateTaskCategories", v, id);
                    break;
                case 115:
                    ok &= run(pool, "ST_UpdateTaskPercent", Float.parseFloat(v.trim()), id);
                    break;
                case 117:
                    ok &= run(pool, "ST_UpdateTaskSource", Integer.parseInt(v.trim()), id);
                    break;
                default:
                    return false;
                }
            }
            catch (NumberFormatException e)
            {
                ok = false;
            }
        }
        return ok;
    }

    /**
     * Writes the whole task: a new task is inserted and gets its id, a known one is updated. A
     * completed task without a completion date gets the current time.
     */
    public static boolean saveTask(GlobalPoolInterface pool, TaskRecord task, boolean isNew)
    {
        if (isNew)
            return insertTask(pool, task);
        if (task.isCompleted() && task.getCompletedDate() == null)
            task.setCompletedDate(new Date());
        return run(pool, "ST_SaveTask", task.ownerCode, task.sortOrder, task.recordType, task.notes, task.getStartDate(), task.getEndDate(), task.repeatType, task.status, task.description, task.tag,
            task.reference, task.percentage, task.alarmDays, task.getCompletedDate(), task.folder, task.unitLength, task.userCode, task.repeatLength, task.financialData, task.priority,
            task.entityType, task.unitCode, task.source, task.taskCode);
    }

    private static boolean insertTask(GlobalPoolInterface pool, TaskRecord task)
    {
        if (task.isCompleted() && task.getCompletedDate() == null)
            task.setCompletedDate(new Date());
        int id = insert(pool, "ST_InsertTask", task.ownerCode, task.sortOrder, task.recordType, task.notes, task.getStartDate(), task.getEndDate(), task.repeatType, task.status, task.description, task.tag,
            task.reference, task.percentage, task.alarmDays, task.getCompletedDate(), task.folder, task.unitLength, task.userCode, task.repeatLength, task.financialData, task.priority,
            task.entityType, task.unitCode, task.source, task.getCreationDate() != null ? task.getCreationDate() : new Date());
        if (id == 0)
            return false;
        task.taskCode = id;
        return true;
    }
}
