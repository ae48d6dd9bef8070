package tasks.data;

/**
 * Stand-in for the Tasks module's item view (tasks.data): which module, task, user and folder an
 * item is.
 */
public interface TaskItem
{
    /** The module code of the item (5 = project). */
    int getKind();

    int getId();

    int getUserCode();

    int getFolderCode();
}
