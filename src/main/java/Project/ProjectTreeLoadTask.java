/*
 * Background step of ProjectTreeLoader: it passes the owner's links and folderData to
 * loadRelations, then calls helper.finish(), which the loader's run waits on.
 */
package Project;

class ProjectTreeLoadTask implements Runnable {

    final ProjectTreeLoader loader;

    ProjectTreeLoadTask(ProjectTreeLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        loader.owner.mainPanel.loadRelations(loader.owner.links, loader.owner.folderData);
        loader.owner.helper.finish();
    }
}
