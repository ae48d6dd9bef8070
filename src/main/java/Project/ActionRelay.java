package Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// this class relays its action events to the owning section
class ActionRelay implements ActionListener {

    final SectionPanel target;

    /**
     * Every event is forwarded unchanged to target.handleAction.
     */
    ActionRelay(SectionPanel aSection) {
        target = aSection;
    }

    public void actionPerformed(ActionEvent e) {
        target.handleAction(e);
    }
}
