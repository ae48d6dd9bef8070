/*
 * Builds a task mail for the given item on a background thread. On the UI thread it then applies
 * categories to that item through the main panel and restores the default cursor.
 */
package Project;

import tasks.data.TaskItem;

import java.awt.Frame;

class ResultUpdateTask implements com.uvc.gui.BackgroundTask {

    mail.builder.TaskMailBuilder sender;
    final TaskItem link;
    final Frame frame;
    final MainPanel mainPanel;

    ResultUpdateTask(MainPanel mainPanel, TaskItem link, Frame frame) {
        this.mainPanel = mainPanel;
        this.link = link;
        this.frame = frame;
        sender = new mail.builder.TaskMailBuilder(mainPanel.application);
    }

    public void run() {
        // create the mail message
        sender.build(link.getKind(), link.getId(), link.getUserCode(), link.getFolderCode());
    }

    /**
     * The item is cast to a CalendarItem and wrapped in a one-element array for applyCategories,
     * together with the frame.
     */
    public void runSwingUpdate() {
        // apply the categories
        mainPanel.applyCategories(new shared.items.CalendarItem[]{(shared.items.CalendarItem) link}, frame);
        // clean up
        mainPanel.setCursor(null);
    }
}
