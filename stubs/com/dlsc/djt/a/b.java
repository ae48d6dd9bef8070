package com.dlsc.djt.a;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stand-in for the chart library's bar (com.dlsc.djt.a.b): an item on a row of the chart from a
 * start to an end date, with a percent complete, a details text and the links attached to it.
 * The title is the component name. The chart paints it; it is not itself added to a container.
 */
public class b extends JComponent
{
    Calendar start;
    Calendar end;
    float percent;
    String details;
    boolean selected;
    a_2 row;
    private Vector<z> links;
    private final List<ChangeListener> listeners = new ArrayList<>();

    public b(String title, Calendar start, Calendar end)
    {
        setName(title);
        this.start = start;
        this.end = end;
        setBackground(new Color(100, 149, 237));
        setForeground(Color.darkGray);
    }

    /** The row that holds the bar, or null. */
    public a_2 a()
    {
        return row;
    }

    public Calendar a_2()
    {
        return start;
    }

    /** The time model of the chart that shows the bar, or null while it is on none. */
    public L a_6()
    {
        E owner = row == null ? null : row.owner();
        return owner == null ? null : owner.a();
    }

    public void a(Calendar start)
    {
        this.start = start;
        changed();
    }

    public Calendar b()
    {
        return end;
    }

    public void b(Calendar end)
    {
        this.end = end;
        changed();
    }

    /** The links attached to the bar, or null when there are none. */
    public Vector b_2()
    {
        return links;
    }

    /** Selects the bar. */
    public void c()
    {
        selected = true;
        changed();
    }

    /** Toggles the selection; true when that deselected the bar. */
    public boolean k()
    {
        selected = !selected;
        changed();
        return !selected;
    }

    /** The start in ms. */
    public long c_2()
    {
        return start.getTimeInMillis();
    }

    /** Listeners told when the user changes the bar's percent complete on the chart. */
    public void a(ChangeListener l)
    {
        listeners.add(l);
    }

    /** Percent complete, 0 to 100. */
    public void a(float percent)
    {
        this.percent = percent;
        changed();
    }

    /**
     * The fraction complete, 0 to 1, one float step up so that a whole percent times 100 does not
     * truncate below itself (0.53f * 100 gives 52.999996).
     */
    public float a_5()
    {
        return Math.nextUp(percent / 100f);
    }

    /** Details shown as the tooltip, one line per '\n'. */
    public void b(String details)
    {
        this.details = details;
    }

    // ~ Plumbing for the chart -----------------------------------------------------------------

    void attach(z link)
    {
        if(links == null)
            links = new Vector<>();
        if(!links.contains(link))
            links.add(link);
    }

    void detach(z link)
    {
        if(links != null && links.remove(link) && links.isEmpty())
            links = null;
    }

    void fireChanged()
    {
        for(ChangeListener l : new ArrayList<>(listeners))
            l.stateChanged(new ChangeEvent(this));
    }

    /** Repaints the chart that shows the bar. */
    protected void changed()
    {
        if(row != null)
            row.repaintChart();
    }

    /** Where the bar is drawn and hit, given the x of its start and end and its row's band. */
    protected Rectangle area(int x1, int x2, int y, int height)
    {
        return new Rectangle(x1, y + height / 5, Math.max(2, x2 - x1), height - 2 * (height / 5));
    }

    protected Color progressColor()
    {
        return getBackground().darker();
    }

    /** Paints the bar into its area: the fill, the part done and a border, thicker when selected. */
    protected void paintBar(Graphics2D g, Rectangle r)
    {
        g.setColor(getBackground());
        g.fillRect(r.x, r.y, r.width, r.height);
        g.setColor(progressColor());
        g.fillRect(r.x, r.y + r.height / 3, Math.round(r.width * Math.min(1f, a_5())), r.height / 3);
        outline(g, r);
    }

    /** Draws the border, thicker and black when the bar is selected. */
    protected void outline(Graphics2D g, Rectangle r)
    {
        g.setColor(selected ? Color.black : getForeground());
        g.setStroke(new BasicStroke(selected ? 2f : 1f));
        g.drawRect(r.x, r.y, r.width, r.height);
    }
}
