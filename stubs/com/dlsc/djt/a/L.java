package com.dlsc.djt.a;

import java.awt.Color;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stand-in for the chart library's time model (com.dlsc.djt.a.L): the time axis of a chart.
 * Dates map to x linearly: the left edge shows the scroll position (ms), and a column of the
 * current zoom level spans count units of its Calendar field in width pixels.
 */
public class L
{
    /** The zoom levels: Calendar field, units per column, column width in pixels. */
    private final int[][] levels = {
        {Calendar.HOUR_OF_DAY, 6, 40}, {Calendar.DAY_OF_MONTH, 1, 40}, {Calendar.DAY_OF_MONTH, 1, 24},
        {Calendar.WEEK_OF_YEAR, 1, 70}, {Calendar.MONTH, 1, 100}};
    private final long day;
    private final long start;
    private final long end;
    private long position;
    private int level = 2;
    private DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
    private int firstDayOfWeek;
    /** 0 shows all days alike; any other value shades the days off (Saturday, Sunday). */
    protected int calendarMode;
    private boolean snap;
    private boolean nowLine;
    private Timer timer;
    private boolean verticalGrid;
    private Color gridColor = Color.lightGray;
    private Color borderColor = Color.lightGray;
    private final List<ChangeListener> listeners = new ArrayList<>();

    /**
     * The range from start to end is what the horizontal scroll bar offers at first; step is the
     * length of a day in ms.
     */
    public L(Calendar start, Calendar end, long step)
    {
        this.day = step;
        this.start = start.getTimeInMillis();
        this.end = end == null ? this.start + 365 * step : end.getTimeInMillis();
        this.position = this.start;
    }

    /** Scrolls so the given date is at the left edge. */
    public void b(Calendar first)
    {
        e(first.getTimeInMillis());
    }

    /** Shows a line at the current time, redrawn every ms milliseconds. */
    public void a(boolean show, int ms)
    {
        nowLine = show;
        if(timer != null)
            timer.stop();
        timer = show ? new Timer(ms, e -> changed()) : null;
        if(timer != null)
            timer.start();
    }

    /** The format of the column labels. */
    public void a(DateFormat format)
    {
        this.format = format;
        changed();
    }

    /** First day of the week for week columns (Calendar.SUNDAY ...); 0 takes the locale's. */
    public void b(int firstDayOfWeek)
    {
        this.firstDayOfWeek = firstDayOfWeek;
        changed();
    }

    /** With snap set, bars dragged on the chart land on whole days. */
    public void a(boolean snap)
    {
        this.snap = snap;
    }

    public void d(int level)
    {
        this.level = Math.max(0, Math.min(levels.length - 1, level));
        changed();
    }

    /** The current zoom level. */
    public int b()
    {
        return level;
    }

    /** The Calendar field of a level's columns. */
    public int b_2(int level)
    {
        return levels[level][0];
    }

    /** The units per column of a level. */
    public int c(int level)
    {
        return levels[level][1];
    }

    /** The column width of a level in pixels. */
    public int a(int level)
    {
        return levels[level][2];
    }

    /** Redefines a level. */
    public void a(int level, int unit, int width, int count)
    {
        levels[level] = new int[] {unit, count, Math.max(1, width)};
        changed();
    }

    /** The scroll position: the time at the left edge in ms. */
    public void e(long position)
    {
        this.position = position;
        changed();
    }

    public long n()
    {
        return position;
    }

    /** Vertical grid lines at the column starts. */
    public void f(boolean verticalGrid)
    {
        this.verticalGrid = verticalGrid;
        changed();
    }

    /** Colour of the grid lines. */
    public void c(Color color)
    {
        gridColor = color;
        changed();
    }

    /** Colour of the column borders in the header. */
    public void d(Color color)
    {
        borderColor = color;
        changed();
    }

    /** The start of the model's range in ms. */
    public long h()
    {
        return start;
    }

    // ~ Plumbing for the chart, header and panel ------------------------------------------------

    public void addChangeListener(ChangeListener l)
    {
        listeners.add(l);
    }

    protected void changed()
    {
        for(ChangeListener l : listeners)
            l.stateChanged(new ChangeEvent(this));
    }

    private double pixelsPerMs()
    {
        int[] l = levels[level];
        long unit = l[0] == Calendar.HOUR_OF_DAY ? day / 24 : l[0] == Calendar.DAY_OF_MONTH ? day
            : l[0] == Calendar.WEEK_OF_YEAR ? 7 * day : l[0] == Calendar.MONTH ? 30 * day : 365 * day;
        return l[2] / (double)(unit * l[1]);
    }

    public int x(long time)
    {
        return (int)Math.round((time - position) * pixelsPerMs());
    }

    public long time(int x)
    {
        return position + Math.round(x / pixelsPerMs());
    }

    /** The time moved to the nearest midnight when snapping is on. */
    public long snap(long time)
    {
        if(!snap)
            return time;
        Calendar c = calendar(time + day / 2);
        c.set(Calendar.HOUR_OF_DAY, 0);
        return c.getTimeInMillis();
    }

    private Calendar calendar(long time)
    {
        Calendar c = Calendar.getInstance();
        if(firstDayOfWeek > 0)
            c.setFirstDayOfWeek(firstDayOfWeek);
        c.setTimeInMillis(time);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** The start times of the columns that show in a width, the first at or left of the edge. */
    public long[] columns(int width)
    {
        int unit = levels[level][0];
        int count = levels[level][1];
        Calendar c = calendar(position);
        if(unit == Calendar.HOUR_OF_DAY)
            c.set(unit, c.get(unit) / count * count);
        else
            c.set(Calendar.HOUR_OF_DAY, 0);
        if(unit == Calendar.WEEK_OF_YEAR)
            c.add(Calendar.DAY_OF_MONTH, -((c.get(Calendar.DAY_OF_WEEK) - c.getFirstDayOfWeek() + 7) % 7));
        if(unit == Calendar.MONTH)
            c.set(Calendar.DAY_OF_MONTH, 1);
        List<Long> list = new ArrayList<>();
        for(; x(c.getTimeInMillis()) <= width; c.add(unit, count))
            list.add(c.getTimeInMillis());
        return list.stream().mapToLong(Long::longValue).toArray();
    }

    public int unit()
    {
        return levels[level][0];
    }

    public long end()
    {
        return end;
    }

    public long day()
    {
        return day;
    }

    public DateFormat format()
    {
        return format;
    }

    public boolean nowLine()
    {
        return nowLine;
    }

    public boolean verticalGrid()
    {
        return verticalGrid;
    }

    public Color gridColor()
    {
        return gridColor;
    }

    public Color borderColor()
    {
        return borderColor;
    }

    /** True for the days shaded as off: Saturday and Sunday, when the calendar mode asks for it. */
    public boolean dayOff(long time)
    {
        int d = calendar(time).get(Calendar.DAY_OF_WEEK);
        return calendarMode != 0 && (d == Calendar.SATURDAY || d == Calendar.SUNDAY);
    }
}
