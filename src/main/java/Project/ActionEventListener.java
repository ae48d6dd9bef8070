/*
 * Keeps the task dialog's alert date and duration field in step with its start and end date
 * pickers by handling their "ActionEvent" property changes.
 */
package Project;

import com.uvc.utils.TimeSpan;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Property change listener for start and end times
 *
 */
	class ActionEventListener implements PropertyChangeListener {
		final TaskDetailsDialog dialog;

		ActionEventListener(TaskDetailsDialog dialog) {
			this.dialog = dialog;
		} 

		public void propertyChange(PropertyChangeEvent e) {
			if (e.getPropertyName().equals("ActionEvent")) {
				if (e.getSource() == dialog.startPicker) {
					dialog.alertPanel.setDate(dialog.startPicker.getDate(), true);
					// The alert date is set before this check, so it follows the start picker even
					// while updates are suppressed.
					if (dialog.suppressUpdate)
						return;
					dialog.refreshDuration();
				} else
					if (dialog.endPicker.isVisible()) {
						int duration = TimeSpan.daysBetween(dialog.startPicker.getDate().getTime(),
							dialog.endPicker.getDate().getTime());	
						if (duration >= 0)
							dialog.durationField.setValue(new Double(duration));
					}
			}
		}
	}
