package shared;

import javax.swing.JPanel;

/**
 * Stand-in for the suite's collapsible panel (shared): shows or hides its content panel.
 */
public class CollapsiblePanel extends JPanel
{
    private JPanel content;

    /**
     * content is the part that collapses (it starts collapsed); cards, header and footer are the
     * host's animation parts, not used here.
     */
    public void setup(JPanel content, JPanel[] cards, Object header, Object footer)
    {
        this.content = content;
        content.setVisible(false);
    }

    public void setExpanded(boolean expanded, boolean animate)
    {
        if (content != null)
            content.setVisible(expanded);
        revalidate();
        repaint();
    }
}
