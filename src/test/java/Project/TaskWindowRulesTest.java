package Project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.sql.Timestamp;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * The task window's start, end and duration rules (its date listeners and focus handlers).
 */
public class TaskWindowRulesTest
{
    private Harness h;

    @After
    public void tearDown() throws Exception
    {
        h.close();
    }

    /** A new duration moves the end, a new start keeps the duration, a new end recomputes it (a negative one is ignored); OK stores the dates. */
    @Test
    public void startEndAndDurationFollowEachOther() throws Exception
    {
        TaskDetailsDialog w = open(5);
        Harness.edt(() ->
        {
            w.durationField.setValue(4.0);
            assertEquals(Harness.day(4), w.endPicker.getDate());
            w.startPicker.setValue(Harness.day(2));
            assertEquals(Harness.day(6), w.endPicker.getDate());
            assertEquals("Alert: " + java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT).format(Harness.day(2)),
                ((javax.swing.JLabel) w.alertPanel.getComponent(0)).getText());
            w.endPicker.setValue(Harness.day(9));
            assertEquals(7.0, ((Number) w.durationField.getValue()).doubleValue(), 0);
            w.endPicker.setValue(Harness.day(1));
            assertEquals(7.0, ((Number) w.durationField.getValue()).doubleValue(), 0);
            w.endPicker.setValue(Harness.day(9));
            w.nameField.setText("Plan");
            return null;
        });
        h.click(SwingUtilities.getWindowAncestor(w), "OK");
        Harness.waitFor(() -> h.task("Plan") != null);
        assertEquals(new Timestamp(Harness.day(2).getTime()), Harness.value("SELECT start_date FROM tasks WHERE description = 'Plan'"));
        assertEquals(new Timestamp(Harness.day(9).getTime()), Harness.value("SELECT end_date FROM tasks WHERE description = 'Plan'"));
    }

    /** Leaving a typed start takes it (the end keeps the duration); leaving a typed end before the start puts it back to start plus duration. */
    @Test
    public void typedDatesAreTakenOnFocusLost() throws Exception
    {
        TaskDetailsDialog w = open(5);
        Harness.edt(() ->
        {
            w.durationField.setValue(3.0);
            type(w.startPicker, Harness.day(5));
            assertEquals(Harness.day(5), w.startPicker.getDate());
            assertEquals(Harness.day(8), w.endPicker.getDate());
            type(w.endPicker, Harness.day(1));
            assertEquals(Harness.day(8), w.endPicker.getDate());
            assertEquals(3.0, ((Number) w.durationField.getValue()).doubleValue(), 0);
            return null;
        });
    }

    /** A task group's window hides the end and the duration with its "days"; its start moves alone and OK stores the start as its end. */
    @Test
    public void groupWindowHasNoEndOrDuration() throws Exception
    {
        TaskDetailsDialog w = open(6);
        Harness.edt(() ->
        {
            assertFalse(w.endPicker.isVisible() || w.durationField.isVisible());
            for (Component label : w.attachmentPanel.getComponents())
                assertFalse(label.isVisible() && label instanceof JLabel && "days".equals(((JLabel) label).getText()));
            Date end = w.endPicker.getDate();
            w.startPicker.setValue(Harness.day(3));
            assertEquals(end, w.endPicker.getDate());
            w.nameField.setText("Phase");
            return null;
        });
        h.click(SwingUtilities.getWindowAncestor(w), "OK");
        Harness.waitFor(() -> h.task("Phase") != null);
        assertEquals(new Timestamp(Harness.day(3).getTime()), Harness.value("SELECT end_date FROM tasks WHERE description = 'Phase'"));
    }

    /** Opens the module and a new task (5) or task group (6) window from its command. */
    private TaskDetailsDialog open(int kind) throws Exception
    {
        h = new Harness().open();
        h.fire(kind == 5 ? "NewTaskAction" : "NewTaskGroupAction");
        return TaskEditTest.window();
    }

    /** Types a date into a picker's text and leaves the field (its focus listeners hear it). */
    private static void type(TaskDetailsDialog.DatePicker picker, Date date)
    {
        JFormattedTextField text = ((JSpinner.DefaultEditor) picker.getEditor()).getTextField();
        text.setText(((JSpinner.DateEditor) picker.getEditor()).getFormat().format(date));
        for (FocusListener listener : text.getFocusListeners())
            listener.focusLost(new FocusEvent(text, FocusEvent.FOCUS_LOST));
    }
}
