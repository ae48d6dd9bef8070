package shared.items;

/**
 * Stand-in for the suite's item action callback type (shared.items): a module implements it to
 * take CalendarItem actions (process, reschedule, move, copy, update fields, categories) from the
 * host.
 */
public interface ItemActionHandler
{
}
