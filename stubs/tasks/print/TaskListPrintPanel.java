package tasks.print;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import com.uvc.MainApplication;
import com.uvc.data.UserInfoData;
import com.uvc.database.ResultSetInterface;
import com.uvc.module.PluggablePanelInterface;
import com.uvc.services.GlobalPoolInterface;
import com.uvc.utils.LocaleUtils;

import resources.ResourceLoader;
import shared.items.TaskItem;
import sync.model.SyncedTask;

/**
 * Stand-in for the Tasks module's task list print page (tasks.print): reads the given tasks from
 * the server and lays them out one line each (name, start, due, percent complete, priority); the
 * page shows the layout and prints it.
 */
public class TaskListPrintPanel extends JPanel implements PluggablePanelInterface, Printable
{
    private static final Font FONT = new Font(Font.MONOSPACED, Font.PLAIN, 9);

    /** The tasks' rows, in the order given. */
    protected final List<SyncedTask.Row> rows = new ArrayList<SyncedTask.Row>();
    private final List<String> lines = new ArrayList<String>();

    /**
     * settings: the host's print settings; users, owners, the style numbers and flags select the
     * host's page styles, which this stand-in does not have.
     */
    public TaskListPrintPanel(GlobalPoolInterface pool, MainApplication application, Object settings, List users, UserInfoData[] owners, Component panel, int style, int copies, TaskItem[] tasks,
        boolean header, boolean single)
    {
        super(new BorderLayout());
        load(application, tasks);
        for (SyncedTask.Row row : rows)
            layOut(row, lines);
        JTextArea preview = new JTextArea(String.join("\n", lines));
        preview.setFont(FONT);
        preview.setEditable(false);
        add(new JScrollPane(preview), BorderLayout.CENTER);
        JButton print = new JButton(LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Print"));
        print.addActionListener(e -> printPages());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(print);
        add(buttons, BorderLayout.SOUTH);
    }

    private void load(MainApplication application, TaskItem[] tasks)
    {
        StringBuilder ids = new StringBuilder();
        for (TaskItem t : tasks)
            if (t != null && t.getId() != 0)
                ids.append(ids.length() > 0 ? "," : "").append(t.getId());
        ResultSetInterface rs = new tasks.query.TaskQuery(3, 1, ids.toString(), null, null, application).execute();
        if (rs == null)
            return;
        Map<Integer, SyncedTask.Row> byId = new HashMap<Integer, SyncedTask.Row>();
        tasks.model.TaskRecord reader = new tasks.model.TaskRecord(application);
        while (rs.moveNext())
            if (reader.read(rs))
                byId.put(reader.record.taskCode, reader.record);
        rs.close();
        for (TaskItem t : tasks)
            if (t != null && byId.containsKey(t.getId()))
                rows.add(byId.get(t.getId()));
    }

    /** Adds the lines of one task. */
    protected void layOut(SyncedTask.Row t, List<String> out)
    {
        String[] priorities = ResourceLoader.getStringArray("TaskPriorityText");
        out.add(String.format("%-40.40s %-10s %-10s %4d%% %s", t.description, date(t.startDate), date(t.endDate), Math.round(t.percentage),
            t.priority >= 0 && t.priority < priorities.length ? priorities[t.priority] : ""));
    }

    private static String date(Date d)
    {
        return d == null ? "" : DateFormat.getDateInstance(DateFormat.SHORT).format(d);
    }

    public String getTitle()
    {
        return "Task List";
    }

    public JComponent getPanel()
    {
        return this;
    }

    /** The page keeps no settings. */
    public void saveSettings()
    {
    }

    public int print(Graphics g, PageFormat format, int page)
    {
        int height = g.getFontMetrics(FONT).getHeight();
        int perPage = Math.max(1, (int) (format.getImageableHeight() / height));
        if (page * perPage >= lines.size())
            return NO_SUCH_PAGE;
        Graphics2D g2 = (Graphics2D) g;
        g2.translate(format.getImageableX(), format.getImageableY());
        g2.setFont(FONT);
        for (int i = 0; i < perPage && page * perPage + i < lines.size(); i++)
            g2.drawString(lines.get(page * perPage + i), 0, (i + 1) * height);
        return PAGE_EXISTS;
    }

    private void printPages()
    {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(this);
        try
        {
            if (job.printDialog())
                job.print();
        }
        catch (PrinterException e)
        {
            JOptionPane.showMessageDialog(this, e.getMessage());
        }
    }
}
