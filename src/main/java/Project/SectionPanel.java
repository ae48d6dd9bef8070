package Project;

import java.awt.event.ActionEvent;

import javax.swing.JPanel;

/**
 * A panel whose buttons report through ActionRelay / ActionRelayAlt to handleAction.
 */
abstract class SectionPanel extends JPanel
{
    abstract void handleAction(ActionEvent e);
}
