package Project;

import Project.queries.SelectUserTaskResources;

// a background thread for storing link records
class LinkUpdateTask implements com.uvc.gui.BackgroundTask {

    /**
     * run sets this flag and runSwingUpdate reads it.
     */
    boolean success;
    int result;
    final int action;
    final TaskLink linkItem;
    final int folderCode;
    final MainPanel mainPanel;

    LinkUpdateTask(MainPanel mainPanel, int action, TaskLink linkItem, int folderCode) {
        this.mainPanel = mainPanel;
        this.action = action;
        this.linkItem = linkItem;
        this.folderCode = folderCode;
        success = false;
        result = 0;
    }

    /**
     * Action 2 deletes; every other action code is passed to storeLink.
     */
    public void run() {
        // perform the update to the object pool
        if (action != 2) {
            success = SelectUserTaskResources.storeLink(mainPanel.globalPool, action, linkItem);
        } else {
            success = SelectUserTaskResources.deleteLink(mainPanel.globalPool, linkItem);
        }
    }

    public void runSwingUpdate() {
        // relay the real-time change
        if (success) {
            // update local list of links
            if (action == 0) {
                // Action 0 adds to relations and 2 removes. Any other action leaves the list
                // unchanged.
                mainPanel.relations.add(linkItem);
            } else if (action == 2) {
                mainPanel.relations.remove(linkItem);
            }
            // Sent only after a successful store or delete, with the folder code as both the
            // folder and the previous folder.
            mainPanel.sendRealtimeUpdate(15, linkItem.taskId,
                    linkItem.userCode, folderCode, folderCode, false, null);
        }
    }
}
