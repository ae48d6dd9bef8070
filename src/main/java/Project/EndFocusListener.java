/*
 * Hands focus loss to the dialog's onEndLostFocus; the inherited focusGained does nothing.
 */
package Project;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

	class EndFocusListener extends FocusAdapter {
	final TaskDetailsDialog dialog;

		EndFocusListener(TaskDetailsDialog dialog) {
		this.dialog = dialog;
		}

		@Override
		public void focusLost(FocusEvent e)
		{
			dialog.onEndLostFocus(e);
		}
	}
