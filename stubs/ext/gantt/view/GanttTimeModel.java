package ext.gantt.view;

import java.util.Calendar;

/** Stand-in for the suite's Gantt time model (ext.gantt.view) over the chart library's time model. */
public class GanttTimeModel extends com.dlsc.djt.a.L
{
    public GanttTimeModel(Calendar start, Calendar end, long step)
    {
        super(start, end, step);
    }

    /** 0 shows all days alike; any other mode shades Saturdays and Sundays as days off. */
    public void setCalendarMode(int mode)
    {
        calendarMode = mode;
        changed();
    }
}
