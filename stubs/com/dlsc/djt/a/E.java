package com.dlsc.djt.a;

import com.dlsc.djt.b.k_2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JViewport;

/**
 * Stand-in for the chart library's chart panel (com.dlsc.djt.a.E): the tree table on the left,
 * the time header above the chart on the right, row beside row, with one vertical scroll and a
 * time scroll bar in days. The constructor takes the parts from the subclass's factories in this
 * order: tree table, time model (a year from today, day steps), chart. The component name is the
 * title.
 */
public abstract class E extends JPanel
{
    private static final long DAY = 24L * 60 * 60 * 1000;
    private com.dlsc.djt.b.f tree;
    private L model;
    private f chart;
    private e.g.a.c header;
    private final JScrollBar time = new JScrollBar(JScrollBar.HORIZONTAL);
    private boolean syncing;
    private final List<q> movedListeners = new ArrayList<>();
    private final List<C> resizedListeners = new ArrayList<>();

    public E(String name)
    {
        setName(name);
        tree = a_12();
        long now = System.currentTimeMillis();
        model = a(null, null, now, now + 365 * DAY, DAY);
        chart = a(model, tree, this);
        header = new e.g.a.c(model, tree);
        JScrollPane right = new JScrollPane(chart, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        right.setColumnHeaderView(header);
        right.setBorder(null);
        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(right);
        rightPanel.add(time, BorderLayout.SOUTH);
        JPanel leftPanel = new JPanel(new BorderLayout());
        leftPanel.add(tree);
        leftPanel.add(Box.createVerticalStrut(time.getPreferredSize().height), BorderLayout.SOUTH);
        setLayout(new BorderLayout());
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel));
        // The tree's rows follow the chart's vertical scroll bar and the other way round.
        JScrollBar bar = right.getVerticalScrollBar();
        JViewport rows = tree.viewport();
        bar.getModel().addChangeListener(e -> {
            if(rows.getViewPosition().y != bar.getValue())
                rows.setViewPosition(new java.awt.Point(rows.getViewPosition().x, bar.getValue()));
        });
        rows.addChangeListener(e -> bar.setValue(rows.getViewPosition().y));
        rows.getParent().addMouseWheelListener(e -> bar.setValue(bar.getValue() + e.getUnitsToScroll() * bar.getUnitIncrement(1)));
        tree.addPropertyChangeListener("rows", e -> {
            chart.revalidate();
            header.revalidate();
            chart.repaint();
        });
        model.addChangeListener(e -> {
            syncTime();
            chart.repaint();
            header.repaint();
        });
        time.addAdjustmentListener(e -> {
            if(!syncing)
                model.e(model.h() + time.getValue() * DAY);
        });
        chart.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                syncTime();
            }
        });
    }

    /** Factory of the tree table. */
    protected abstract com.dlsc.djt.b.f a_12();

    /** Factory of the time model; start may be null, then t0 to t1 in steps of step ms is the range. */
    protected abstract L a(Calendar start, Calendar end, long t0, long t1, long step);

    /** Factory of the chart. */
    protected abstract f a(L model, com.dlsc.djt.b.f tree, E owner);

    /** Releases the panel: stops the time model's now-line timer. */
    public void a_3()
    {
        model.a(false, 0);
    }

    public L a()
    {
        return model;
    }

    /** The chart. */
    public f a_2()
    {
        return chart;
    }

    /** The root rows. */
    public a_2[] a_4()
    {
        k_2[] roots = tree.d();
        return java.util.Arrays.copyOf(roots, roots.length, a_2[].class);
    }

    /** The time header. */
    public e.g.a.c a_5()
    {
        return header;
    }

    public com.dlsc.djt.b.f b()
    {
        return tree;
    }

    /** Removes all rows. */
    public void o()
    {
        tree.clearRoots();
    }

    /** Scrolls the time so the earliest bar starts near the left edge. */
    public void u()
    {
        long first = Long.MAX_VALUE;
        for(k_2 r : tree.d())
            first = Math.min(first, earliest(r));
        if(first != Long.MAX_VALUE)
            model.e(first - DAY);
    }

    private static long earliest(k_2 node)
    {
        long first = Long.MAX_VALUE;
        b[] bars = ((a_2)node).b();
        if(bars != null)
            for(b bar : bars)
                if(bar.start != null)
                    first = Math.min(first, bar.start.getTimeInMillis());
        k_2[] children = node.a_3();
        if(children != null)
            for(k_2 c : children)
                first = Math.min(first, earliest(c));
        return first;
    }

    public void a(q l)
    {
        movedListeners.add(l);
    }

    public void a(C l)
    {
        resizedListeners.add(l);
    }

    /** Background and alternate background of the rows. */
    public void a(Color background, Color alternate)
    {
        tree.rowColors(background, alternate);
    }

    /** Adds a root row. */
    public void a(a_2 row)
    {
        if(row instanceof com.dlsc.djt.a.c.d)
            ((com.dlsc.djt.a.c.d)row).a = model;
        tree.addRoot(row);
    }

    /** Removes a root row; the rows shown are rebuilt either way, so the flag changes nothing. */
    public void a(a_2 row, boolean refresh)
    {
        tree.removeRoot(row);
    }

    // ~ Plumbing for the chart -------------------------------------------------------------------

    void moved(o event)
    {
        for(q l : new ArrayList<>(movedListeners))
            l.a(event);
    }

    void resized(B event)
    {
        for(C l : new ArrayList<>(resizedListeners))
            l.a(event);
    }

    /** Sets the time scroll bar from the model: value = days from the model's start. */
    private void syncTime()
    {
        long start = model.h();
        int value = (int)Math.floorDiv(model.n() - start, DAY);
        int visible = (int)Math.max(1, (model.time(chart.getWidth()) - model.n()) / DAY);
        syncing = true;
        time.setValues(value, visible, Math.min(0, value), Math.max((int)((model.end() - start) / DAY), value) + visible);
        syncing = false;
    }
}
