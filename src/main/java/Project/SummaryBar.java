package Project;

import com.dlsc.djt.a.b;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Calendar;

/**
 * The bar of a container task: from the earliest start to the latest end of the bars given
 * (the bars of its children). Drawn as a bracket, or as a full bar when asked.
 */
final class SummaryBar extends b
{
    private final boolean filled;

    SummaryBar(String title, b[] bars, boolean filled)
    {
        super(title, bound(bars, true), bound(bars, false));
        this.filled = filled;
    }

    /** The earliest start or the latest end (a bar without an end ends at its start), or null. */
    private static Calendar bound(b[] bars, boolean first)
    {
        Calendar bound = null;
        for(b bar : bars) {
            Calendar date = first || bar.b() == null ? bar.a_2() : bar.b();
            if(date != null && (bound == null || (first ? date.before(bound) : date.after(bound))))
                bound = date;
        }
        return bound == null ? null : (Calendar)bound.clone();
    }

    protected void paintBar(Graphics2D g, Rectangle r)
    {
        if(filled) {
            super.paintBar(g, r);
            return;
        }
        int thickness = r.height / 3;
        g.setColor(getForeground());
        g.fillRect(r.x, r.y, r.width, thickness);
        g.fillPolygon(new int[] {r.x, r.x + thickness, r.x}, new int[] {r.y, r.y + thickness, r.y + 2 * thickness}, 3);
        g.fillPolygon(new int[] {r.x + r.width, r.x + r.width - thickness, r.x + r.width}, new int[] {r.y, r.y + thickness, r.y + 2 * thickness}, 3);
    }
}
