package e.g.a;

import com.dlsc.djt.a.E;
import com.dlsc.djt.a.L;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;

/** Stand-in for the chart library's printable chart (e.g.a.a_2): a chart that can be sized for a print. */
public class a_2 extends com.dlsc.djt.a.f
{
    private Rectangle saved;

    public a_2(L model, com.dlsc.djt.b.f tree, E owner)
    {
        super(model, tree, owner);
    }

    /** Sizes the chart for printing; a width of 0 restores its own size. The chart draws no text, so the font is unused. */
    public void a(int width, int height, Font font, int scale)
    {
        if(width > 0) {
            if(saved == null)
                saved = getBounds();
            setBounds(0, 0, width, height);
        }
        else if(saved != null) {
            setBounds(saved);
            saved = null;
        }
    }

    public void paintComponent(Graphics g)
    {
        super.paintComponent(g);
    }
}
