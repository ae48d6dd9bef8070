package shared.items;

/**
 * Stand-in for the suite's task item view (shared.items), as other modules hand task items to the
 * module and as the print panels take them.
 */
public interface TaskItem
{
    int getId();

    int getOwnerUserCode();

    int getFolderCode();

    String getName();

    String getNotes();

    /** The categories as a comma list. */
    String getCategories();
}
