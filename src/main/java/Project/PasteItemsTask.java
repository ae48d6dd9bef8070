/*
 * Pastes copies of tasks into a folder in the background. run asks the server to copy each task
 * and sets changed if any copy succeeds. runSwingUpdate then marks the paste as not undoable,
 * sends a realtime update and refreshes the screen for the current project.
 */
package Project;

import shared.data.Item;

import com.uvc.core.RefreshScreenInterface;
import com.uvc.gui.BackgroundTask;

import server.task.TaskService;

class PasteItemsTask implements BackgroundTask
{
	boolean changed;
	int count;
	final Item[] items;
	final int targetId;
	final int folderId;
	final int position;
	final MainPanel panel;
	
	PasteItemsTask (MainPanel p, Item[] items, int id, int folderId, int position)
	{
		this.panel = p;
		this.items = items;
		this.targetId = id;
		this.folderId = folderId;
		this.position = position;
		this.changed = false;
		this.count = 0;
	}
	
	@Override
	public void run ()
	{
		for (int i = 0; i < items.length; i++)
		{
			// Entries that are null, not yet stored (id 0) or not tasks are skipped.
			if (items[i] != null && items[i].getId () != 0 && items[i] instanceof ProjectTask)
			{
				// The server gets a new ProjectTask built from the clipboard item, so the
				// clipboard entry itself is not handed over.
				ProjectTask task = new ProjectTask ((ProjectTask) items[i]);
				if (TaskService.copyTask (panel.globalPool, 0, task, targetId, folderId, position, true))
				{
					changed = true;
				}
			}
		}
	}

	@Override
	public void runSwingUpdate ()
	{
		panel.setCursor (null);
		if (changed)
		{
			panel.application.getUndoManager ().setLastOperationNotUndoableEdit ();
			
			if (items.length > 1)
			{
				String s = MainPanel.describeItems (panel, items);
				panel.sendRealtimeUpdate (15,
						0, 0, position, position, false, s);
			}
			else
				panel.sendRealtimeUpdate (
							15,
							items[0].getId (), items[0].getUserCode (),
							position, position, false, items[0].getName ());
			
			// The screen is reloaded from the cache only when both checks on folderId pass;
			// otherwise only the update is sent.
			if (panel.containsUserCode (folderId, false))
			{
				if (folderId == panel.currentProject.getUserCode ())
				{
					panel.setFilterActive (true, false);
					panel.refreshScreen (
									RefreshScreenInterface.RefreshType.REFRESHCACHE, null);
					panel.refreshModuleViews ();
				}
			}
		}
	}
}
