package Project;

/**
 * A relation between two tasks: the predecessor (from) task and the successor (to) task, with
 * its type, colour and the positions on both bars where the link is drawn.
 */
public final class TaskLink
{
    public int id;
    public int userCode;
    public int linkType;
    public int predecessorId;
    public int taskId;
    public int color;
    public int fromPosition;
    public int toPosition;

    /**
     * The arguments are ordered id, user, type, from task, to task, colour, from position, to
     * position, as the stored relation rows are.
     */
    public TaskLink(int id, int userCode, int linkType, int predecessorId, int taskId, int color, int fromPosition, int toPosition)
    {
        this.id = id;
        this.userCode = userCode;
        this.linkType = linkType;
        this.predecessorId = predecessorId;
        this.taskId = taskId;
        this.color = color;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
    }

    public TaskLink(TaskLink link)
    {
        this(link.id, link.userCode, link.linkType, link.predecessorId, link.taskId, link.color, link.fromPosition, link.toPosition);
    }

    /**
     * Position code of the entry at index i of the ProjectLinkPosition list: 0 lets the chart
     * choose, 1 is the start and 2 the end of the bar.
     */
    static int positionFromIndex(int i)
    {
        return i;
    }

    /**
     * The ProjectLinkPosition text of a position code, or "" for an unknown code.
     */
    static String positionName(int position)
    {
        String[] names = resources.ResourceLoader.getStringArray("ProjectLinkPosition");
        return position >= 0 && position < names.length ? names[position] : "";
    }
}
