package server.request;

/**
 * Stand-in for the suite's request payload (server.request): what a task request asks for, and
 * the id of the task the server created for it.
 */
public class RequestData
{
    public int senderId;
    /** The unique id of the task the request is about (0 for a new task). */
    public int taskUid;
    public String title;
    public String taskName;
    /** The user the task is for. */
    public int ownerId;
    /** 1 = create a task. */
    public int type;
    /** Set by the server: the new task's id. */
    public int taskId;
}
