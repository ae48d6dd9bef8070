package com.dlsc.djt.a;

import com.dlsc.djt.b.f;
import com.dlsc.djt.b.k_2;

import java.awt.Font;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Stand-in for the chart library's row (com.dlsc.djt.a.a_2): a tree node with children, the bars
 * drawn on its line of the chart and the values of its tree-table columns. Values are kept by
 * column index and can be addressed by column title once the row is in a tree table.
 */
public class a_2 implements k_2, com.dlsc.djt.util.k_2
{
    private String name;
    private a_2 parent;
    private final List<a_2> children = new ArrayList<>();
    /** The bars, null when there are none. */
    protected b[] a_3;
    private Object[] values;
    private final List<ChangeListener> listeners = new ArrayList<>();
    private boolean expanded;
    private boolean editable = true;
    private boolean allowsChildren;
    private f tree;

    public a_2(String name)
    {
        this.name = name;
    }

    public a_2()
    {
    }

    public String getName()
    {
        return name;
    }

    public String toString()
    {
        return name;
    }

    public k_2 a()
    {
        return parent;
    }

    public f a_2()
    {
        return parent != null ? parent.a_2() : tree;
    }

    public k_2[] a_3()
    {
        return children.isEmpty() ? null : children.toArray(new k_2[0]);
    }

    public Object[] a_4()
    {
        return values;
    }

    /** Adds the nodes as children, taking each from where it was. */
    public void a(k_2[] nodes)
    {
        for(k_2 n : nodes)
            add((a_2)n);
        structureChanged();
    }

    /** Removes a child. */
    public void a(k_2 child)
    {
        if(children.remove(child))
            ((a_2)child).parent = null;
        structureChanged();
    }

    /** Adds a child. */
    public void b(a_2 child)
    {
        add(child);
        structureChanged();
    }

    private void add(a_2 child)
    {
        if(child.parent != null)
            child.parent.children.remove(child);
        else if(child.tree != null)
            child.tree.removeRoot(child);
        child.parent = this;
        children.add(child);
    }

    /** True when n is a descendant of this row. */
    public boolean b(k_2 n)
    {
        for(k_2 p = n.a(); p != null; p = p.a())
            if(p == this)
                return true;
        return false;
    }

    public void a(b bar)
    {
        b[] bars = a_3 == null ? new b[1] : java.util.Arrays.copyOf(a_3, a_3.length + 1);
        bars[bars.length - 1] = bar;
        a_3 = bars;
        bar.row = this;
        repaintChart();
    }

    public void b(b bar)
    {
        List<b> bars = new ArrayList<>(a_3 == null ? List.of() : List.of(a_3));
        if(bars.remove(bar))
            bar.row = null;
        a_3 = bars.isEmpty() ? null : bars.toArray(new b[0]);
        repaintChart();
    }

    /** The bars, or null when there are none. */
    public b[] b()
    {
        return a_3;
    }

    /** The first bar, or null. */
    public b b_3()
    {
        return a_3 == null ? null : a_3[0];
    }

    public String b_2()
    {
        return name;
    }

    /** The depth: 0 for a root. */
    public int d()
    {
        return parent == null ? 0 : parent.d() + 1;
    }

    /** Removes all bars. */
    public void d_2()
    {
        if(a_3 != null)
            for(b bar : a_3)
                bar.row = null;
        a_3 = null;
        repaintChart();
    }

    /** Whether the row's cells may be edited (the default). */
    public void f(boolean editable)
    {
        this.editable = editable;
    }

    /** Whether the row may take children when rows are indented. */
    public void a(boolean allowsChildren)
    {
        this.allowsChildren = allowsChildren;
    }

    public boolean f()
    {
        f t = a_2();
        return t != null && t.isSelected(this);
    }

    /** The column the rows are sorted by; the stand-in does not sort, so always -1. */
    public int f_2()
    {
        return -1;
    }

    public boolean h()
    {
        return expanded;
    }

    public int e()
    {
        f t = a_2();
        return t == null ? -1 : t.indexOf(this);
    }

    /** Sets the column values, repainting when asked. */
    public void a(Object[] values, boolean repaint)
    {
        this.values = values;
        if(repaint)
            repaintChart();
    }

    public void a(Object[] values)
    {
        a(values, true);
    }

    /** The value of the column with this title, or null. */
    public Object a(String title)
    {
        f t = a_2();
        int i = t == null ? -1 : t.valueIndex(title);
        return i < 0 || values == null || i >= values.length ? null : values[i];
    }

    public void a(String title, Object value)
    {
        f t = a_2();
        int i = t == null ? -1 : t.valueIndex(title);
        if(i < 0)
            return;
        if(values == null || i >= values.length)
            values = java.util.Arrays.copyOf(values == null ? new Object[0] : values, i + 1);
        values[i] = value;
        repaintChart();
    }

    /** Listeners told with the row as source after the user edited one of its cells. */
    public void b(ChangeListener l)
    {
        listeners.add(l);
    }

    /** Hook: whether a column of this row may be edited. */
    public boolean canSelect(int column)
    {
        return editable;
    }

    /** Hook: the font of the row's name, or null for the table's. */
    public Font getLabelFont()
    {
        return null;
    }

    /** Hook: a bold font for the row's name, or null. */
    public Font getBoldFont()
    {
        return null;
    }

    // ~ Plumbing for the tree table and the chart -----------------------------------------------

    public void setTree(f tree)
    {
        this.tree = tree;
    }

    public void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public boolean allowsChildren()
    {
        return allowsChildren;
    }

    public void fireChanged()
    {
        for(ChangeListener l : new ArrayList<>(listeners))
            l.stateChanged(new ChangeEvent(this));
    }

    /** The chart panel the row is on, or null. */
    E owner()
    {
        f t = a_2();
        return t == null ? null : (E)SwingUtilities.getAncestorOfClass(E.class, t);
    }

    void repaintChart()
    {
        E owner = owner();
        if(owner != null)
            owner.repaint();
    }

    private void structureChanged()
    {
        f t = a_2();
        if(t != null)
            t.refreshRows();
    }
}
