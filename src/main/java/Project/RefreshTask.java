package Project;

import com.uvc.gui.BackgroundTask;

import java.util.ArrayList;

/**
 * Runnable implementation used for reloading a resource assignment time line
 * data set. The actual loading is done as a background task. As soon as all
 * data has been retrieved, the runSwingUpdate() method will update the view.
 */
class RefreshTask 
    implements BackgroundTask
{
  /**
   * Time line view that will display the data retrieved by this task.
   */
  final ResourceTimeLine owner;

  /**
   * Creates new loading task for this view.
   */
  RefreshTask(ResourceTimeLine owner)
  {
    // run() replaces owner.jobs with a new list but fills assignments and rules in place, so
    // reload() must clear those two first.
    this.owner = owner;
  }

  /**
   * Invoked in the background to load the jobs, resource
   * assignments and rules of the view's folder.
   */
  public void run()
  {
    // load job set
    owner.jobs = owner.mainPanel.loadFolderItems(owner.folder);
    // load resource assignments
    owner.mainPanel.loadResources(owner.assignments, owner.rules, owner.folder);
  }

  /**
   * Swing update method. When this method is called, the
   * loaded data has become available and must be
   * integrated into this Swing panel.
   */
  public void runSwingUpdate()
  {
    // update flags
    owner.loaded = true;
    // update tree
    owner.b().q();
    owner.o();
    // create task tree nodes based on retrieved data
    for (Resource resource : (ArrayList<Resource>) owner.assignments) 
    {
      // Rows are created only for resources whose groupCode is 0 or equals this folder's code.
      if (resource.groupCode == 0 || resource.groupCode == owner.getFolderCode()) 
      {
        owner.createRow(resource);
      }
    }
    // show view
    owner.getResourceView().a(true);
    // release lock and update toolbar
    owner.loading = false;
    // loading is cleared only after all rows exist, so stateChanged ignores the events raised
    // while building them.
    owner.mainPanel.updateToolbarState();
  }
}
