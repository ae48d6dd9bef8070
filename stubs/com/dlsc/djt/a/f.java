package com.dlsc.djt.a;

import com.dlsc.djt.b.k_2;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Calendar;

import javax.swing.JComponent;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * Stand-in for the chart library's chart canvas (com.dlsc.djt.a.f): the right part of a chart
 * panel. It paints, for each row the tree table shows and at that row's height, the row
 * background, the grid, each bar from x(start) to x(end) and each link. Modes: 0 select, 3 move
 * (a drag moves a bar, then the q listeners hear of it), 4 resize (a drag at either third of a
 * bar moves that end, then the C listeners hear of it; in the middle third it sets the percent
 * complete and tells the bar's listeners), 5 new link (a drag from bar to bar makes a link).
 * Move and resize act on bars with a start and an end whose row allows changes (canSelect).
 */
public class f extends JComponent implements Scrollable
{
    private final L model;
    private final com.dlsc.djt.b.f tree;
    private final E owner;
    private int mode;
    private b dragged;
    private int pressX;
    private Calendar oldStart;
    private long oldEnd;
    private int edge;
    private Point linkEnd;

    public f(L model, com.dlsc.djt.b.f tree, E owner)
    {
        this.model = model;
        this.tree = tree;
        this.owner = owner;
        setOpaque(true);
        setBackground(Color.white);
        MouseAdapter mouse = new Drag();
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    /** Whether bars and links show their tooltips. */
    public void c(boolean tips)
    {
        setToolTipText(tips ? "" : null);
    }

    /** The bar at a point, or null. */
    public b a(int x, int y)
    {
        int row = y / tree.i();
        b[] bars = row < tree.g() ? ((a_2)tree.row(row)).b() : null;
        for(int i = bars == null ? -1 : bars.length - 1; i >= 0; i--)
            if(bars[i].start != null && area(bars[i], row).contains(x, y))
                return bars[i];
        return null;
    }

    /** The link at a point, or null. */
    public z a_2(int x, int y)
    {
        for(int row = 0; row < tree.g(); row++)
            for(b bar : bars(row))
                for(z link : links(bar)) {
                    Point[] p = path(link);
                    if(p != null && z.hits(p, x, y))
                        return link;
                }
        return null;
    }

    public void a(int mode)
    {
        this.mode = mode;
        setCursor(Cursor.getPredefinedCursor(mode == 3 ? Cursor.MOVE_CURSOR : mode == 4 ? Cursor.E_RESIZE_CURSOR
            : mode == 5 ? Cursor.CROSSHAIR_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    public int b()
    {
        return mode;
    }

    /** Clears the bar selection. */
    public void d()
    {
        for(k_2 r : tree.d())
            deselect(r);
        repaint();
    }

    private void deselect(k_2 node)
    {
        b[] bars = ((a_2)node).b();
        if(bars != null)
            for(b bar : bars)
                bar.selected = false;
        k_2[] children = node.a_3();
        if(children != null)
            for(k_2 c : children)
                deselect(c);
    }

    protected void paintComponent(Graphics g0)
    {
        Graphics2D g = (Graphics2D)g0.create();
        int h = tree.i();
        int w = getWidth();
        g.setColor(getBackground());
        g.fillRect(0, 0, w, getHeight());
        for(int row = 0; row < tree.g(); row++) {
            g.setColor(tree.rowColor(row));
            g.fillRect(0, row * h, w, h);
        }
        long[] columns = model.columns(w);
        for(int i = 0; i < columns.length; i++) {
            int x = model.x(columns[i]);
            if(model.unit() == Calendar.DAY_OF_MONTH && model.dayOff(columns[i])) {
                g.setColor(new Color(0, 0, 0, 16));
                g.fillRect(x, 0, (i + 1 < columns.length ? model.x(columns[i + 1]) : w) - x, getHeight());
            }
            if(model.verticalGrid()) {
                g.setColor(model.gridColor());
                g.drawLine(x, 0, x, getHeight());
            }
        }
        if(tree.horizontalLines()) {
            g.setColor(tree.gridColor());
            for(int row = 1; row <= tree.g(); row++)
                g.drawLine(0, row * h - 1, w, row * h - 1);
        }
        g.setColor(Color.gray);
        for(int row = 0; row < tree.g(); row++)
            if(tree.row(row) instanceof com.dlsc.djt.a.c.d) {
                int y = (row + 1) * h - h / 5 - Math.round((h - 2 * (h / 5)) * ((com.dlsc.djt.a.c.d)tree.row(row)).value() / 100f);
                g.drawLine(0, y, w, y);
            }
        if(model.nowLine()) {
            g.setColor(Color.red);
            int x = model.x(System.currentTimeMillis());
            g.drawLine(x, 0, x, getHeight());
        }
        for(int row = 0; row < tree.g(); row++)
            for(b bar : bars(row))
                if(bar.start != null) {
                    Graphics2D barGraphics = (Graphics2D)g.create();
                    bar.paintBar(barGraphics, area(bar, row));
                    barGraphics.dispose();
                }
        for(int row = 0; row < tree.g(); row++)
            for(b bar : bars(row))
                for(z link : links(bar)) {
                    Point[] p = path(link);
                    if(p != null)
                        link.draw(g, p);
                }
        if(dragged != null && linkEnd != null) {
            g.setColor(Color.black);
            g.drawLine(pressX, rowOf(dragged) * h + h / 2, linkEnd.x, linkEnd.y);
        }
        g.dispose();
    }

    private b[] bars(int row)
    {
        b[] bars = ((a_2)tree.row(row)).b();
        return bars == null ? new b[0] : bars;
    }

    /** The links that start at a bar. */
    private static java.util.List<z> links(b bar)
    {
        java.util.List<z> list = new java.util.ArrayList<>();
        if(bar.b_2() != null)
            for(Object l : bar.b_2())
                if(((z)l).a() == bar)
                    list.add((z)l);
        return list;
    }

    private int rowOf(b bar)
    {
        return bar.row == null ? -1 : tree.indexOf(bar.row);
    }

    private Rectangle area(b bar, int row)
    {
        int x1 = model.x(bar.start.getTimeInMillis());
        int x2 = bar.end == null ? x1 : model.x(bar.end.getTimeInMillis());
        return bar.area(x1, x2, row * tree.i(), tree.i());
    }

    /** The path of a link, or null when either bar is not shown. */
    private Point[] path(z link)
    {
        int from = rowOf(link.a());
        int to = rowOf(link.b());
        return from < 0 || to < 0 ? null : link.path(area(link.a(), from), area(link.b(), to));
    }

    public String getToolTipText(MouseEvent e)
    {
        b bar = a(e.getX(), e.getY());
        String text = bar == null ? null : bar.details != null ? bar.details : bar.getToolTipText();
        if(bar == null) {
            z link = a_2(e.getX(), e.getY());
            text = link == null ? null : link.getToolTipText();
        }
        return text == null || text.indexOf('\n') < 0 ? text
            : "<html>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</html>";
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(100, tree.g() * tree.i());
    }

    public Dimension getPreferredScrollableViewportSize()
    {
        return getPreferredSize();
    }

    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction)
    {
        return tree.i();
    }

    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction)
    {
        return visible.height;
    }

    public boolean getScrollableTracksViewportWidth()
    {
        return true;
    }

    public boolean getScrollableTracksViewportHeight()
    {
        return getParent() instanceof JViewport && getParent().getHeight() > getPreferredSize().height;
    }

    private static Calendar at(Calendar like, long time)
    {
        Calendar c = (Calendar)like.clone();
        c.setTimeInMillis(time);
        return c;
    }

    /** Turns drags in the move, resize and new-link modes into bar changes and links. */
    private final class Drag extends MouseAdapter
    {
        public void mousePressed(MouseEvent e)
        {
            b bar = e.getButton() == MouseEvent.BUTTON1 && mode >= 3 ? a(e.getX(), e.getY()) : null;
            if(bar == null || mode != 5 && (bar.end == null || !bar.row.canSelect(0)))
                return;
            Rectangle r = area(bar, rowOf(bar));
            dragged = bar;
            pressX = e.getX();
            oldStart = (Calendar)bar.start.clone();
            oldEnd = bar.end == null ? 0 : bar.end.getTimeInMillis();
            edge = e.getX() < r.x + r.width / 3 ? 1 : e.getX() > r.x + 2 * r.width / 3 ? 2 : 3;
        }

        public void mouseDragged(MouseEvent e)
        {
            if(dragged == null)
                return;
            long start = oldStart.getTimeInMillis();
            long shift = model.time(e.getX()) - model.time(pressX);
            if(mode == 3) {
                long moved = model.snap(start + shift);
                dragged.start = at(oldStart, moved);
                dragged.end = at(oldStart, moved + oldEnd - start);
            }
            else if(mode == 4 && edge == 1)
                dragged.start = at(oldStart, Math.min(model.snap(start + shift), oldEnd));
            else if(mode == 4 && edge == 2)
                dragged.end = at(oldStart, Math.max(model.snap(oldEnd + shift), start));
            else if(mode == 4) {
                Rectangle r = area(dragged, rowOf(dragged));
                dragged.percent = Math.max(0, Math.min(100, Math.round((e.getX() - r.x) * 100f / r.width)));
            }
            else
                linkEnd = e.getPoint();
            repaint();
        }

        public void mouseReleased(MouseEvent e)
        {
            b bar = dragged;
            dragged = null;
            linkEnd = null;
            if(bar == null)
                return;
            if(mode == 5)
                link(bar, a(e.getX(), e.getY()), e.getX());
            else if(mode == 4 && edge == 3)
                bar.fireChanged();
            else if(bar.start.getTimeInMillis() == oldStart.getTimeInMillis() && bar.end.getTimeInMillis() == oldEnd)
                return;
            else if(mode == 3)
                owner.moved(new o(bar));
            else
                owner.resized(new B(bar, oldStart, bar.start, bar.end));
            repaint();
        }

        /** Makes the link drawn from one bar to another: through the panel when it is an A. */
        private void link(b from, b to, int x)
        {
            if(to == null || to == from)
                return;
            Rectangle rf = area(from, rowOf(from));
            Rectangle rt = area(to, rowOf(to));
            int fromPosition = pressX < rf.x + rf.width / 2 ? 1 : 2;
            int toPosition = x < rt.x + rt.width / 2 ? 1 : 2;
            z link = owner instanceof A ? ((A)owner).a(from, to, fromPosition, toPosition)
                : new z(from, to, fromPosition, toPosition, 1);
            if(link != null)
                link.fireAdded();
        }
    }
}
