package com.dlsc.djt.b;

/**
 * Stand-in for the chart library's tree-table column (com.dlsc.djt.b.a_2): a title, a width and
 * the editor of its cells (a TableCellEditor, a text field or a combo box).
 */
public class a_2
{
    String title;
    int width = 75;
    Object editor;
    f table;

    public a_2(String title)
    {
        this.title = title;
    }

    public void b(int width)
    {
        this.width = width;
        if(table != null && table.column(this) != null)
            table.column(this).setPreferredWidth(width);
    }

    public void b(String title)
    {
        this.title = title;
        if(table != null && table.column(this) != null) {
            table.column(this).setHeaderValue(title);
            table.header().repaint();
        }
    }

    /** Display flags; the stand-in draws every column alike, so they change nothing. */
    public void a(int flags)
    {
    }

    public void a(Object editor)
    {
        this.editor = editor;
        if(table != null && table.column(this) != null)
            table.column(this).setCellEditor(f.editor(editor));
    }
}
