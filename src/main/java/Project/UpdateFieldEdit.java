/*
 * Changes one field on a set of tasks, or creates a task when the first item has no server id yet.
 * run makes the server call and, for a field update, stores each task's previous value in
 * oldValues. runSwingUpdate, which must follow run, registers the edit for undo, refreshes open
 * task windows, saves the tasks and sends a realtime update. undo and redo each start a new
 * unregistered edit that writes oldValues or values again in the background.
 */
package Project;

import shared.Approver;
import shared.Requirement;
import shared.data.Item;

import com.uvc.core.RefreshScreenInterface;
import com.uvc.gui.BackgroundTask;
import com.uvc.services.WindowInterface;
import com.uvc.utils.LocaleUtils;
import com.uvc.utils.NumberUtils;

import java.awt.Cursor;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.undo.AbstractUndoableEdit;

import server.request.RequestData;
import server.request.TaskRequest;
import server.task.TaskService;

class UpdateFieldEdit extends AbstractUndoableEdit implements BackgroundTask
{
	private Item[] items;
	private String[] values;
	private String[] oldValues;
	private int fieldType;
	/**
	 * Set once the new-task path reaches the server request; it keeps that edit out of the undo
	 * history and is passed to saveTask.
	 */
	private boolean executed = false;
	private boolean registerUndo;
	private boolean succeeded = false;
	final MainPanel panel;
	
	UpdateFieldEdit (MainPanel p, Item[] items, String[] values, int fieldType, boolean registerUndo)
	{
		super ();
		this.panel = p;
		this.items = items;
		this.values = values;
		this.fieldType = fieldType;
		this.registerUndo = registerUndo;
				
		p.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
	}
	
	public void run ()
	{
		// Id 0 marks a task not yet on the server; only items[0] is checked, and it must then be a
		// ProjectTask.
		if (items[0].getId () == 0)
		{
			ProjectTask pt = (ProjectTask) items[0];
			
			if (!panel.application.getUserPreferenceData (
					).checkAvailableSpace (15,
							pt.ownerCode, true, true))
			{
				// Returning here leaves succeeded false, so runSwingUpdate only resets the cursor.
				return;
			}
			
			// Rebuilding the calendar from year, month and day sets the start date to today with
			// the time at midnight.
			Calendar cal = Calendar.getInstance ();
			GregorianCalendar gcal = new GregorianCalendar (
					cal.get (Calendar.YEAR),
					cal.get (Calendar.MONTH),
					cal.get (Calendar.DATE));
			pt.setStartDate (gcal.getTime ());
			
			TaskRequest grpHandle = new TaskRequest (panel.application);
			RequestData aRequester = grpHandle.data;
			Requirement aRequired = grpHandle.requirement;
			Approver aApprover = grpHandle.approver;
			
			aRequester.senderId = panel.globalPool.getUserIDCode ();
			aRequester.taskUid = pt.taskCode;
			aRequester.title = values[0];
			aRequester.taskName = pt.getName ();
			aRequester.ownerId = panel.globalPool.getUserIDCode ();
			aRequester.type = 1;		
			
			executed = true;
			
			if (TaskService.submitRequest (panel.globalPool, grpHandle, true, 
					panel.currentUser.getUserCode (), true))
			{	
				// The id the server gave the request becomes the task's code.
				pt.taskCode = aRequester.taskId;
				pt.setCreationDate (Calendar.getInstance ().getTime ());
			}
			else
				return;
			
			succeeded = true;
		}
		else
		{
			succeeded = TaskService.updateFields (panel.globalPool, fieldType, items, values, true);
			if (succeeded)
			{
				// oldValues is indexed like values, so items must be at least as long as values.
				// Entries stay null where the value is null or the item is not a task, and undo
				// then passes those nulls on, which both loops skip. Example: fieldType 111 with
				// value "3" on a task whose priority is 1 stores "1".
				oldValues = new String[values.length];
				
				for (int i = 0; i < oldValues.length; i++)
				{
					if (items[i] instanceof ProjectTask && values[i] != null)
					{
						ProjectTask task = (ProjectTask) items[i];
						if (fieldType == 110)
						{
							oldValues[i] = task.description;
							task.description = values[i];
						}
						else if (fieldType == 111)
						{
							oldValues[i] = Integer.toString (task.priority);
							task.priority = (short)
									NumberUtils.toInt (values[i], 0);
						}
						else if (fieldType == 112)
						{
							oldValues[i] = Integer.toString (task.status);
							task.status = NumberUtils.toInt (values[i], 0);
						}
						else if (fieldType == 113)
						{
							oldValues[i] = task.tag;
							task.tag = values[i];
						}
						else if (fieldType == 115)
						{
							// Progress is kept for undo as it was, so 42.7 is restored as 42.7.
							oldValues[i] = Float.toString (task.percentage);
							// Float.parseFloat throws NumberFormatException on text that is not a
							// number, after the server has already been updated.
							task.percentage = Float.parseFloat (values[i]);
						}
						else if (fieldType == 117)
						{
							oldValues[i] = Integer.toString (task.source);
							task.source = NumberUtils.toInt (values[i], 0);
						}
					}
				}
			}
		}
	}
	
	public void runSwingUpdate ()
	{
		if (succeeded)
		{
			// Only field updates are registered; a task created through the new-task path is not.
			if (registerUndo && !executed)
			{
				panel.application.getUndoManager ().addEdit (this);
			}
			
			for (int i = 0; i < values.length; i++)
			{
				if (items[i] instanceof ProjectTask && values[i] != null)
				{
					ProjectTask task = (ProjectTask) items[i];
					
					WindowInterface dlg = panel.findOpenTaskWindow (
							task);
					
					if (dlg != null)
					{
						((TaskDetailsDialog) dlg.getDetailPanel ()).updateField (
								fieldType, values[i]);
					}
					
					// The description is saved on the task itself with the executed flag; other
					// fields are saved through a copy.
					if (fieldType == 110)
						panel.saveTask (task, executed, true);
					else
					{
						ProjectTask copy = new ProjectTask (task);
						panel.saveTask (copy, false, false);
					}
				}
			}
			
			if (items.length > 1)
			{
				String s = MainPanel.describeItems (panel, items);
				panel.sendRealtimeUpdate (
					15,
					0, 0, 0, 0, false, s);
			}
			else
				panel.sendRealtimeUpdate (
					15,
					items[0].getId (), items[0].getUserCode (),
					items[0].getFolderCode (), 0, false, items[0].getName ());
			
			panel.refreshModuleViews ();
			panel.refreshScreen (RefreshScreenInterface.RefreshType.NORMAL, null);
		}
		
		// Reached in every case, resetting the waiting cursor set in the constructor.
		panel.setCursor (null);
	}
	
	public void undo ()
	{
		// undo is only available after runSwingUpdate registered the edit, which needs succeeded,
		// so oldValues was filled by then.
		super.undo ();
		panel.application.getThreadPool ().invokeInBackground (
				new UpdateFieldEdit (this.panel, this.items, oldValues, 
						this.fieldType, false));
	}
	
	public void redo ()
	{
		super.redo ();
		// Redo writes the values again through a new background edit.
		panel.application.getThreadPool ().invokeInBackground (
				new UpdateFieldEdit (this.panel, this.items, this.values, 
						this.fieldType, false));
	}
	
	public String getPresentationName ()
	{
		String s = "";
		
		if (items != null && items[0] != null)
			s = "\"" + items[0].toString () + "\"";
		
		s = LocaleUtils.getString ("Resources/MainPackage/LocaleInfo", "Update") + " " + s;
		
		// A name longer than 50 characters is cut to 50 and "..." is added, so 60 characters
		// become 53.
		if (s.length () > 50)
			s = s.substring (0, 50) + "...";
		
		return s;
	}
}
