/*
 * Loads a project folder's tasks and relations and rebuilds the owner's timeline from them. run
 * clears the owner's helper flag, starts ProjectTreeLoadTask on the thread pool for the relations,
 * loads the folder tasks into its own list, and waits on the helper. runSwingUpdate then drops
 * tasks that have no project data, builds a tree node for each remaining task over repeated
 * passes, adds the link components, and restores the expanded rows saved for this user and folder.
 * run has to finish before runSwingUpdate, which reads the nodes list and owner.links.
 */
package Project;

import com.uvc.core.ApplicationInterface;
import com.uvc.gui.SwingTask;
import com.uvc.services.UserPreferenceDataInterface;
import com.uvc.utils.LocaleUtils;
import com.uvc.utils.UVCLogger;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.event.ChangeListener;

class ProjectTreeLoader implements SwingTask {

    final ProjectTimelinePanel owner;

    /**
     * A copy of the references in owner.tasks, so removing entries here leaves owner.tasks
     * unchanged.
     */
    ArrayList nodes;

    ProjectTreeLoader(ProjectTimelinePanel owner) {
        this.owner = owner;
        nodes=new ArrayList();
    }

    @Override
    public void run() {
        final MainPanel mainPanel = owner.mainPanel;

        // Cleared before the relation task is submitted, so the finish() it signals cannot be
        // wiped out by this reset.
        owner.helper.setFinished(false);
        owner.application.getThreadPool().invokeInBackground(new ProjectTreeLoadTask(this));

        owner.tasks = mainPanel.loadFolderTasks(owner.folderData);
        nodes.addAll(owner.tasks);

        // Returns after finish() or once the 30000 bound passes; the outcome is not checked.
        owner.helper.awaitFinished(30000);
    }

    @Override
    public void runSwingUpdate() {
        final MainPanel mainPanel = owner.mainPanel;

        owner.ready = true;
        owner.setCursor(null);

        owner.getTimeline().clearNodes();
        owner.clearChart();

        Iterator it;
        ProjectTask nextTask;

        for (it = nodes.iterator(); it.hasNext();) {
            nextTask = (ProjectTask) it.next();
            // attachment marks a task as having a node: clearing it makes every task a candidate
            // for the build passes below.
            nextTask.attachment = null;

            if (!mainPanel.isDataFound(ApplicationInterface.ModuleType.PROJECT, nextTask)) {
                // Removed tasks get no node and do not count toward the 10-task limit checked at
                // the end.
                it.remove();
            }
        }

//create tree node objects for tasks, repeating until every task got its node;
//when a pass creates nothing, the remaining tasks are placed without parent
        ProjectTask task;
        int n, created;
        boolean pending;
        boolean resetParents = false;

        // There are at most 50 passes. In each pass createTaskNode is tried for every task without
        // an attachment, and created counts the ones that got one. Once a pass creates none, later
        // passes pass 0 instead of sortOrder. Example: if pass 0 builds 3 of 5 and pass 1 builds
        // none, pass 2 retries the last 2 with 0.
        for (n = 0; n < 50; n++) {
            created = 0;
            pending = false;
            for (Iterator i = nodes.iterator(); i.hasNext();) {
                task = (ProjectTask) i.next();
                if (task.attachment != null) {
                    continue;
                }

                pending = true;
                // In pass 45 the first pending task logs the warning and ends that pass before any
                // call is made, so this pass creates nothing and passes 46 to 49 continue with 0.
                if (n == 45) {
                    UVCLogger.log(null,
                            "Warning Cyclic Redundancy check detected. Resetting parent code...", false);
                    break;
                }
                owner.createTaskNode(task, resetParents ? 0 : task.sortOrder, false);

                if (task.attachment != null) {
                    created++;
                }
            }

            // Every task has a node, so no further pass is needed.
            if (!pending) {
                break;
            }
            if (pending && created == 0) {
                resetParents = true;
            }
        }

        for (final Iterator i = nodes.iterator(); i.hasNext();) {
            task = (ProjectTask) i.next();
            // Assumes each recordType 6 task now holds a TaskRow attachment; refresh runs only
            // after all passes, once every node has been built.
            if (task.recordType == 6) {
                ((TaskRow) task.attachment).refresh((ChangeListener) null);
            }
        }

//initialize links...
        for (final Iterator ei = owner.links.iterator(); ei.hasNext();) {
            // Links are added only after all task-node passes are done.
            owner.createLinkComponent((TaskLink) ei.next());
        }

        String expandedNodes;

        // One stored entry per user and folder, for example "ProjectExpandedNodes-7-12" for user 7
        // and folder 12.
        final String key = "ProjectExpandedNodes-" + owner.getUserCode()
                + '-' + owner.getFolderCode();

//reload user settings...
        expandedNodes = owner.userPreferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE).getString(null, key);
        try {
            // A missing entry comes back as null, and selectNodesByCodes then returns without
            // doing anything.
            owner.getTimeline().selectNodesByCodes(expandedNodes);
            owner.getTimeline().refreshTree(true);
        } catch (Throwable rt) {
            // Catching Throwable here means a failure while restoring expansion is only logged,
            // and updating is still reset afterwards.
            UVCLogger.log(rt, null, true);
        }

        owner.updating = false;
        mainPanel.updateToolbarState();

        // The first check passes false and nulls. Only if it is not true and more than 10 tasks
        // remain is it repeated with true, the localized limit message and the active frame; 11
        // tasks trigger it, 10 do not.
        if (owner.application.getUserPreferenceData().isGoldUser("GOLD1", false, null, null)
                != true && nodes.size() > 10) {
            owner.application.getUserPreferenceData().isGoldUser("GOLD1", true,
                    LocaleUtils.getString("Resources/Project/LocaleInfo",
                    "Only_10_project_tasks_are_allowed_in_the_Basic_Edition"),
                    owner.application.getDesktopExtensions().getActiveFrame());
        }
    }
}
