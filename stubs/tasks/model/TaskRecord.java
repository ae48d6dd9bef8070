package tasks.model;

import java.util.Date;

import com.uvc.MainApplication;
import com.uvc.database.ResultSetInterface;

import sync.model.SyncedTask;

/**
 * Stand-in for the Tasks module's row reader (tasks.model): reads one task row of a task query
 * (the 24 task columns, see tasks.query.TaskQuery) into a fresh SyncedTask record.
 */
public class TaskRecord extends SyncedTask
{
    private final MainApplication application;

    public TaskRecord(MainApplication application)
    {
        this.application = application;
    }

    /**
     * Reads the current row; false (and nothing kept) when it holds no task.
     */
    public boolean read(ResultSetInterface rs)
    {
        Row row = new Row();
        int i = 0;
        row.taskCode = rs.getLong(i++);
        row.ownerCode = rs.getLong(i++);
        row.sortOrder = rs.getLong(i++);
        row.recordType = rs.getShort(i++);
        row.notes = rs.getStringNoNull(i++);
        row.startDate = rs.getDate(i++);
        row.endDate = rs.getDate(i++);
        row.repeatType = rs.getShort(i++);
        row.status = rs.getShort(i++);
        row.description = rs.getStringNoNull(i++);
        row.tag = rs.getStringNoNull(i++);
        row.reference = rs.getStringNoNull(i++);
        row.percentage = rs.getFloat(i++);
        row.alarmDays = rs.getLong(i++);
        row.completedDate = rs.getDate(i++);
        row.folder = rs.getLong(i++);
        int unitLength = rs.getShort(i++);
        int user = rs.getLong(i++);
        Date changed = rs.getDate(i++);
        row.repeatLength = rs.getShort(i++);
        row.financialData = rs.getString(i++);
        row.priority = rs.getShort(i++);
        row.entityType = rs.getLong(i++);
        row.unitCode = rs.getLong(i++);
        if (row.taskCode == 0)
            return false;
        if (row.entityType == 0)
            row.entityType = shared.task.TaskRecord.defaultEntityType(row.taskCode);
        record = row;
        userCode = user == 0 ? row.ownerCode : user;
        changedDate = changed == null ? null : application.getGlobalPool().convertServerTimeToLocalTime(changed).getTime();
        unitInfo = new int[Math.max(unitLength, 0)];
        task = null;
        return true;
    }
}
