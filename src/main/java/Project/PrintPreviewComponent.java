package Project;

import com.dlsc.djt.a.E;

import e.g.a.b;
import e.g.a.c;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Shape;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JFrame;

/// This class manages the painting of a header/data table/footer to the displayed areas of a document.
class PrintPreviewComponent extends JComponent
{
	private int offsetX, offsetY;
	private int mode;
	private boolean refreshBefore;
	private int scale;
	private E model;
	final MainPanel panel;

	/**
	 * @param offsetX position along the X-axis of the document at which drawing begins
	 *	(the left edge of the PrintPreviewComponent).
	 * @param offsetY position along the Y-axis of the document at which drawing begins
	 *	(the top edge of the PrintPreviewComponent).
	 */
	PrintPreviewComponent (MainPanel p, E m,
					int offsetX, int offsetY, int mode, boolean refreshBeforePrint,
					Dimension previewWindowSize, int scale) 
	{
		super ();
		this.panel = p;
		this.model = m;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.mode = mode;
		this.refreshBefore = refreshBeforePrint;
		this.scale = scale;

		setPreferredSize (previewWindowSize);
		// With double buffering off, painting goes straight to the given Graphics.
		setDoubleBuffered (false);

		// Packing into a frame that is never shown lays the component out, so getWidth and
		// getHeight hold values before it is displayed. The frame is then released.
		JFrame dummyFrame = new JFrame ();
		dummyFrame.getContentPane ().add (this);
		dummyFrame.pack ();
		dummyFrame.dispose ();
	}

	/**
	 * Paints the header, the table and the footer of the model into the visible area.
	 */
	public void paintComponent (Graphics g) 
	{
		if (model == null)
				return;
		
		c t = model.a_5 ();
		b h = (b) model.b ();
		e.g.a.a_2 f = (e.g.a.a_2) model.a_2 ();

		// Read before the header is resized. It is used later as the vertical offset of the
		// footer.
		int fOrigFs = h.j ();

		Font smallerF;
		
		if (model instanceof ProjectTimelinePanel)
			smallerF = ((ProjectTimelinePanel) model).createFont (true, scale);
		else
			smallerF = ((ResourceTimeLine) model).createFont (true, scale);
		
		h.a (offsetY + getHeight (), smallerF, scale);
		f.a (offsetX + getWidth (), offsetY + getHeight(), smallerF, scale);
		t.a (offsetX + getWidth (), getHeight (), smallerF, scale);

		int origRowHeight = h.i ();
		
		// Row height is scaled from 20 for the project timeline and 30 otherwise. At scale 50 that
		// gives 10 or 15. The old height is restored after painting.
		if (model instanceof ProjectTimelinePanel)
			h.f (20 * scale / 100);
		else
			h.f (30 * scale / 100);
		
		h.q ();
		h.k ();
		h.d (0);

		// Mode 1 passes today's date at midnight to the table. Modes other than 0 and 1 change
		// neither model nor date.
		if (mode == 0)
			model.u ();
		else if (mode == 1)
		{
			Calendar cal = Calendar.getInstance ();
			t.e (new GregorianCalendar (
						cal.get (Calendar.YEAR),
						cal.get (Calendar.MONTH),
						cal.get (Calendar.DATE)));
		}
		
		if (refreshBefore)
			panel.expandAllTasks ();
		
		// The parts are painted without double buffering too and switched back at the end.
		t.setDoubleBuffered (false);
		h.setDoubleBuffered (false);
		f.setDoubleBuffered (false);

		Shape origClip = g.getClip ();

		g.translate (-offsetX, -offsetY);
		g.setClip (offsetX, offsetY, getWidth (), getHeight ());

		// Paint the header only while it reaches into the visible area, then the table
		// and, below it, the footer.
		if (offsetX < h.getWidth ()) 
		{
			h.paint (g);
			// The clip now starts 30 pixels left of the header's right edge.
			g.setClip (offsetX + h.getWidth () - 30, offsetY, getWidth () - (h.getWidth () - 30), getHeight ());
		}
		g.translate (h.getWidth (), 0);
		t.paintComponent (g);
		g.translate (0, fOrigFs);
		f.paintComponent (g);

		// Restore original values:
		g.translate (-h.getWidth (), -fOrigFs);
		g.translate (offsetX, offsetY);
		g.setClip (origClip);

		// Undo the size settings made before painting.
		h.a (0, null, 100);
		f.a (0, 0, null, scale);
		t.a (0, 0, null, scale);
		h.f (origRowHeight);
		
		t.setDoubleBuffered (true);
		h.setDoubleBuffered (true);
		f.setDoubleBuffered (true);
	}
}
