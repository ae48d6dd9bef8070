package tasks.print;

import java.awt.Component;
import java.util.List;

import com.uvc.MainApplication;
import com.uvc.data.UserInfoData;
import com.uvc.services.GlobalPoolInterface;

import mail.builder.TaskMailBuilder;
import shared.items.TaskItem;
import sync.model.SyncedTask;

/**
 * Stand-in for the Tasks module's task details print page (tasks.print): like the task list page,
 * but each task takes a block: its name, its dates, state, priority and categories, and its notes.
 */
public class TaskDetailsPrintPanel extends TaskListPrintPanel
{
    public TaskDetailsPrintPanel(GlobalPoolInterface pool, MainApplication application, Object settings, List users, UserInfoData[] owners, Component panel, int style, int copies, TaskItem[] tasks,
        boolean header, boolean single)
    {
        super(pool, application, settings, users, owners, panel, style, copies, tasks, header, single);
    }

    protected void layOut(SyncedTask.Row t, List<String> out)
    {
        for (String line : TaskMailBuilder.describe(t).split("\n", -1))
            out.add(line);
    }

    public String getTitle()
    {
        return "Task Details";
    }
}
