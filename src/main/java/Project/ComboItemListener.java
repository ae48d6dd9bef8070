package Project;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

// ComboItemListener looks for changes to the toggle states of the menu
// and may activate corresponding visuals
class ComboItemListener implements ItemListener {

    final MainPanel mainPanel;

    ComboItemListener(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    /**
     * Items are matched by identity. Toggles of other items are ignored.
     */
    public void itemStateChanged(ItemEvent e) {
        if (e.getItem() == mainPanel.advancedSearchButton) {
            mainPanel.syncSearchVisibility();
        } else if (e.getItem() == mainPanel.ganttViewButton || e.getItem() == mainPanel.resourceViewButton) {
            mainPanel.onViewToggled(e);
        }
    }
}
