package widgets;

import java.awt.GridLayout;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;

import Project.TaskDetailsDialog;

/**
 * Stand-in for the suite's alert panel (widgets): the task window's Alert tab. It shows when the
 * task starts (the alert date) and when it is due.
 */
public class AlertPanel extends JPanel
{
    private final JLabel startLabel = new JLabel();

    /**
     * noDueDate: the task has no due date to show; due: the task's due date; enabled: the tab can
     * be used.
     */
    public AlertPanel(boolean noDueDate, TaskDetailsDialog.DateMark due, boolean enabled)
    {
        super(new GridLayout(2, 1));
        add(startLabel);
        add(new JLabel(noDueDate || due.date == null ? "" : "Due: " + format(due.date)));
        setEnabled(enabled);
    }

    /**
     * Sets the alert date (the task's start); notify is the host's change notice.
     */
    public void setDate(Date date, boolean notify)
    {
        startLabel.setText(date == null ? "" : "Alert: " + format(date));
    }

    /**
     * The host's list layout (split, sort column, size in percent); this panel has no list.
     */
    public void configure(int mode, int splitX, int splitY, int style, int sortColumn, int widthPercent, int heightPercent)
    {
    }

    private static String format(Date date)
    {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }
}
