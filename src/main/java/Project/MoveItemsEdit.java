package Project;

import shared.data.Item;

import com.uvc.data.GroupFolderData;
import com.uvc.gui.BackgroundTask;
import com.uvc.services.WindowInterface;
import com.uvc.utils.LocaleUtils;

import java.awt.Cursor;

import javax.swing.undo.AbstractUndoableEdit;

import server.task.TaskService;

/**
 * Moves tasks to targetFolder in the background. Undo moves them back to the folder recorded in
 * previousFolder.
 */
class MoveItemsEdit extends AbstractUndoableEdit implements BackgroundTask
{
	private Item[] items;
	private boolean changed;
	private int counter;
	private int targetFolder;
	private int previousFolder;
	private boolean registerUndo;
	final MainPanel panel;
	
	MoveItemsEdit (MainPanel p, Item[] items, int f, boolean registerUndo)
	{
		super ();
		this.panel = p;
		this.items = items;
		this.targetFolder = f;
		this.registerUndo = registerUndo;
		
		this.changed = false;
		this.counter = 0;
		this.previousFolder = 0;
		
		// The wait cursor is set here and cleared in runSwingUpdate.
		p.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
		
		// Drop items that depend on another selected item
		for (int i = 0; i < items.length; i++)
		{
			if (items[i] instanceof ProjectTask)
			{
				com.dlsc.djt.a.a_2 link1 = (com.dlsc.djt.a.a_2) ((ProjectTask) items[i]).attachment;
				if (link1 == null)
					continue;

				for (int j = i + 1; j < items.length; j++)
				{
					if (!(items[j] instanceof ProjectTask))
						continue;

					com.dlsc.djt.a.a_2 link2 = (com.dlsc.djt.a.a_2) ((ProjectTask) items[j]).attachment;
					if (link2 == null)
						continue;

					// When b holds from the earlier to the later task, the later one is dropped.
					// When it holds the other way, the earlier one is dropped and its remaining
					// pairs are skipped.
					if (link1.b ((com.dlsc.djt.b.k_2) link2))
					{
						items[j] = null;
					}
					else if (link2.b ((com.dlsc.djt.b.k_2) link1))
					{
						items[i] = null;
						break;
					}
				}
			}
		}
	}
	
	public void run ()
	{
		Item source = null;
		
		for (int i = 0; i < items.length; i++)
		{
			// Only tasks not already in the target folder are moved. The first is the reference;
			// later ones in another folder or of another user, or read-only ones, are skipped.
			// Every item that is not moved is dropped, so runSwingUpdate and undo take only the
			// moved ones.
			if (items[i] != null && items[i].getFolderCode () != targetFolder &&
				items[i] instanceof ProjectTask)
			{
				if (source == null)
					source = items[i];
				else if (source.getFolderCode () != items[i].getFolderCode () ||
							source.getUserCode () != items[i].getUserCode () ||
							items[i].isReadOnly ())
				{
					items[i] = null;
					continue;
				}
				
				// The moved tasks all come from the first one's folder, and undo uses it as the
				// destination.
				previousFolder = items[i].getFolderCode ();
				if (TaskService.updateTask (panel.globalPool, 
						2,
						items[i].getId (), items[i].getUserCode (),
						items[i].percentage,
						targetFolder, null, null, true))
				{
					changed = true;
				}
				else
					items[i] = null;
			}
			else
				items[i] = null;
		}
	}
	
	public void runSwingUpdate ()
	{
		panel.setCursor (null);
		
		if (changed)
		{
			// The edit built by undo passes false here, so undoing adds no new edit.
			if (registerUndo)
				panel.application.getUndoManager ().addEdit (this);
			
			
			if (items.length > 1)
			{
				String s = MainPanel.describeItems (panel, items);
				panel.sendRealtimeUpdate (
					15,
					0, 0, targetFolder, previousFolder, false, s);
			}
			else
				panel.sendRealtimeUpdate (
					15,
					items[0].getId (), items[0].getUserCode (),
					targetFolder, items[0].getFolderCode (), false, items[0].getName ());
			
			for (int i = 0; i < items.length; i++)
			{
				// The old folder is still set here, so this check picks the same tasks as run. The
				// folder is changed only after the copy is saved.
				if (items[i] != null && items[i].getFolderCode () != targetFolder &&
					items[i] instanceof ProjectTask)
				{
					ProjectTask copy = new ProjectTask ((ProjectTask) items[i]);
					copy.folder = targetFolder;
					panel.saveTask (copy, false, false);
					
					items[i].folder = targetFolder;
					
					WindowInterface dlg = panel.findOpenTaskWindow (copy);
					if (dlg != null)
						dlg.doClose (false);
				}
			}
			// A moved group's tasks go with it on the server: the sheets load the user again.
			panel.refreshScreen (com.uvc.core.RefreshScreenInterface.RefreshType.REFRESHCACHE, null);
			panel.refreshModuleViews ();
		}
	}
	
	public void undo ()
	{
		super.undo ();
		// Undo moves the same items back to previousFolder without registering another edit.
		panel.application.getThreadPool ().invokeInBackground (
				new MoveItemsEdit (this.panel, this.items, this.previousFolder, false));
	}
	
	public void redo ()
	{
		super.redo ();
		// Redo moves the same items to targetFolder again without registering another edit.
		panel.application.getThreadPool ().invokeInBackground (
				new MoveItemsEdit (this.panel, this.items, this.targetFolder, false));
	}
	
	public String getPresentationName ()
	{
		String s = "";
		String f = "";
		
		GroupFolderData ff = panel.findFolder (
				panel.currentUser.getUserCode (), targetFolder);
		
		if (ff != null)
		{
			f = "\"" + ff.toString () + "\"";
		}
		
		s = LocaleUtils.getString ("Resources/LocaleInfo", "Move_to") + " " + f;
		
		// Longer names are cut to 50 characters plus "...".
		if (s.length () > 50)
			s = s.substring (0, 50) + "...";
		
		return s;
	}
}
