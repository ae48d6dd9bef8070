package mail.builder;

import java.text.DateFormat;
import java.util.Date;

import com.uvc.MainApplication;
import com.uvc.database.ResultSetInterface;
import com.uvc.utils.LocaleUtils;

import resources.ResourceLoader;
import server.task.TaskService;
import sync.model.SyncedTask;

/**
 * Stand-in for the suite's task mail builder (mail.builder): reads one task and writes a mail
 * about it: the task's name as subject, its dates, state, priority, categories and notes as
 * plain-text body.
 */
public class TaskMailBuilder
{
    /** A mail's subject and body. */
    public static class Mail
    {
        public String subject = "";
        public String body = "";
    }

    private static final String MODULE = "Resources/Project/LocaleInfo";
    private static final String HOST = "Resources/MainPackage/LocaleInfo";

    public final Mail mail = new Mail();

    private final MainApplication application;

    public TaskMailBuilder(MainApplication application)
    {
        this.application = application;
    }

    /**
     * Fills mail from the task (kind is the module code, 5 for project tasks); leaves it empty
     * when the task cannot be read.
     */
    public void build(int kind, int taskCode, int userCode, int folderCode)
    {
        ResultSetInterface rs = TaskService.call(application.getGlobalPool(), "ST_SelectTasksById", "," + taskCode + ",");
        if (rs == null)
            return;
        tasks.model.TaskRecord reader = new tasks.model.TaskRecord(application);
        boolean found = rs.moveNext() && reader.read(rs);
        rs.close();
        if (!found)
            return;
        mail.subject = reader.record.description;
        mail.body = describe(reader.record);
    }

    /**
     * The task as text: its name, then its dates, state, priority and categories, one per line,
     * then its notes.
     */
    public static String describe(SyncedTask.Row t)
    {
        String[] priorities = ResourceLoader.getStringArray("TaskPriorityText");
        StringBuilder sb = new StringBuilder(t.description).append('\n');
        line(sb, LocaleUtils.getString(MODULE, "Start_Date:"), date(t.startDate));
        line(sb, LocaleUtils.getString(MODULE, "Due_Date") + ':', date(t.endDate));
        line(sb, LocaleUtils.getString(MODULE, "Complete") + ':', Math.round(t.percentage) + "%");
        line(sb, LocaleUtils.getString(MODULE, "Completed_Date") + ':', date(t.completedDate));
        line(sb, LocaleUtils.getString(HOST, "Priority") + ':', t.priority >= 0 && t.priority < priorities.length ? priorities[t.priority] : "");
        line(sb, LocaleUtils.getString(HOST, "Categories") + ':', t.tag);
        if (t.notes.length() > 0)
            sb.append('\n').append(t.notes).append('\n');
        return sb.toString();
    }

    private static void line(StringBuilder sb, String label, String value)
    {
        if (value != null && value.length() > 0)
            sb.append(label).append(' ').append(value).append('\n');
    }

    private static String date(Date d)
    {
        return d == null ? null : DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(d);
    }
}
