package e.g.a;

import com.dlsc.djt.a.L;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * Stand-in for the chart library's time header (e.g.a.c): the column labels of the time model
 * above the chart, as high as the tree table's header. Printable.
 */
public class c extends JComponent
{
    private final L model;
    private final com.dlsc.djt.b.f tree;
    private Rectangle saved;
    private Font savedFont;

    public c(L model, com.dlsc.djt.b.f tree)
    {
        this.model = model;
        this.tree = tree;
    }

    public Dimension getPreferredSize()
    {
        return new Dimension(100, tree.j());
    }

    /** Sizes the header for printing with the given font; a width of 0 restores its own size and font. */
    public void a(int width, int height, Font font, int scale)
    {
        if(width > 0) {
            if(saved == null) {
                saved = getBounds();
                savedFont = getFont();
            }
            setFont(font);
            setBounds(0, 0, width, tree.j());
        }
        else if(saved != null) {
            setFont(savedFont);
            setBounds(saved);
            saved = null;
        }
    }

    /** Scrolls so the date is at the left edge. */
    public void e(Calendar first)
    {
        model.b(first);
    }

    public void paintComponent(Graphics g)
    {
        g.setColor(UIManager.getColor("TableHeader.background"));
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(getFont() != null ? getFont() : UIManager.getFont("TableHeader.font"));
        FontMetrics fm = g.getFontMetrics();
        long[] columns = model.columns(getWidth());
        for(int i = 0; i < columns.length; i++) {
            int x = model.x(columns[i]);
            int width = (i + 1 < columns.length ? model.x(columns[i + 1]) : getWidth()) - x;
            g.setColor(model.borderColor());
            g.drawLine(x, 0, x, getHeight());
            g.setColor(UIManager.getColor("TableHeader.foreground"));
            g.drawString(label(columns[i], width, fm), x + 3, (getHeight() + fm.getAscent() - fm.getDescent()) / 2);
        }
        g.setColor(model.borderColor());
        g.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
    }

    /** The model's format of the column's date, or a shorter label when that does not fit. */
    private String label(long time, int width, FontMetrics fm)
    {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        int unit = model.unit();
        String full = unit == Calendar.HOUR_OF_DAY ? String.format("%02d:00", c.get(Calendar.HOUR_OF_DAY))
            : model.format().format(new Date(time));
        if(fm.stringWidth(full) <= width - 4)
            return full;
        return unit == Calendar.MONTH ? new SimpleDateFormat("MMM").format(new Date(time))
            : Integer.toString(c.get(unit));
    }
}

