/*
 * Shows a ResourcesPanel for one task inside a panel dialog. prepare points the panel at the task
 * and its folder before the window is set up. saveChanges saves the panel's links, and on success
 * marks the last operation as not undoable, saves the task and closes the dialog.
 */
package Project;

import com.uvc.gui.dialog.DialogHandler;

import java.awt.Frame;
import java.awt.event.ComponentEvent;

import javax.swing.JPanel;

class DetailsDialog extends com.uvc.gui.dialog.PanelDialog
{
	final ResourcesPanel item;
	final ProjectTask data;
	final MainPanel panel;
	
	DetailsDialog (MainPanel p, Frame g, boolean col, JPanel itemsO, 
		String title, String str, DialogHandler ser, ResourcesPanel i, ProjectTask data)
	{
		super (g, col, itemsO, title, str, ser);
		this.panel = p;
		this.item = i;
		this.data = data;
	}
	
	@Override
	public void prepare ()
	{
		super.prepare ();
		item.setFolder (data.getId (), panel.findFolder (data.getUserCode (), data.getFolderCode ()));
		item.dispatchEvent (new ComponentEvent (this, ComponentEvent.COMPONENT_SHOWN));
		com.uvc.gui.GuiUtils.initWindow (this, true, true);
	}
	
	public boolean saveChanges ()
	{
		// When saving the links fails, the dialog stays open and false is returned.
		boolean ok = item.saveLinks (true);
		
		if (ok)
		{
			panel.application.getUndoManager ().setLastOperationNotUndoableEdit ();
			panel.saveTask (data, false, true);
			setModified (true);
			closeDialog ();
		}
		
		return ok;
	}
	
}
