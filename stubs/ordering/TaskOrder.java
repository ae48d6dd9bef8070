package ordering;

import java.util.Comparator;

import shared.task.TaskRecord;

/**
 * Stand-in for the suite's task ordering (ordering): tasks by name in any letter case, then by id.
 */
public final class TaskOrder
{
    private TaskOrder()
    {
    }

    public static Comparator<TaskRecord> comparator()
    {
        return Comparator.comparing((TaskRecord t) -> t.toString(), String.CASE_INSENSITIVE_ORDER).thenComparingInt(TaskRecord::getId);
    }
}
