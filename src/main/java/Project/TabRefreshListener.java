package Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * When the data cache needs a reload, this reloads the project and resource sheets of every tab
 * except the selected one.
 */
class TabRefreshListener implements ActionListener {

    final MainPanel mainPanel;

    TabRefreshListener(MainPanel panel) {
        mainPanel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // check if data cache requires reload
        if (mainPanel.dataCache.needsReload()) {
            // loop through the task sheets and refresh each of them
            for (int i = 0; i < mainPanel.tabbedPane.getTabCount(); i++) {
                // only update the non-displayed tabs
                if (mainPanel.tabbedPane.getSelectedIndex() != i) {
                    ((SheetCardPanel) (mainPanel.tabbedPane.getComponentAt(i))).getTimeline().refreshDeferred();
                    ((SheetCardPanel) (mainPanel.tabbedPane.getComponentAt(i))).getResourceView().onShown();
                }
            }
        }
    }

}
