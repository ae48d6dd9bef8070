package com.dlsc.djt.a.c;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Calendar;

/**
 * Stand-in for the chart library's value bar (com.dlsc.djt.a.c.b): a bar whose value (its percent,
 * e.g. a capacity) sets how high it is filled, or, stacked, a pile of values in their colours.
 */
public class b extends com.dlsc.djt.a.b
{
    private float[] values;
    private Color[] colors;
    private boolean stacked;

    public b(String title, Calendar start, Calendar end, float value)
    {
        super(title, start, end);
        a(value);
    }

    /** The value in percent. */
    public float a_3()
    {
        return a_5() * 100f;
    }

    /** The stacked values, or null. */
    public float[] a_4()
    {
        return values;
    }

    public void a(float[] values, Color[] colors)
    {
        this.values = values;
        this.colors = colors;
        changed();
    }

    public void a(boolean stacked)
    {
        this.stacked = stacked;
        changed();
    }

    protected void paintBar(Graphics2D g, Rectangle r)
    {
        float total = 0;
        boolean pile = stacked && values != null;
        for(int i = 0; pile && i < values.length; i++)
            total += values[i];
        float scale = Math.max(100f, pile ? total : a_3());
        int y = r.y + r.height;
        for(int i = 0; i < (pile ? values.length : 1); i++) {
            int h = Math.round(r.height * (pile ? values[i] : a_3()) / scale);
            g.setColor(pile && colors != null && i < colors.length ? colors[i] : getBackground());
            g.fillRect(r.x, y - h, r.width, h);
            y -= h;
        }
        outline(g, r);
    }
}
