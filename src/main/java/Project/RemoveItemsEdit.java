/*
 * Sends a type 1 update for each task to the server in run, setting changed if any update
 * succeeds. runSwingUpdate then marks the operation as not undoable, saves the tasks when
 * registerUndo is set, or else re-adds them to taskList and tells each matching sheet, and finally
 * sends one realtime update.
 */
package Project;

import com.uvc.gui.BackgroundTask;
import com.uvc.services.WindowInterface;

import javax.swing.undo.AbstractUndoableEdit;

import server.task.TaskService;

class RemoveItemsEdit extends AbstractUndoableEdit implements BackgroundTask
{
	private ProjectTask[] items;
	private boolean changed;
	private boolean registerUndo;
	final MainPanel panel;
	
	RemoveItemsEdit (MainPanel p, ProjectTask[] items, boolean registerUndo)
	{
		super ();
		this.panel = p;
		this.items = items;
		this.changed = false;
		this.registerUndo = registerUndo;
	}
	
	public void run ()
	{
		// Every entry is dereferenced, so the array must not hold null.
		for (int i = 0; i < items.length; i++)
		{
			if (TaskService.updateTask (panel.globalPool, 
						1,
						items[i].getId (), items[i].getUserCode (),
						items[i].taskCode,
						items[i].sortOrder,
						items[i].getName (),
						items[i].getNotes (),
						items[i].getStartDate (), items[i].getEndDate (),
						true))
			{
				changed = true;
			}
		}
	}
	
	public void runSwingUpdate ()
	{
		if (changed)
		{	
			panel.application.getUndoManager ().setLastOperationNotUndoableEdit ();
			int refId = 0;
			int taskType = 0;
			int folderId = 0;
			String name = "";
			
			// With one task its own type, folder and user go into the update; with several all
			// three stay 0 and only the summary text is sent.
			if (items.length == 1)
			{
				taskType = items[0].taskCode;
				folderId = items[0].getFolderCode ();
				refId = items[0].getUserCode ();
				name = items[0].description;
				
				WindowInterface dlg =
					panel.findOpenTaskWindow (items[0]);
				
				if (dlg != null)
					dlg.doClose (false);
				
				if (registerUndo)
					panel.saveTask (items[0], false, false);
			}
			else
			{
				name = MainPanel.describeItems (panel, items);
				
				if (registerUndo)
				{
					for (int i = 0; i < items.length; i++)
						panel.saveTask (items[i], false, false);
				}
			}
			
			if (!registerUndo)
			{
				// Each tab must hold a SheetCardPanel, or the cast throws.
				for (int i = 0; i < panel.tabbedPane.getTabCount (); i++)
				{
					SheetCardPanel sheetCard =
						(SheetCardPanel) panel.tabbedPane.getComponentAt (i);
					
					ResourceTimeLine sheet = sheetCard.getResourceView ();
					
					for (int j = 0; j < items.length; j++)
					{
						// The check runs once per task and per tab, so a task is moved in taskList
						// again for every tab whose folder is listed.
						if (panel.taskFolders.contains (sheet.getFolder ()))
						{
							panel.taskList.remove (items[j]);
							panel.taskList.add (items[j]);
						}
						
						if (items[j].ownerCode == sheet.getUserCode ())
							sheet.onJobChanged (1, items[j]);
					}
				}
			}
			
			panel.sendRealtimeUpdate (
					15,
					taskType, refId, folderId, folderId,
					false, name);
			
			panel.refreshModuleViews ();
		}
	}
}
