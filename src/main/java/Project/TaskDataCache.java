package Project;

import Project.db.ProjectQuery;

import shared.UserPreferenceData;

import com.uvc.core.AbstractApplication;
import com.uvc.data.GroupFolderData;
import com.uvc.data.UserInfoData;
import com.uvc.database.ResultSetInterface;
import com.uvc.utils.LocaleUtils;
import com.uvc.utils.UVCLogger;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Caches project tasks per (user, folder) behind soft references, so memory pressure can drop
 * them. Missing folders are fetched on a pool thread while the caller waits on readGate.
 */
public class TaskDataCache {
    /**
     * Soft references to cached entries. Entries cleared by the garbage
     * collector are removed when encountered.
     */
    private ArrayList cachedEntries = new ArrayList();

    /**
     * This gate is used to wait on IO w/ the server.
     */
    com.uvc.Gate readGate = new com.uvc.Gate();

    /**
     * The application reference.
     */
    private AbstractApplication app;

    /**
     * The <code>LicenseInfo</code> object.
     */
    private UserPreferenceData licenseInfo;

    private int loadCount;

    /**
     * Receives cache entry references cleared by the garbage collector.
     */
    private ReferenceQueue staleQueue;

    private static final int READ_TIMEOUT_MS = 60000;

    /**
     * Constructor for cache.
     * 
     * @param app
     *            application
     * @param licInfo
     *            license
     */
    public TaskDataCache(AbstractApplication app, UserPreferenceData licInfo) {
	this.app = app;
	this.licenseInfo = licInfo;
	this.staleQueue = new ReferenceQueue();
    }

    public void reset() {
    }

    /**
     * Takes the application's current preference data again; it also answers the licence check.
     */
    void reloadPreferences() {
	licenseInfo = (UserPreferenceData) app.getUserPreferenceData();
    }

    /**
     * The cached tasks of a folder, or null when the folder is not cached.
     */
    synchronized ArrayList getFolderTasks(int userCode, int folderCode) {
	CacheEntry ce = findEntry(userCode, folderCode);
	return ce == null ? null : ce.getTasks();
    }

    /**
     * Drain any stale references from <code>staleQueue</code>.
     * 
     * @return true if stale references were removed.
     */
    public boolean needsReload() {
	// Reports whether at least one reference was queued and empties the queue. Cleared entries
	// stay in cachedEntries until a scan removes them.
	int staleSize = 0;
	boolean ret = staleQueue.poll() != null;
	while (staleQueue.poll() != null) {
	}
	return ret;
    }

    /**
     * Find data entry for specified user & folder in <code>cachedEntries</code>.
     * 
     * @param userCode
     *            user identifier
     * @param folderCode
     *            group folder identifier
     * @return data entry or <code>null</code> if not found
     */
    CacheEntry findEntry(int userCode, int folderCode) {
	// Cleared references are removed during the scan, so this changes cachedEntries; it is called
	// only from synchronized paths.
	CacheEntry data;
	Iterator it = cachedEntries.iterator();
	while (it.hasNext()) {
	    data = (CacheEntry) ((SoftReference) it.next()).get();
	    if (data == null)
		it.remove();
	    else if (data.matches(userCode, folderCode))
		return data;
	}
	return null;
    }

    /**
     * Load user project tasks from server. Only returns user project tasks if not currently present in cached data entries.
     * 
     * @param aUsers
     *            array of user objects
     * @param aFolders
     *            PROJECT group folders for specified users
     * @param validData
     *            output param for valid data entries
     * @return invalid data entries for loading
     */
    private ArrayList collectMissingProjects(UserInfoData[] aUsers, GroupFolderData[] aFolders, ArrayList validData) {
	// open gate
	readGate.setOpen(true);

	// The gate is opened first so that waiting returns at once when everything is cached. It is
	// closed only when a fetch is submitted, and FetchTask reopens it.
	ArrayList invalidData = new ArrayList();
	CacheEntry data;
	// for each project folder represented by passed parameters,
	// either get cached entry or create new one for loading
	for (int i = 0; i < aFolders.length; i++) {
	    // Only PROJECT folders are cached; the same filter is applied when results are gathered.
	    if (aFolders[i].getRecordType() != GroupFolderData.RecordType.PROJECT)
		continue;
	    data = findEntry(aFolders[i].getUserCode(), aFolders[i].getFolderCode());
	    if (data == null)
		invalidData.add(new CacheEntry(aFolders[i].getUserCode(), aFolders[i].getFolderCode()));
	    else {
		validData.add(data);
	    }
	}

	// spawn background thread to load invalid entries
	if (invalidData.size() > 0) {
	    // close gate until loading finishes
	    readGate.setOpen(false);
	    // invalidData is both returned and handed to FetchTask as its results list. A failed load
	    // clears it, so the caller then caches nothing and returns false.
	    CacheEntry[] aToLoad = new CacheEntry[invalidData.size()];
	    invalidData.toArray(aToLoad);
	    app.getThreadPool().invokeInBackground(new FetchTask(this, aToLoad, aUsers, aFolders, invalidData));
	}
	return invalidData;
    }

    /**
     * Block until reading has complete.
     */
    boolean waitForRead(boolean gate) {
	boolean ok = true;
	// With gate false this does not wait and returns true. On timeout a dialog is shown and false
	// is returned.
	if (gate)
	    ok = readGate.waitFor(READ_TIMEOUT_MS);
	if (!ok)
	    // display warning dialog
	    new com.uvc.ui.MessageDialog(null, LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Failed_to_receive_response_from_server"), "TaskDataCache waitOnRead failed", LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Error"),
		    2);

	return ok;
    }

    /**
     * Cache input data for specified users/project folders.
     * 
     * @param aData
     *            data to cache
     */
    private void cacheEntries(ArrayList aData) {
	CacheEntry ce;
	for (Iterator it = aData.iterator(); it.hasNext();) {
	    ce = (CacheEntry) it.next();
	    // valid marks an entry that is not yet in cachedEntries. Clearing the flag keeps a second
	    // pass over the same list from adding it twice.
	    if (ce.isValid()) {
		ce.invalidate();
		cachedEntries.add(new SoftReference(ce, staleQueue));
	    }
	}
    }

    /**
     * Load requested user project tasks from server and add to array list.
     * 
     * @param aUsers
     *            array of user objects
     * @param aFolders
     *            PROJECT group folders for specified users
     * @param results
     *            array to add results to
     * @return true if records were missing from the cache and had to be loaded
     */
    synchronized boolean collectTasks(UserInfoData[] aUsers, GroupFolderData[] aFolders, ArrayList results) {
	// Synchronized, so only one refresh runs at a time. validData is not used afterwards; results
	// are found again with findEntry, and an entry cleared in between adds no tasks.
	ArrayList toLoad = collectMissingProjects(aUsers, aFolders, new ArrayList());
	// wait on data from server; after a timeout nothing of the load still running is cached
	if (!waitForRead(true))
	    toLoad = new ArrayList();

	// cache valid entries
	cacheEntries(toLoad);

	// extract results and store
	CacheEntry ce;
	for (int i = 0; i < aFolders.length; i++) {
	    if (aFolders[i].getRecordType() != GroupFolderData.RecordType.PROJECT)
		continue;

	    ce = findEntry(aFolders[i].getUserCode(), aFolders[i].getFolderCode());
	    if (ce != null)
		results.addAll(ce.getTasks());
	}

	// True only if entries were fetched and the load did not fail, because a failed load empties
	// toLoad.
	return toLoad.size() > 0;
    }

    /**
     * Store passed task.
     * 
     * @param task
     *            task to store
     * @param isNew
     *            true if new task being stored
     */
    synchronized void putTask(ProjectTask task, boolean isNew) {
	// Folders that are not cached are left alone.
	CacheEntry ce = findEntry(task.userCode, task.getFolderCode());
	if (ce == null)
	    return;

	int pos;

	// indexOf and remove use equals, so an existing task is replaced at its old position; new or
	// unmatched tasks are appended.
	if (isNew == false && (pos = ce.getTasks().indexOf(task)) != -1) {
	    ce.getTasks().remove(task);
	    ce.getTasks().add(pos, task);
	} else {
	    ce.getTasks().add(task);
	}
    }

    /**
     * Remove the task from the cache.
     * 
     * @param task
     *            task to remove
     */
    synchronized void removeTask(ProjectTask task) {
	CacheEntry ce = findEntry(task.userCode, task.getFolderCode());
	if (ce == null)
	    return;

	ce.getTasks().remove(task);
    }

    /**
     * Remove entries associated with invalid user data. User identifier may have changed or user may have been deleted.
     * 
     * @param knownUsers
     *            array of user data
     */
    synchronized void setUsers(UserInfoData[] knownUsers) {
	CacheEntry ce;
	// Every entry whose user is missing from knownUsers is dropped, so an empty array evicts all
	// entries. The external cache is cleared once per evicted entry.
	for (Iterator it = cachedEntries.iterator(); it.hasNext();) {
	    ce = (CacheEntry) ((SoftReference) it.next()).get();
	    if (ce == null) {
		it.remove();
		continue;
	    }
	    int eUserCode = ce.getUserCode();
	    boolean found = false;
	    for (int i = 0; i < knownUsers.length; i++) {
		if (knownUsers[i].getUserCode() == eUserCode) {
		    // cached entry user is still in list
		    // retrieved from server
		    found = true;
		    break;
		}
	    }
	    if (!found) {
		// remove user external data cache entry
		ProjectQuery.clearUserCache(app.getGlobalPool(), eUserCode);
		// remove invalid cache entry
		it.remove();
	    }
	}
    }

    /**
     * Evict entry for specified user if it exists in the cache. Operation performed after current user deleted.
     * 
     * @param userCode
     *            user identifier
     * @return true if specified user entries evicted
     */
    synchronized boolean invalidateUser(int userCode) {
	// remove user external data cache entry
	ProjectQuery.clearUserCache(app.getGlobalPool(), userCode);
	// evict cached data for deleted user
	CacheEntry ce;
	// The external cache is cleared even when no entry matches; the result is true only if an
	// entry was removed.
	boolean modified = false;
	for (Iterator it = cachedEntries.iterator(); it.hasNext();) {
	    ce = (CacheEntry) ((SoftReference) it.next()).get();
	    if (ce == null) {
		it.remove();
		continue;
	    }
	    if (ce.getUserCode() == userCode) {
		it.remove();
		modified = true;
	    }
	}
	return modified;
    }

    private CacheEntry findInEntries(CacheEntry[] entries, int userCode, int folderCode) {
	for (int i = 0; i < entries.length; i++) {
	    if (entries[i].matches(userCode, folderCode))
		return entries[i];
	}
	return null;
    }

    private UserInfoData findUser(UserInfoData[] users, int userCode) {
	for (int i = 0; i < users.length; i++) {
	    if (users[i].getUserCode() == userCode)
		return users[i];
	}
	return null;
    }

    private GroupFolderData findFolder(GroupFolderData[] folders, int userCode, int folderCode) {
	for (int i = 0; i < folders.length; i++) {
	    if (folders[i].getUserCode() == userCode && folders[i].getFolderCode() == folderCode
		    && folders[i].getRecordType() == GroupFolderData.RecordType.PROJECT) {
		return folders[i];
	    }
	}
	return null;
    }

    /**
     * Users not among the passed ones get a placeholder. Duplicates are skipped by equals, so one
     * user with several folders appears once.
     */
    private UserInfoData[] collectUsers(CacheEntry[] entries, UserInfoData[] passedUsers) {
	ArrayList users = new ArrayList(entries.length);
	UserInfoData user;
	for (int i = 0; i < entries.length; i++) {
	    user = findUser(passedUsers, entries[i].getUserCode());
	    if (user == null) {
		// user not among the passed users; use a placeholder
		user = new UserInfoData(0, entries[i].getUserCode(), "", "", "", "", 0, "", 0, 0);
	    }
	    if (!users.contains(user))
		users.add(user);
	}
	return (UserInfoData[]) users.toArray(new UserInfoData[users.size()]);
    }

    /**
     * Collect implied folders from arrays of required users and entries.
     * 
     * @param entries
     *            required entries
     * @param passedFolders
     *            passed folders
     * @return array of folders associated w/ specified entries
     */
    private GroupFolderData[] collectFolders(CacheEntry[] entries, GroupFolderData[] passedFolders) {
	// Parallel to entries; a folder that was not passed is replaced by a placeholder PROJECT
	// folder.
	GroupFolderData[] folders = new GroupFolderData[entries.length];
	for (int i = 0; i < entries.length; i++) {
	    folders[i] = findFolder(passedFolders, entries[i].getUserCode(), entries[i].getFolderCode());
	    if (folders[i] == null) {
		folders[i] = new GroupFolderData(entries[i].getFolderCode(), entries[i].getUserCode(), 0, "", false, false, 0, 0, 0, 0, GroupFolderData.RecordType.PROJECT, 0, false, 0, 0);
	    }
	}
	return folders;
    }

    /**
     * Load tasks for specified users and groups.
     * 
     * @param aToLoad
     *            entries to load
     * @param aUsers
     *            list of users
     * @param aFolders
     *            list of group folders associated with data entries
     * @return true if load successful
     */
    boolean loadTasks(CacheEntry[] aToLoad, UserInfoData[] aUsers, GroupFolderData[] aFolders) {
	boolean gold = licenseInfo.isGoldUser("GOLD1", false, null, null);
	UserInfoData[] users = collectUsers(aToLoad, aUsers);
	GroupFolderData[] folders = collectFolders(aToLoad, aFolders);
	ProjectQuery sut = new ProjectQuery(10, users, folders, false, app);

	ResultSetInterface rs = sut.execute();
	// A null result set reports failure, and FetchTask then clears the pending list.
	if (rs == null)
	    return false;

	while (rs.moveNext()) {
	    // Each row is parsed in its own try, so a bad row is logged and skipped without ending the
	    // load.
	    try {
		// Columns are read by position; the order must match the query's select list, and
		// inserting a column shifts every later read.
		int index = 0;
		int id = rs.getLong(index++);
		int owner = rs.getLong(index++);
		int sortOrder = rs.getLong(index++);
		short recordType = rs.getShort(index++);
		String notes = rs.getStringNoNull(index++);
		Date startDate = rs.getDate(index++);
		Date endDate = rs.getDate(index++);
		short repeatType = rs.getShort(index++);
		short status = rs.getShort(index++);
		String description = rs.getStringNoNull(index++);
		String tag = rs.getStringNoNull(index++);
		String reference = rs.getStringNoNull(index++);
		float budget = rs.getFloat(index++);
		int alarmDays = rs.getLong(index++);
		Date receivedDate = rs.getDate(index++);
		int folderCode = rs.getLong(index++);
		short unitLength = rs.getShort(index++);
		int changedBy = rs.getLong(index++);
		Date changedDate = rs.getDate(index++);
		short repeatLength = rs.getShort(index++);
		String financialData = rs.getString(index++);
		short priority = rs.getShort(index++);
		int entityType = rs.getLong(index++);
		int unitCode = rs.getLong(index++);

		// Only the changed date is converted from server time; the other dates are kept as read.
		Date localChangedDate = app.getGlobalPool().convertServerTimeToLocalTime(changedDate).getTime();

		// A missing changedBy falls back to owner. Rows are matched to folders and entries by
		// changedBy, not by owner.
		if (changedBy == 0) {
		    changedBy = owner;
		}
		if (entityType == 0) {
		    entityType = ProjectTask.defaultEntityType(id);
		}
		// Only the passed folders are searched, so rows for placeholder folders are dropped here.
		GroupFolderData folder = findFolder(aFolders, changedBy, folderCode);
		if (folder == null)
		    continue;

		ProjectTask task = new ProjectTask(id, sortOrder, owner, changedBy, folder.getUserAccess(), recordType, description, notes, status, priority, repeatType, startDate, endDate, folderCode, tag, reference, budget,
			receivedDate, localChangedDate, alarmDays, unitCode, unitLength, repeatLength, financialData, entityType);

		CacheEntry ce = findInEntries(aToLoad, changedBy, folderCode);
		if (ce == null)
		    continue;
		// The limit is checked after the add, so a folder stops at 11 tasks, and break ends
		// reading for every remaining folder as well.
		ce.getTasks().add(task);
		// without a gold licence, stop once a folder holds more than 10 tasks
		if (gold == false && ce.getTasks().size() > 10)
		    break;
	    } catch (Throwable t) {
		UVCLogger.log(t, "SelectUserProjectTasks: " + t, false);
	    }
	}
	rs.close();

	// True even when no rows matched.
	return true;
    }
}
