/*
 * Passes every state change it receives to the dialog's onStartDateChanged, which does all of the
 * handling.
 */
package Project;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Forwards state changes to the dialog
 *      
 */
	class StartDateChangeListener implements ChangeListener {
		final TaskDetailsDialog dialog;

		StartDateChangeListener(TaskDetailsDialog dialog) {
			this.dialog = dialog;
		}

		public void stateChanged(ChangeEvent e) {
			dialog.onStartDateChanged(e);
		}
	}
