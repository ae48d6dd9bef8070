package Project;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

// this class relays its action events to the owning section
class ActionRelayAlt implements ActionListener {

    final SectionPanel target;

    /**
     * Every event is forwarded unchanged to target.handleAction.
     */
    ActionRelayAlt(SectionPanel aSection) {
        target = aSection;
    }

    public void actionPerformed(ActionEvent e) {
        target.handleAction(e);
    }
}
