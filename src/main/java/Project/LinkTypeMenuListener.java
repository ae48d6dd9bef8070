package Project;

import com.uvc.ui.ToggleMenuItem;
import resources.ResourceLoader;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

// this class refreshes the contents of the link type menu
class LinkTypeMenuListener implements PopupMenuListener {

    final MainPanel mainPanel;

    LinkTypeMenuListener(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    /**
     * The menu is rebuilt each time it opens so the checked entry matches the current linkType.
     */
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        // generate a list of available link types
        mainPanel.diagramLinkMenu.removeAll();
        String names[] = ResourceLoader.getStringArray("ProjectLinkType");
        for (int i = 0; i < names.length; i++) {
            // The command carries the index, e.g. the third name gives "LinksAction2", which
            // MainPanel can map back to a link type.
            ToggleMenuItem item = new ToggleMenuItem(com.uvc.ui.LocalizedAction.create(null, names[i],
                    "LinksAction" + i, mainPanel));
            // check the current link type
            if (mainPanel.linkType == i) {
                item.setSelected(true);
            }
            mainPanel.diagramLinkMenu.add(item);
        }
    }

    public void popupMenuCanceled(PopupMenuEvent e) {
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
    }
}
