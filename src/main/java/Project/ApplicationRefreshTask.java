/*
 * Runnable that calls refresh on the main panel's application when run.
 */
package Project;

class ApplicationRefreshTask implements Runnable {

    final MainPanel mainPanel;

    ApplicationRefreshTask(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    public void run() {
        mainPanel.application.refresh();
    }
}
