package com.dlsc.djt.a;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

/**
 * Stand-in for the chart library's link (com.dlsc.djt.a.z): a line from one bar to another,
 * attached to both while it exists. Each end sits at a position of its bar: 0 automatic (the
 * end of the from-bar, the start of the to-bar), 1 the bar's start, 2 the bar's end. Style 1 is
 * a straight line, other styles leave and enter the bars horizontally. The link listeners are
 * shared by all charts.
 */
public class z extends JComponent
{
    private static final List<A> listeners = new ArrayList<>();
    private final b from;
    private final b to;
    private final int fromPosition;
    private final int toPosition;
    private final int style;
    private int head;

    public z(b from, b to, int fromPosition, int toPosition, int style)
    {
        this.from = from;
        this.to = to;
        this.fromPosition = fromPosition;
        this.toPosition = toPosition;
        this.style = style;
        setForeground(Color.black);
        from.attach(this);
        to.attach(this);
    }

    public static void a(A l)
    {
        listeners.add(l);
    }

    public static void b(A l)
    {
        listeners.remove(l);
    }

    /** The from-bar. */
    public b a()
    {
        return from;
    }

    /** Deletes the link: detaches it from both bars and tells the listeners. */
    public void a_2()
    {
        from.detach(this);
        to.detach(this);
        from.changed();
        for(A l : new ArrayList<>(listeners))
            l.b(this);
    }

    /** The to-bar. */
    public b b()
    {
        return to;
    }

    /** The position on the from-bar. */
    public int b_2()
    {
        return fromPosition;
    }

    /** The position on the to-bar. */
    public int c()
    {
        return toPosition;
    }

    /** The arrow head: 0 draws one at the to-bar, any other value none. */
    public void b(int head)
    {
        this.head = head;
    }

    // ~ Plumbing for the chart -----------------------------------------------------------------

    /** Tells the listeners that the user drew this link. */
    void fireAdded()
    {
        for(A l : new ArrayList<>(listeners))
            l.a(this);
    }

    /** The points of the line between the two bar areas. */
    Point[] path(Rectangle f, Rectangle t)
    {
        boolean fromEnd = fromPosition != 1;
        boolean toStart = toPosition != 2;
        Point p1 = new Point(fromEnd ? f.x + f.width : f.x, f.y + f.height / 2);
        Point p2 = new Point(toStart ? t.x : t.x + t.width, t.y + t.height / 2);
        if(style == 1)
            return new Point[] {p1, p2};
        return new Point[] {p1, new Point(p1.x + (fromEnd ? 8 : -8), p1.y),
            new Point(p2.x + (toStart ? -8 : 8), p2.y), p2};
    }

    void draw(Graphics2D g, Point[] p)
    {
        g.setColor(getForeground());
        for(int i = 1; i < p.length; i++)
            g.drawLine(p[i - 1].x, p[i - 1].y, p[i].x, p[i].y);
        if(head == 0) {
            Point e = p[p.length - 1];
            int d = p[p.length - 2].x <= e.x ? -5 : 5;
            g.fillPolygon(new Polygon(new int[] {e.x, e.x + d, e.x + d}, new int[] {e.y, e.y - 4, e.y + 4}, 3));
        }
    }

    static boolean hits(Point[] p, int x, int y)
    {
        for(int i = 1; i < p.length; i++)
            if(Line2D.ptSegDist(p[i - 1].x, p[i - 1].y, p[i].x, p[i].y, x, y) < 4)
                return true;
        return false;
    }
}
