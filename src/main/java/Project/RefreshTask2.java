package Project;

class RefreshTask2 implements Runnable {

    final MainPanel mainPanel;

    RefreshTask2(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    /**
     * Runs the application's refresh when the runner executes it.
     */
    public void run() {
        mainPanel.application.refresh();
    }
}
