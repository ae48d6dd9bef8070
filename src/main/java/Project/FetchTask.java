package Project;

import com.uvc.data.GroupFolderData;
import com.uvc.data.UserInfoData;

import java.util.ArrayList;

class FetchTask implements Runnable {
    final CacheEntry[] entries;
    final UserInfoData[] users;
    final GroupFolderData[] folders;
    final ArrayList results;
    final TaskDataCache owner;

    FetchTask(TaskDataCache aOwner, CacheEntry[] aEntries, UserInfoData[] aUsers, GroupFolderData[] aFolders, ArrayList aResults) {
	this.owner = aOwner;
	this.entries = aEntries;
	this.users = aUsers;
	this.folders = aFolders;
	this.results = aResults;
    }

    /**
     * Runs on a pool thread. On a failed load it clears the list that collectTasks caches from,
     * and then opens the gate to release the waiter.
     */
    public void run() {
	if (!owner.loadTasks(entries, users, folders))
	    results.clear();
	// release gate
	owner.readGate.open();
    }
}
