package shared.items;

import java.util.Date;

/**
 * Stand-in for the suite's calendar item view (shared.items): an item the host's calendar can
 * reschedule, move, copy and categorise through the module's ItemActionHandler.
 */
public interface CalendarItem extends tasks.data.TaskItem
{
    /** The categories as a comma list. */
    String getCategories();

    String getNotes();

    Date getEndDate();

    void setStartDate(Date date);

    void setEndDate(Date date);
}
