package ext.gantt.view;

import com.dlsc.djt.a.E;
import com.dlsc.djt.a.L;

/** Stand-in for the suite's Gantt chart view (ext.gantt.view): the chart library's printable chart. */
public class GanttView extends e.g.a.a_2
{
    public GanttView(L model, com.dlsc.djt.b.f tree, E owner)
    {
        super(model, tree, owner);
    }
}
