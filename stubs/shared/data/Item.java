package shared.data;

/**
 * Stand-in for the suite's item base (shared.data): an entry of a module sheet, with its id, the
 * user and folder it is kept in, its name and how far it is done.
 */
public abstract class Item
{
    /** Folder code of the sheet that holds the item (0 = the user's default folder). */
    public int folder;

    /** Percent complete, 0 to 100. */
    public float percentage;

    public abstract int getId();

    public abstract int getUserCode();

    public abstract String getName();

    public abstract boolean isReadOnly();

    public int getFolderCode()
    {
        return folder;
    }

    /**
     * Two items of one kind with the same id are the same entry (so a list finds the stored one
     * by a copy); an unsaved item (id 0) is only itself.
     */
    public boolean equals(Object o)
    {
        return o == this || o != null && o.getClass() == getClass() && getId() != 0 && ((Item) o).getId() == getId();
    }

    public int hashCode()
    {
        return getId();
    }

    /**
     * The entries of an array of item views (CalendarItem[], TaskItem[]) as an Item[]; each entry
     * must be an Item or null.
     */
    public static Item[] of(Object[] items)
    {
        Item[] result = new Item[items.length];
        for (int i = 0; i < items.length; i++)
            result[i] = (Item) items[i];
        return result;
    }
}
