package Project;

import com.uvc.gui.OperationHandler;
import com.uvc.utils.LocaleUtils;

import java.awt.Cursor;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Undoable delete of tasks or of a resource. The work runs in a background DeleteTask, which adds
 * this edit to the undo manager after a successful delete.
 */
class DeleteEdit extends AbstractUndoableEdit implements OperationHandler
{
	ProjectTask[] items;
	Resource resource;
	boolean done = false;
	boolean registerUndo = true;
	
	static final int OP_DELETE = 1;
	static final int OP_DELETE_RESOURCE = 2;
	static final int OP_RESTORE = 3;
	static final int UNDO_MARKER = 100;
	
	final MainPanel panel;
	
	DeleteEdit (MainPanel p, ProjectTask[] items)
	{
		super ();
		this.panel = p;
		this.items = items;
	}
	
	DeleteEdit (MainPanel p, Resource r)
	{
		super ();
		this.panel = p;
		this.items = null;
		this.resource = r;
	}
	
	public void execute (int operation, int markerId)
	{
		// Only marker 0 and UNDO_MARKER, which undo and redo use, start the background work. Other
		// markers are ignored.
		if (markerId == 0 || markerId == UNDO_MARKER)
		{
			panel.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
			panel.application.getThreadPool ().invokeInBackground (
					new DeleteTask (this, operation));
		}
	}
	
	public void undo ()
	{
		// Undo runs OP_RESTORE on a new edit over the same tasks, restoring them in the
		// background.
		super.undo ();
		(new DeleteEdit (this.panel, this.items)).execute (OP_RESTORE, 
				UNDO_MARKER);
	}
	
	public void redo ()
	{
		// Redo deletes the same tasks again on a new edit, which is not registered for undo.
		super.redo ();
		DeleteEdit edit = new DeleteEdit (this.panel, this.items);
		edit.registerUndo = false;
		edit.execute (OP_DELETE, UNDO_MARKER);
	}
	
	public String getPresentationName ()
	{
		String s = "";
		
		if (items != null && items[0] != null)
			s = "\"" + items[0].toString () + "\"";
		
		s = LocaleUtils.getString ("Resources/MainPackage/LocaleInfo", "Delete") + " " + s;
		
		// Longer names are cut to 50 characters plus "...", so 60 characters become 53.
		if (s.length () > 50)
			s = s.substring (0, 50) + "...";
		
		return s;
	}
}
