package sync.model;

import java.util.Date;

import shared.task.TaskRecord;

/**
 * Stand-in for the suite's synchronised task (sync.model): one task row as the server sent it,
 * kept with the task object built from it.
 */
public class SyncedTask
{
    /** The row's task columns. */
    public Row record = new Row();
    /** The user whose sheet holds the task. */
    public int userCode;
    /** When the row last changed, in local time. */
    public Date changedDate;
    /** One entry per unit of the task's unit length. */
    public int[] unitInfo = new int[0];
    /** The task built from this row. */
    public TaskRecord task;

    public void attach(TaskRecord task)
    {
        this.task = task;
    }

    /** The task columns of a row (see shared.task.TaskRecord for their meaning). */
    public static class Row
    {
        public int taskCode;
        /** The parent task's code, 0 at the root. */
        public int sortOrder;
        public int ownerCode;
        public int recordType;
        public String description;
        public String notes;
        public int status;
        public int priority;
        public int repeatType;
        public Date startDate;
        public Date endDate;
        public int folder;
        public String tag;
        public String reference;
        public float percentage;
        public Date completedDate;
        public int alarmDays;
        public int unitCode;
        public int repeatLength;
        public String financialData;
        public int entityType;
    }
}
