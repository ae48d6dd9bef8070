package Project;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import com.uvc.HostExample;
import com.uvc.MainApplication;

import pool.remote.RemoteGlobalPool;
import server.Database;
import server.task.TaskService;
import shared.UserPreferenceData;

/**
 * Starts the module on a fresh server database as the host example joins it (signed-in user 1),
 * and drives it as a user or the host would.
 */
class Harness
{
    final RemoteGlobalPool pool;
    final MainApplication application;
    MainPanel panel;
    private final List<Throwable> failures = new ArrayList<Throwable>();

    Harness() throws Exception
    {
        Database.start();
        pool = new RemoteGlobalPool(1);
        application = new MainApplication(pool, new UserPreferenceData(pool));
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> failures.add(error));
    }

    /**
     * Stores a task of user 1's default sheet through the suite's task service, before the module
     * opens. Dates are whole days from today; type 5 is a task, 6 a task group.
     */
    ProjectTask seed(String name, int startDay, int days, int parent, int type)
    {
        ProjectTask task = new ProjectTask();
        task.description = name;
        task.recordType = type;
        task.sortOrder = parent;
        task.ownerCode = 1;
        task.userCode = 1;
        task.setStartDate(day(startDay));
        task.setEndDate(day(startDay + days));
        if (!TaskService.saveTask(pool, task, true))
            throw new IllegalStateException("seed failed: " + name);
        return task;
    }

    ProjectTask seed(String name, int startDay, int days)
    {
        return seed(name, startDay, days, 0, 5);
    }

    /**
     * Shows the module in the host example's frame and waits until the first sheet has loaded.
     */
    Harness open() throws Exception
    {
        panel = edt(() -> HostExample.show(pool, application));
        waitFor(() -> panel.currentProject != null && panel.currentProject.isReady());
        return this;
    }

    void close() throws Exception
    {
        edt(() ->
        {
            for (Window window : Window.getWindows())
                window.dispose();
            if (panel != null)
                panel.cleanup();
            return null;
        });
        if (!failures.isEmpty())
            throw new AssertionError("uncaught error", failures.get(0));
    }

    /**
     * Sends an action command to the module as its menu items and buttons do. It runs later on
     * the event thread, so a modal dialog it opens does not block the test.
     */
    void fire(String command)
    {
        SwingUtilities.invokeLater(() -> panel.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, command)));
    }

    static <T> T edt(Callable<T> work) throws Exception
    {
        if (SwingUtilities.isEventDispatchThread())
            return work.call();
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() ->
        {
            try
            {
                result[0] = work.call();
            }
            catch (Exception e)
            {
                error[0] = e;
            }
        });
        if (error[0] != null)
            throw error[0];
        @SuppressWarnings("unchecked")
        T value = (T) result[0];
        return value;
    }

    /**
     * Waits until the condition, checked on the event thread, holds (10 s at most).
     */
    static void waitFor(Callable<Boolean> condition) throws Exception
    {
        long end = System.currentTimeMillis() + 10000;
        while (!Boolean.TRUE.equals(edt(condition)))
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in time");
            Thread.sleep(20);
        }
    }

    /**
     * The task of the current sheet with that name, or null.
     */
    ProjectTask task(String name) throws Exception
    {
        return edt(() ->
        {
            for (Object task : panel.currentProject.tasks)
                if (name.equals(((ProjectTask) task).getName()))
                    return (ProjectTask) task;
            return null;
        });
    }

    /**
     * Selects the named tasks' rows in the current sheet's tree, as clicks on them do.
     */
    void select(String... names) throws Exception
    {
        edt(() ->
        {
            panel.currentProject.getTimeline().k();
            for (String name : names)
                panel.currentProject.getTimeline().a((TaskRow) task(name).attachment);
            return null;
        });
    }

    /**
     * The showing dialog that holds a button with that text (e.g. "OK", "Yes"), waited for.
     */
    Window dialog(String button) throws Exception
    {
        Window[] found = new Window[1];
        waitFor(() ->
        {
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing() && button(window, button) != null)
                    found[0] = window;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Clicks the button with that text in the window.
     */
    void click(Window window, String text) throws Exception
    {
        SwingUtilities.invokeLater(() -> button(window, text).doClick());
    }

    static AbstractButton button(Container container, String text)
    {
        for (Component component : container.getComponents())
        {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText()))
                return (AbstractButton) component;
            if (component instanceof Container)
            {
                AbstractButton button = button((Container) component, text);
                if (button != null)
                    return button;
            }
        }
        return null;
    }

    /**
     * The first column of the first row of a query on the server database, or null.
     */
    static Object value(String sql, Object... params) throws Exception
    {
        try (Connection connection = Database.connect(); PreparedStatement statement = connection.prepareStatement(sql))
        {
            for (int i = 0; i < params.length; i++)
                statement.setObject(i + 1, params[i]);
            try (ResultSet rs = statement.executeQuery())
            {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    static Date day(int offset)
    {
        Calendar day = Calendar.getInstance();
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, offset);
        return day.getTime();
    }
}
