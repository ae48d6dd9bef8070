/*
 * Holds the task list loaded for one user and project folder; TaskDataCache creates it valid,
 * loadTasks fills it, and cacheEntries clears the flag once it stores the entry.
 */
package Project;

import java.util.ArrayList;

class CacheEntry {
    private int userCode;
    private int folderCode;
    private boolean valid;
    private ArrayList tasks = new ArrayList();

    CacheEntry(int userCode, int folderCode) {
	this.userCode = userCode;
	this.folderCode = folderCode;
	this.valid = true;
    }

    void invalidate() {
	valid = false;
    }

    boolean isValid() {
	return valid;
    }

    boolean matches(int userCode, int folderCode) {
	return this.userCode == userCode && this.folderCode == folderCode;
    }

    int getUserCode() {
	return userCode;
    }

    int getFolderCode() {
	return folderCode;
    }

    ArrayList getTasks() {
	return tasks;
    }
}
