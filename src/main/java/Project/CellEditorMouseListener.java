package Project;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Mouse on the cell editors of the task table, which take the clicks from the table: a double
 * click opens the edited row's task window, the popup trigger shows the row popup.
 */
class CellEditorMouseListener extends MouseAdapter
{
    final ProjectTimelinePanel owner;

    CellEditorMouseListener(ProjectTimelinePanel owner)
    {
        this.owner = owner;
    }

    public void mousePressed(MouseEvent e)
    {
        owner.mainPanel.showTaskContextMenu(e, owner.selectedNode);
    }

    public void mouseReleased(MouseEvent e)
    {
        mousePressed(e);
    }

    public void mouseClicked(MouseEvent e)
    {
        if(e.getClickCount() == 2 && owner.selectedNode != null)
            owner.mainPanel.openTaskWindow(owner.selectedNode.task, 5, owner.getUserCode(), owner.getFolderCode(), 0, null);
    }
}
