package widgets.tree.table;

import com.dlsc.djt.b.k_2;

import javax.swing.Action;
import javax.swing.JPopupMenu;

/**
 * Stand-in for the suite's tree table (widgets.tree.table): the chart library's printable tree
 * table under readable names, with an options action on its header's popup menu.
 */
public class TreeTable extends e.g.a.b
{
    public void setOptionsAction(Action action)
    {
        JPopupMenu menu = new JPopupMenu();
        menu.add(action);
        header().setComponentPopupMenu(menu);
    }

    public k_2[] getRootNodes()
    {
        return d();
    }

    public void expandNode(k_2 node)
    {
        ((com.dlsc.djt.a.a_2)node).setExpanded(true);
        refreshRows();
    }

    public int getRowOffset()
    {
        return e();
    }

    public int getTopInset()
    {
        return j();
    }

    public int getRowHeight()
    {
        return i();
    }

    public int getFirstVisibleRow()
    {
        return f();
    }

    public int getRowCount()
    {
        return g();
    }

    public void clearNodes()
    {
        clearRoots();
    }

    public void refreshTree(boolean layout)
    {
        a(layout);
    }

    /** The column layout, as a() writes it. */
    public String getColumnState()
    {
        return a();
    }

    /** The focused node, or null. */
    public k_2 getSelectedNode()
    {
        return b_2();
    }
}
