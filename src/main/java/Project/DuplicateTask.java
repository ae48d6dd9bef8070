package Project;

import com.uvc.utils.StringUtils;

import java.awt.event.ActionEvent;

class DuplicateTask implements Runnable
{
	final DuplicateDialog source;
	final ActionEvent event;
	final ProjectTask[] items;
	final MainPanel panel;
	
	DuplicateTask (MainPanel p, DuplicateDialog source, ActionEvent event, 
			ProjectTask[] items)
	{
		this.panel = p;
		this.source = source;
		this.event = event;
		this.items = items;
	}
	
	@Override
	public void run ()
	{
		if (!source.isConfirmed ())
			return;
		
		// The command is "DuplicateAction" followed by user code and folder joined by '_';
		// "DuplicateAction12_3" gives user code 12, folder 3. A malformed command throws.
		String cmd = event.getActionCommand ().substring ("DuplicateAction".length ());
		String[] parts = StringUtils.split (cmd, '_');
		int folderId = Integer.parseInt (parts[1]);
		int userCode = Integer.parseInt (parts[0]);
			
		MainPanel.duplicateTasksAt (panel, items, source.selection, folderId, userCode);
	}
	
}
