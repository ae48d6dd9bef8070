package com.dlsc.djt.a.c;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.util.Calendar;

/** Stand-in for the chart library's marker (com.dlsc.djt.a.c.c): a mark at one date of a row. */
public class c extends com.dlsc.djt.a.b
{
    private int style;

    public c(String title, Calendar date)
    {
        super(title, date, null);
    }

    /** 2 draws a flag, any other style a diamond. */
    public void b(int style)
    {
        this.style = style;
        changed();
    }

    protected Rectangle area(int x1, int x2, int y, int height)
    {
        int size = height / 2;
        return new Rectangle(x1 - size / 2, y + (height - size) / 2, size, size);
    }

    protected void paintBar(Graphics2D g, Rectangle r)
    {
        int cx = r.x + r.width / 2;
        Polygon shape = style == 2
            ? new Polygon(new int[] {cx, r.x + r.width, cx}, new int[] {r.y, r.y + r.height / 3, r.y + 2 * r.height / 3}, 3)
            : new Polygon(new int[] {cx, r.x + r.width, cx, r.x}, new int[] {r.y, r.y + r.height / 2, r.y + r.height, r.y + r.height / 2}, 4);
        g.setColor(getBackground());
        g.fillPolygon(shape);
        g.setColor(getForeground());
        g.drawPolygon(shape);
        if(style == 2)
            g.drawLine(cx, r.y, cx, r.y + r.height);
    }
}
