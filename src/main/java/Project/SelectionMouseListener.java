package Project;

import com.dlsc.djt.a.b;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectionMouseListener extends MouseAdapter
{
	final ProjectTimelinePanel owner;

	SelectionMouseListener (ProjectTimelinePanel p)
	{
		this.owner = p;
	}

	public void mousePressed (MouseEvent e)
	{
		// Double clicks are left to mouseClicked, which opens the task window.
		if (e.getClickCount () == 2)
			return;

		// Look up the cell under the mouse:
		java.awt.Point p = e.getPoint ();
		owner.selectedCell = owner.a_2 ().a (p.x, p.y);
		if (owner.selectedCell != null)
		{
			if (owner.selectedCell.a () instanceof TaskRow)
			{
				// A row was hit: clear the previous selection and select this row;
				// with the left button down the row's selection is toggled instead:
				owner.a_2 ().d ();
				owner.selectedNode = null;
				owner.b ().k ();

				owner.selectedNode = (TaskRow) owner.selectedCell.a ();

				if ((e.getModifiers () & MouseEvent.BUTTON1_MASK) == 0)
					owner.selectedCell.c ();
				else
				{
					if (owner.selectedCell.k ())
						owner.selectedNode = null;
				}
				
				owner.mainPanel.updateToolbarState ();
			}
		}
		else
		{
			// No cell was hit: remember the link under the mouse, or none:
			com.dlsc.djt.a.z link = 
				owner.a_2().a_2(p.x, p.y);
			// A hit on another kind of link leaves selectedLink unchanged, and a miss clears it.
			if (link == null || link instanceof LinkView)
			{
				owner.selectedLink = (LinkView) link;
			}
		}
		
		// The popup is checked on both press and release, since the popup trigger event differs
		// between platforms.
		owner.mainPanel.showTaskPopup (e);
	}

	public void mouseReleased (MouseEvent e)
	{
		owner.mainPanel.showTaskPopup (e);
	}

	public void mouseClicked (MouseEvent e)
	{
		if (e.getClickCount () == 2)
		{
			java.awt.Point p = e.getPoint ();
			b cell = owner.a_2 ().a (p.x, p.y);
			if (cell != null)
			{
				// Every double-clicked cell must hold a TaskRow, or this cast fails.
				TaskRow row = (TaskRow) cell.a ();
				owner.mainPanel.openTaskWindow (row.task, 
								5, owner.getUserCode (), 
								owner.getFolderCode (), 0, null);
			}
		}
	}
}
