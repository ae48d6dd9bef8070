package shared.task;

import java.util.Date;

import shared.data.Item;

/**
 * Stand-in for the suite's task record (shared.task): one task row of a sheet, the base of the
 * module's ProjectTask. The fields follow the task columns; names hold the meaning, the order of
 * the constructor follows the row as the module reads it.
 */
public abstract class TaskRecord extends Item implements shared.items.TaskItem, shared.items.CalendarItem, tasks.data.TaskItem
{
    public int taskCode;
    /** The parent task's code, 0 at the root. */
    public int sortOrder;
    /** The user who created the task. */
    public int ownerCode;
    /** The user whose sheet holds the task. */
    public int userCode;
    public int userAccess;
    /** 5 = task, 6 = task group. */
    public int recordType;
    /** The task's name, shown as its row label. */
    public String description;
    public String notes;
    /** 0 open, 1 completed. */
    public int status;
    /** Index into the TaskPriorityText list. */
    public int priority;
    public int repeatType;
    /** The categories as a comma list. */
    public String tag;
    public String reference;
    public int alarmDays;
    public int unitCode;
    public int unitStart;
    public int unitLength;
    public int repeatLength;
    public String financialData;
    /** The task's display number; 0 until one is given. */
    public int entityType;
    /** The task's row height level on the chart. */
    public int level;
    public int colorIndex;
    public int source;
    private Date startDate;
    private Date endDate;
    private Date completedDate;
    private Date changedDate;
    private Date creationDate;

    protected TaskRecord(int taskCode, int ownerCode, int userCode, int userAccess, int recordType, String description, String notes, int status, int priority, int repeatType, Date startDate, Date endDate,
        int folderCode, String tag, String reference, float percentage, Date completedDate, Date changedDate, int alarmDays, int unitCode, int unitStart, int unitLength, int repeatLength, String financialData,
        int entityType)
    {
        this.taskCode = taskCode;
        this.ownerCode = ownerCode;
        this.userCode = userCode;
        this.userAccess = userAccess;
        this.recordType = recordType;
        this.description = description;
        this.notes = notes;
        this.status = status;
        this.priority = priority;
        this.repeatType = repeatType;
        this.startDate = startDate;
        this.endDate = endDate;
        this.folder = folderCode;
        this.tag = tag;
        this.reference = reference;
        this.percentage = percentage;
        this.completedDate = completedDate;
        this.changedDate = changedDate;
        this.alarmDays = alarmDays;
        this.unitCode = unitCode;
        this.unitStart = unitStart;
        this.unitLength = unitLength;
        this.repeatLength = repeatLength;
        this.financialData = financialData;
        this.entityType = entityType;
    }

    /**
     * The display number a task gets when it has none: its task code.
     */
    public static int defaultEntityType(int taskCode)
    {
        return taskCode;
    }

    public int getId()
    {
        return taskCode;
    }

    public int getUserCode()
    {
        return userCode;
    }

    public int getOwnerUserCode()
    {
        return ownerCode;
    }

    public String getName()
    {
        return description;
    }

    public String getNotes()
    {
        return notes;
    }

    public String getCategories()
    {
        return tag;
    }

    public Date getStartDate()
    {
        return startDate;
    }

    public void setStartDate(Date date)
    {
        startDate = date;
    }

    public Date getEndDate()
    {
        return endDate;
    }

    public void setEndDate(Date date)
    {
        endDate = date;
    }

    public Date getCompletedDate()
    {
        return completedDate;
    }

    public void setCompletedDate(Date date)
    {
        completedDate = date;
    }

    public Date getChangedDate()
    {
        return changedDate;
    }

    public Date getCreationDate()
    {
        return creationDate;
    }

    public void setCreationDate(Date date)
    {
        creationDate = date;
    }

    public boolean isCompleted()
    {
        return status == 1;
    }

    /**
     * True when the task was created by another user than the one whose sheet holds it.
     */
    public boolean isShared()
    {
        return ownerCode != userCode;
    }

    public String toString()
    {
        return description == null ? "" : description;
    }
}
