/*
 * Hands focus loss to the dialog's onStartLostFocus; the inherited focusGained does nothing.
 */
package Project;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

	class StartFocusListener extends FocusAdapter {
	final TaskDetailsDialog dialog;

		StartFocusListener(TaskDetailsDialog dialog) {
		this.dialog = dialog;
		}

		@Override
		public void focusLost(FocusEvent e)
		{
			dialog.onStartLostFocus(e);
		}
	}
