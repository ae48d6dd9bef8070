package Project;

import com.dlsc.djt.a.b;

import java.awt.Color;
import java.util.Calendar;

/**
 * A task's bar on the timeline, from its start to its end date. The part done is drawn in the
 * date bar colour of the preferences (setColor).
 */
final class DateBar extends b
{
    private static Color color = new Color(32, 136, 64);

    DateBar(String title, Calendar start, Calendar end)
    {
        super(title, start, end);
    }

    /** The start date; after a move on the chart, the new one. */
    Calendar getDate()
    {
        return a_2();
    }

    static void setColor(Color color)
    {
        DateBar.color = color;
    }

    protected Color progressColor()
    {
        return color;
    }
}
