/*
 * Deletes or restores tasks, or deletes a resource, as the background side of a DeleteEdit. run
 * makes the server calls and records the outcome in edit.done, message and notifyOwner.
 * runSwingUpdate then reads that state to update the panel, close open task windows, notify the
 * owner and register the edit for undo, so it must run after run. The cursor that
 * DeleteEdit.execute switched to waiting is reset at the end of runSwingUpdate.
 */
package Project;

import Project.service.ResourceService;

import com.uvc.gui.BackgroundTask;
import com.uvc.services.WindowInterface;

import server.task.TaskService;

class DeleteTask implements BackgroundTask
{
	String message;
	boolean notifyOwner;
	/**
	 * One of DeleteEdit's OP_ constants; with any other value run does nothing and runSwingUpdate
	 * only resets the cursor.
	 */
	final int operation;
	final DeleteEdit edit;
	
	DeleteTask (DeleteEdit e, int operation)
	{
		this.edit = e;
		this.operation = operation;
		this.message = "";
		this.notifyOwner = false;
	}
	
	public void run ()
	{
		if (operation == DeleteEdit.OP_DELETE)
		{
			if (edit.items == null)
				return;
			
			for (int i = 0; i < edit.items.length; i++)
			{
				// Null entries are skipped, and a failed delete leaves done as it was, so a single
				// successful delete is enough for runSwingUpdate to act.
				if (edit.items[i] != null && TaskService.deleteTask (edit.panel.globalPool,
						edit.items[i].getId (), edit.items[i].taskCode, 
						edit.items[i].getUserCode (), edit.items[i].ownerCode, true))
				{
					edit.done = true;
					// This is overwritten on each successful delete, so it ends up holding the
					// shared flag of the last task deleted.
					notifyOwner = edit.items[i].isShared ();
					
					if (notifyOwner)
							edit.panel.userPrefs.markChanged (5,
									edit.items[i].getId ());
				}
			}
			
			if (edit.done)
			{
				// The length counts null and failed entries too; with a single entry that entry
				// must be the deleted task, since done is set, so its own id and folder go out in
				// the update.
				if (edit.items.length > 1)
				{
					message = MainPanel.describeItems (edit.panel, edit.items);
					edit.panel.sendRealtimeUpdate (
							15, 
							0, 0, 0, 0,
							true, message);
				}
				else
				{
					edit.panel.sendRealtimeUpdate (
							15,
							edit.items[0].getId (), edit.items[0].getUserCode (),
							edit.items[0].getFolderCode (), edit.items[0].getFolderCode (),
							true, edit.items[0].description);
				}
				
			}
		}
		else if (operation == DeleteEdit.OP_RESTORE)
		{
			for (int i = 0; i < edit.items.length; i++)
			{
				if (edit.items[i] != null && TaskService.restoreTask (edit.panel.globalPool,
						edit.items[i].getId (), edit.items[i].taskCode, 
						edit.items[i].getUserCode (), edit.items[i].getName (),
						true))
				{
					edit.done = true;
				}
			}
			// The summary and the realtime update are sent whether or not any restore succeeded.
			message = MainPanel.describeItems (edit.panel, edit.items);
			edit.panel.sendRealtimeUpdate (
					15,
					0, 0, 0, 0, true, message);
		}
		else if (operation == DeleteEdit.OP_DELETE_RESOURCE)
		{
			if (ResourceService.perform (edit.panel.globalPool, 2,
					edit.resource, false))
			{
				edit.done = true;
			}
		}
	}

	public void runSwingUpdate ()
	{
		// If no server call succeeded, nothing is changed on the panel and only the cursor is
		// reset.
		if (edit.done)
		{
			if (operation == DeleteEdit.OP_RESTORE)
			{
				for (int i = 0; i < edit.items.length; i++)
				{
					if (edit.items[i] != null)
						edit.panel.saveTask (edit.items[i], true, false);
				}
				// A group's tasks come back with it from the server: the sheets load the user again.
				edit.panel.refreshScreen (com.uvc.core.RefreshScreenInterface.RefreshType.REFRESHCACHE, null);
				edit.panel.refreshModuleViews ();
			}
			else if (operation == DeleteEdit.OP_DELETE)
			{
				if (edit.items != null)
				{
					for (int i = 0; i < edit.items.length; i++)
					{
						if (edit.items[i]
								!= null)
						{
							edit.panel.removeTask (edit.items[i], false);
							
							WindowInterface dlg =
								edit.panel.findOpenTaskWindow (edit.items[i]);
							
							if (dlg != null)
								dlg.doClose (false);
						}
					}
					
					// With several tasks the summary built in run is reused as the notification
					// text.
					if (notifyOwner)
					{
						if (edit.items.length > 1)
							edit.panel.userPrefs.notifyChanged (5,
									message, false, true);
						else
							edit.panel.userPrefs.notifyChanged (5,
									edit.items[0].getName (), false, true);
					}
					
					// The edit is registered for undo only after at least one task was deleted, and not
					// when redo deleted them again.
					if (edit.registerUndo)
						edit.panel.application.getUndoManager ().addEdit (edit);
					// The cache still holds a deleted group's tasks; the next load reads the server.
					edit.panel.dataCache.invalidateUser (edit.panel.currentUser.getUserCode ());
					edit.panel.refreshModuleViews ();
				}
			}
			else if (operation == DeleteEdit.OP_DELETE_RESOURCE)
				edit.panel.removeResource (edit.resource, false);
		}
		
		// Reached in every case, so the waiting cursor never outlives the task.
		edit.panel.setCursor (null);
	}
}
