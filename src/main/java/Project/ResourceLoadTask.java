/*
 * Runs on a background thread and rebuilds the main panel's resourceAssignments list from a
 * resource query. The query covers the user found for the folder's user code, across the given
 * folders. Each result row becomes one LinkRecord. The busyGuard release comes last, after the
 * list is filled, so a caller waiting on it sees the finished list.
 */
package Project;

import Project.queries.SelectUserTaskResources;
import com.uvc.data.GroupFolderData;
import com.uvc.data.UserInfoData;
import com.uvc.database.ResultSetInterface;
import com.uvc.utils.UVCLogger;

// creates and runs a resource collection task
class ResourceLoadTask implements Runnable {

    final GroupFolderData folder;
    final GroupFolderData[] folders;
    final MainPanel mainPanel;

    ResourceLoadTask(MainPanel mainPanel, GroupFolderData folder, GroupFolderData[] folders) {
        super();
        this.mainPanel = mainPanel;
        this.folder = folder;
        this.folders = folders;
    }

    // executed in background thread
    public void run() {
        // collect all resources for the sheet
        mainPanel.resourceAssignments.clear();
        ResultSetInterface rsi =
                new SelectUserTaskResources(0,
                new UserInfoData[]{mainPanel.findUser(folder.getUserCode())}, folders,
                mainPanel.application).execute();
        // A null result leaves the list empty, but the guard is still released.
        if (rsi != null) {
            while (rsi.moveNext()) {
                // A failure on one row is logged and that row is skipped, so the remaining rows
                // still load.
                try {
                    // The five columns are read in the order the LinkRecord constructor takes
                    // them.
                    int aCode = rsi.getLong(0);
                    int aTask = rsi.getLong(1);
                    int aType = rsi.getLong(2);
                    int aUser = rsi.getLong(3);
                    float aTime = rsi.getFloat(4);
                    // create a linkrecord for this assigned resource
                    LinkRecord lr = new LinkRecord(aCode, aTask, aType, aUser, aTime);
                    mainPanel.resourceAssignments.add(lr);
                } catch (Throwable ex) {
                    UVCLogger.log(ex, "SelectUserTaskResources: " + ex, false);
                }
            }
            rsi.close();
        }
        // notify the caller that we are done
        mainPanel.busyGuard.release();
    }
}
