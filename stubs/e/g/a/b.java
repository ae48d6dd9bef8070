package e.g.a;

import java.awt.Font;
import java.awt.Rectangle;

/** Stand-in for the chart library's printable tree table (e.g.a.b): a tree table that can be sized for a print. */
public class b extends com.dlsc.djt.b.f
{
    private Rectangle saved;
    private Font savedFont;

    /** Sizes the table for printing with the given font; a height of 0 restores its own size and font. */
    public void a(int height, Font font, int scale)
    {
        if(height > 0) {
            if(saved == null) {
                saved = getBounds();
                savedFont = table().getFont();
            }
            if(font != null)
                table().setFont(font);
            setBounds(0, 0, getWidth(), height);
        }
        else if(saved != null) {
            table().setFont(savedFont);
            setBounds(saved);
            saved = null;
        }
        validate();
    }
}
