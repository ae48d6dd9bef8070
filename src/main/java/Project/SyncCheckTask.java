package Project;

import tasks.data.TaskItem;

/**
 * Compares category values after the editor closes. It does nothing unless the editor was
 * accepted.
 */
class SyncCheckTask implements Runnable {

    final tasks.CategoryEditor source;
    final MainPanel mainPanel;
    final String[] originalValues;
    final TaskItem[] links;

    SyncCheckTask(MainPanel mainPanel, tasks.CategoryEditor source, String[] originalValues, TaskItem[] links) {
        this.mainPanel = mainPanel;
        this.source = source;
        this.originalValues = originalValues;
        this.links = links;
    }

    public void run() {
        if (!source.isAccepted()) {
            return;
        }
        String[] newValues = source.getCategories();
        for (int i = 0; i < newValues.length; i++) {
            // Null entries count as unchanged. The first difference triggers one update with all
            // new values.
            if (newValues[i] != null && !newValues[i].equals(originalValues[i])) {
                // we actually did receive values and these values are different
                // from the original values, so we need to refresh the view
                mainPanel.applyCategoryNames((shared.items.CalendarItem[]) links, newValues, 113);
                return;
            }
        }
    }
}
