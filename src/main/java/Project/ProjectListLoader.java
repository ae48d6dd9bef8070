package Project;

import com.uvc.data.GroupFolderData;

import java.util.ArrayList;
import java.util.Arrays;

// loads a list of the projects of the local user
// in the background and then notifies the waiting caller
class ProjectListLoader implements Runnable {

    // the array list in which the list of projects is stored
    final ArrayList folders;
    final MainPanel mainPanel;

    ProjectListLoader(MainPanel mainPanel, ArrayList folders) {
        this.mainPanel = mainPanel;
        this.folders = folders;
    }

    /**
     * Fills the caller's folders list, then releases resourcesLock, which the caller waits on.
     */
    public void run() {
        // get the calling user's projects
        GroupFolderData[] array = mainPanel.userPrefs.getGroupFolderData(GroupFolderData.RecordType.PROJECT, false);
        // sort and add them to the list of projects
        Arrays.sort(array);
        for (int i = 0; i < array.length; i++) {
            // Adds a clone of each record instead of the record from userPrefs, in sorted order,
            // which requires GroupFolderData to be Comparable.
            folders.add((GroupFolderData) array[i].clone());
        }
        // notify the caller that we are done
        mainPanel.resourcesLock.release();
    }
}
