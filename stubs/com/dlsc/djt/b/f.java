package com.dlsc.djt.b;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

/**
 * Stand-in for the chart library's tree table (com.dlsc.djt.b.f): the left part of a chart
 * panel. A table over the rows shown (the roots and the children of expanded nodes), whose
 * first column draws the tree and whose other columns show each row's values. It owns its
 * header (height j()) and scrolls its rows; mouse and key events on the rows reach the
 * listeners registered on this component too. Its constructor does not call updateUI.
 */
public class f extends JComponent
{
    private final List<k_2> roots = new ArrayList<>();
    private final List<k_2> rows = new ArrayList<>();
    private final List<m> listeners = new ArrayList<>();
    a_2[] columns = {new a_2("")};
    private DateFormat format = DateFormat.getDateInstance(DateFormat.SHORT);
    private boolean editable = true;
    private boolean movable = true;
    private boolean horizontalLines = true;
    private Color background = Color.white;
    private Color alternate = Color.white;
    private boolean adjusting;
    /** Set while indent or outdent moves a node, so the rows are rebuilt once, at the end. */
    private boolean frozen;
    private Set<k_2> selection = new HashSet<>();
    private final Model model = new Model();
    private final JTable table = new JTable(model);
    private final JScrollPane scroll = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_NEVER,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

    public f()
    {
        columns[0].width = 200;
        setLayout(new BorderLayout());
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setFillsViewportHeight(true);
        table.setDefaultRenderer(Object.class, new Renderer());
        table.getTableHeader().setReorderingAllowed(false);
        table.getSelectionModel().addListSelectionListener(e -> {
            if(!e.getValueIsAdjusting())
                selectionChanged();
        });
        MouseAdapter mouse = new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                rowMouse(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                rowMouse(e);
            }

            public void mouseClicked(MouseEvent e)
            {
                rowMouse(e);
            }
        };
        table.addMouseListener(mouse);
        table.addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
                for(KeyListener l : getKeyListeners())
                    l.keyPressed(e);
            }

            public void keyReleased(KeyEvent e)
            {
                for(KeyListener l : getKeyListeners())
                    l.keyReleased(e);
            }

            public void keyTyped(KeyEvent e)
            {
                for(KeyListener l : getKeyListeners())
                    l.keyTyped(e);
            }
        });
        scroll.setBorder(null);
        scroll.getViewport().addChangeListener(e -> {
            Point p = scroll.getViewport().getViewPosition();
            for(m l : new ArrayList<>(listeners))
                l.a(p.x, p.y, SwingConstants.VERTICAL);
        });
        addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                for(m l : new ArrayList<>(listeners))
                    l.a(getSize());
            }
        });
        add(scroll);
        applyColumns();
    }

    public void a(m l)
    {
        listeners.add(l);
    }

    /** The format of date values. */
    public void a(DateFormat format)
    {
        this.format = format;
        table.repaint();
    }

    /** Whether cells may be edited. */
    public void k(boolean editable)
    {
        this.editable = editable;
    }

    /** Whether rows may be indented and outdented. */
    public void h(boolean movable)
    {
        this.movable = movable;
    }

    /** Sets the value columns; the tree column stays first. */
    public void a(a_2[] values)
    {
        a_2[] all = new a_2[values.length + 1];
        all[0] = columns[0];
        System.arraycopy(values, 0, all, 1, values.length);
        columns = all;
        applyColumns();
    }

    /** The font of the rows, which the table takes too. */
    public void setFont(Font font)
    {
        super.setFont(font);
        table.setFont(font);
    }

    /** The index of the tree column. */
    public int c()
    {
        return 0;
    }

    public a_2 a(int column)
    {
        return columns[column];
    }

    /** The title of the tree column. */
    public void c(String title)
    {
        columns[0].b(title);
    }

    /** Restores a column layout written by a(): the widths, 0 for a hidden column. */
    public void a(String layout)
    {
        if(layout == null)
            return;
        String[] widths = layout.split(",");
        for(int i = 0; i < widths.length && i < columns.length; i++) {
            int w = Integer.parseInt(widths[i].trim());
            showColumn(i, w > 0);
            if(w > 0)
                table.getColumnModel().getColumn(i).setPreferredWidth(w);
        }
        for(m l : new ArrayList<>(listeners))
            l.a(Arrays.copyOfRange(columns, 1, columns.length));
    }

    /** The column layout: the widths, comma separated. */
    public String a()
    {
        StringJoiner s = new StringJoiner(",");
        for(int i = 0; i < columns.length; i++)
            s.add(Integer.toString(table.getColumnModel().getColumn(i).getWidth()));
        return s.toString();
    }

    public void f(int rowHeight)
    {
        table.setRowHeight(Math.max(1, rowHeight));
        rowsChanged();
    }

    public int i()
    {
        return table.getRowHeight();
    }

    /** Horizontal and vertical grid lines. */
    public void a(boolean horizontal, boolean vertical)
    {
        horizontalLines = horizontal;
        table.setShowHorizontalLines(horizontal);
        table.setShowVerticalLines(vertical);
        table.setIntercellSpacing(new Dimension(vertical ? 1 : 0, horizontal ? 1 : 0));
        rowsChanged();
    }

    /** Selection background. */
    public void b(Color color)
    {
        table.setSelectionBackground(color);
        rowsChanged();
    }

    /** Selection foreground. */
    public void c(Color color)
    {
        table.setSelectionForeground(color);
    }

    /** Grid colour. */
    public void d(Color color)
    {
        table.setGridColor(color);
        rowsChanged();
    }

    /** The children of a node changed. */
    public void e(k_2 node)
    {
        refreshRows();
    }

    /** Makes a node visible: expands its ancestors and scrolls to it. */
    public void d(k_2 node)
    {
        for(k_2 p = node.a(); p != null; p = p.a())
            ((com.dlsc.djt.a.a_2)p).setExpanded(true);
        refreshRows();
        d(rows.indexOf(node));
    }

    /** Rebuilds the rows and the scroll area. */
    public void a(boolean layout)
    {
        refreshRows();
    }

    /** Stops editing, keeping the value typed. */
    public void q()
    {
        if(table.isEditing())
            table.getCellEditor().stopCellEditing();
    }

    /** The index of the focused row, -1 when none. */
    public int b()
    {
        int i = table.getSelectionModel().getLeadSelectionIndex();
        return i >= 0 && i < rows.size() && table.isRowSelected(i) ? i : -1;
    }

    /** The focused node, or null. */
    public k_2 b_2()
    {
        int i = b();
        return i < 0 ? null : rows.get(i);
    }

    /** Clears the selection. */
    public void k()
    {
        table.clearSelection();
    }

    /** Adds a node to the selection. */
    public void a(k_2 node)
    {
        a_2(rows.indexOf(node));
    }

    /** Adds a row to the selection and scrolls to it. */
    public void a_2(int row)
    {
        if(row < 0 || row >= rows.size())
            return;
        table.addRowSelectionInterval(row, row);
        d(row);
    }

    /**
     * Indents (the focused node becomes the last child of the sibling above it) or outdents (it
     * moves to its grandparent) and tells the listeners.
     */
    public void b(boolean indent)
    {
        k_2 node = b_2();
        if(node == null || !movable)
            return;
        k_2 parent = node.a();
        List<k_2> siblings = parent == null ? roots : Arrays.asList(parent.a_3());
        int i = siblings.indexOf(node);
        com.dlsc.djt.a.a_2 target = indent && i > 0 ? (com.dlsc.djt.a.a_2)siblings.get(i - 1)
            : !indent && parent != null ? (com.dlsc.djt.a.a_2)parent.a() : null;
        if(indent ? target == null || !target.allowsChildren() : parent == null)
            return;
        frozen = true;
        try {
            if(parent == null)
                removeRoot(node);
            else
                parent.a(node);
            if(target == null)
                addRoot(node);
            else {
                target.setExpanded(true);
                target.a(new k_2[] {node});
            }
        }
        finally {
            frozen = false;
        }
        refreshRows();
        a(node);
        for(m l : new ArrayList<>(listeners))
            l.a(new k_2[] {node});
    }

    /** The root nodes. */
    public k_2[] d()
    {
        return roots.toArray(new k_2[0]);
    }

    /** Expands a node and all below it. */
    public void f(k_2 node)
    {
        ((com.dlsc.djt.a.a_2)node).setExpanded(true);
        k_2[] children = node.a_3();
        if(children != null)
            for(k_2 c : children)
                f(c);
        refreshRows();
    }

    /** Scrolls to a row. */
    public void d(int row)
    {
        if(row >= 0)
            table.scrollRectToVisible(table.getCellRect(row, 0, true));
    }

    /** The scroll offset within the first row shown. */
    public int e()
    {
        return scroll.getViewport().getViewPosition().y % i();
    }

    /** The height of the header above the rows. */
    public int j()
    {
        return table.getTableHeader().getPreferredSize().height;
    }

    /** The first row shown. */
    public int f()
    {
        return scroll.getViewport().getViewPosition().y / i();
    }

    /** The number of rows shown. */
    public int g()
    {
        return rows.size();
    }

    // ~ Plumbing for the rows, the chart panel and the printing layer ---------------------------

    public void addRoot(k_2 node)
    {
        roots.add(node);
        ((com.dlsc.djt.a.a_2)node).setTree(this);
        refreshRows();
    }

    public void removeRoot(k_2 node)
    {
        roots.remove(node);
        ((com.dlsc.djt.a.a_2)node).setTree(null);
        refreshRows();
    }

    public void clearRoots()
    {
        for(k_2 r : d())
            removeRoot(r);
    }

    /** Rebuilds the rows shown from the roots, keeping the selection. */
    public void refreshRows()
    {
        if(frozen)
            return;
        List<k_2> selected = new ArrayList<>(selection);
        k_2 focused = b_2();
        adjusting = true;
        rows.clear();
        for(k_2 r : roots)
            collect(r);
        model.fireTableDataChanged();
        for(k_2 n : selected)
            if(n != focused && rows.contains(n))
                table.addRowSelectionInterval(rows.indexOf(n), rows.indexOf(n));
        if(focused != null && rows.contains(focused))
            table.addRowSelectionInterval(rows.indexOf(focused), rows.indexOf(focused));
        adjusting = false;
        selectionChanged();
        rowsChanged();
    }

    private void collect(k_2 node)
    {
        rows.add(node);
        k_2[] children = node.a_3();
        if(node.h() && children != null)
            for(k_2 c : children)
                collect(c);
    }

    private void rowsChanged()
    {
        revalidate();
        repaint();
        firePropertyChange("rows", null, null);
    }

    public boolean isSelected(k_2 node)
    {
        int i = rows.indexOf(node);
        return i >= 0 && table.isRowSelected(i);
    }

    public int indexOf(k_2 node)
    {
        return rows.indexOf(node);
    }

    public k_2 row(int i)
    {
        return rows.get(i);
    }

    /** The index among a row's values of the column with this title, -1 when there is none. */
    public int valueIndex(String title)
    {
        for(int i = 1; i < columns.length; i++)
            if(columns[i].title != null && columns[i].title.equals(title))
                return i - 1;
        return -1;
    }

    public void rowColors(Color background, Color alternate)
    {
        this.background = background;
        this.alternate = alternate;
        rowsChanged();
    }

    /** The background of a row as the table paints it. */
    public Color rowColor(int row)
    {
        return table.isRowSelected(row) ? table.getSelectionBackground() : row % 2 == 0 ? background : alternate;
    }

    public boolean horizontalLines()
    {
        return horizontalLines;
    }

    public Color gridColor()
    {
        return table.getGridColor();
    }

    public JViewport viewport()
    {
        return scroll.getViewport();
    }

    public JTableHeader header()
    {
        return table.getTableHeader();
    }

    protected JTable table()
    {
        return table;
    }

    void applyColumns()
    {
        model.fireTableStructureChanged();
        for(int i = 0; i < columns.length; i++) {
            columns[i].table = this;
            TableColumn c = table.getColumnModel().getColumn(i);
            c.setHeaderValue(columns[i].title);
            c.setPreferredWidth(columns[i].width);
            c.setCellEditor(editor(columns[i].editor));
        }
        table.getTableHeader().repaint();
    }

    /** The table column of a column, or null when it is not this table's. */
    TableColumn column(a_2 column)
    {
        int i = Arrays.asList(columns).indexOf(column);
        return i < 0 ? null : table.getColumnModel().getColumn(i);
    }

    static TableCellEditor editor(Object editor)
    {
        if(editor instanceof JTextField)
            return new DefaultCellEditor((JTextField)editor);
        if(editor instanceof JComboBox)
            return new DefaultCellEditor((JComboBox)editor);
        return (TableCellEditor)editor;
    }

    boolean isColumnShown(int i)
    {
        return table.getColumnModel().getColumn(i).getMaxWidth() > 0;
    }

    void showColumn(int i, boolean show)
    {
        TableColumn c = table.getColumnModel().getColumn(i);
        if(show == isColumnShown(i))
            return;
        c.setMinWidth(0);
        c.setMaxWidth(show ? Integer.MAX_VALUE : 0);
        c.setPreferredWidth(show ? columns[i].width : 0);
    }

    private void selectionChanged()
    {
        if(adjusting)
            return;
        Set<k_2> now = new HashSet<>();
        for(int i : table.getSelectedRows())
            now.add(rows.get(i));
        Set<k_2> before = selection;
        selection = now;
        for(k_2 n : before)
            if(!now.contains(n))
                for(m l : new ArrayList<>(listeners))
                    l.a(n, false);
        for(k_2 n : now)
            if(!before.contains(n))
                for(m l : new ArrayList<>(listeners))
                    l.a(n, true);
    }

    /** Toggles a node on its expander, then tells the row listeners and this component's. */
    private void rowMouse(MouseEvent e)
    {
        int row = table.rowAtPoint(e.getPoint());
        k_2 node = row < 0 ? null : rows.get(row);
        if(node != null && e.getID() == MouseEvent.MOUSE_PRESSED && table.columnAtPoint(e.getPoint()) == 0
            && node.a_3() != null) {
            int x = e.getX() - table.getCellRect(row, 0, false).x - indent(node);
            if(x >= 0 && x < 16) {
                ((com.dlsc.djt.a.a_2)node).setExpanded(!node.h());
                refreshRows();
            }
        }
        if(node != null)
            for(m l : new ArrayList<>(listeners))
                l.a(node, e);
        dispatchEvent(javax.swing.SwingUtilities.convertMouseEvent(table, e, this));
    }

    private static int indent(k_2 node)
    {
        int depth = 0;
        for(k_2 p = node.a(); p != null; p = p.a())
            depth++;
        return 4 + 16 * depth;
    }

    /** The rows and their values. */
    private final class Model extends AbstractTableModel
    {
        public int getRowCount()
        {
            return rows.size();
        }

        public int getColumnCount()
        {
            return columns.length;
        }

        public String getColumnName(int column)
        {
            return columns[column].title;
        }

        public Object getValueAt(int row, int column)
        {
            Object[] v = rows.get(row).a_4();
            return column == 0 ? rows.get(row) : v != null && column - 1 < v.length ? v[column - 1] : null;
        }

        public boolean isCellEditable(int row, int column)
        {
            return editable && column > 0 && columns[column].editor != null
                && ((com.dlsc.djt.a.a_2)rows.get(row)).canSelect(column);
        }

        /** Stores the value and tells the row's listeners. */
        public void setValueAt(Object value, int row, int column)
        {
            com.dlsc.djt.a.a_2 node = (com.dlsc.djt.a.a_2)rows.get(row);
            Object[] v = node.a_4();
            v = Arrays.copyOf(v == null ? new Object[0] : v, Math.max(column, v == null ? 0 : v.length));
            v[column - 1] = value;
            node.a(v);
            node.fireChanged();
        }
    }

    /** Draws the tree column (indent, expander, name) and formats dates; alternates backgrounds. */
    private final class Renderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column)
        {
            Object shown = value instanceof Calendar ? format.format(((Calendar)value).getTime()) : value;
            super.getTableCellRendererComponent(t, shown, selected, focus, row, column);
            if(!selected)
                setBackground(row % 2 == 0 ? background : alternate);
            setIcon(null);
            setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
            if(column == 0) {
                com.dlsc.djt.a.a_2 node = (com.dlsc.djt.a.a_2)value;
                Icon icon = node.a_3() == null ? null
                    : UIManager.getIcon(node.h() ? "Tree.expandedIcon" : "Tree.collapsedIcon");
                setText(node.getName());
                setIcon(icon);
                setBorder(BorderFactory.createEmptyBorder(0, indent(node) + (icon == null ? 16 : 16 - icon.getIconWidth()), 0, 0));
                Font font = node.getBoldFont() != null ? node.getBoldFont() : node.getLabelFont();
                if(font != null)
                    setFont(font);
            }
            return this;
        }
    }
}
