package Project;

import com.dlsc.djt.a.b;
import com.dlsc.djt.a.z;

import java.awt.Color;

/** A relation drawn on the timeline: a chart link between the bars of its two tasks. */
final class LinkView extends z
{
    /** The relation the link shows. */
    TaskLink attachment;

    /** Positions: 0 automatic, 1 bar start, 2 bar end; style 1 draws a straight line. */
    LinkView(TaskLink link, b from, b to, int fromPosition, int toPosition, int style, Color color)
    {
        super(from, to, fromPosition, toPosition, style);
        attachment = link;
        setColor(color);
    }

    /** The bar of the predecessor task. */
    b getSourceNode()
    {
        return a();
    }

    /** Deletes the link from the chart; the panels hear of it. */
    void removeLink()
    {
        a_2();
    }

    void setColor(Color color)
    {
        setForeground(color);
    }
}
