package server.request;

import com.uvc.MainApplication;

import shared.Approver;
import shared.Requirement;

/**
 * Stand-in for the suite's task request (server.request), sent with
 * server.task.TaskService.submitRequest.
 */
public class TaskRequest
{
    public final RequestData data = new RequestData();
    public final Requirement requirement = new Requirement();
    public final Approver approver = new Approver();

    public TaskRequest(MainApplication application)
    {
    }
}
