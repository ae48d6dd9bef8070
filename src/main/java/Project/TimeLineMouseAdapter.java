package Project;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TimeLineMouseAdapter extends MouseAdapter 
{
  /**
   * Enclosing time line view.
   */
  final ResourceTimeLine owner;

  /**
   * Creates new mouse listener for view.
   */
  TimeLineMouseAdapter(ResourceTimeLine owner) 
  {
    this.owner = owner;
  }

  /**
   * Invoked internally to process mouse press messages.
   */
  @Override
  public void mousePressed(MouseEvent e) 
  {
    // ignore double-clicks, which are handled in mouseClicked()
    if (e.getClickCount() == 2) 
    {
      // The second press of a double-click keeps the block selected by the first press.
      return;
    }
    // get point and store current selection
    Point pt = e.getPoint();
    // The hit is stored before the popup is shown so the menu sees it. A miss stores null.
    owner.selectedBlock = (TaskBar) owner.a_2().a(pt.x, pt.y);
    // show popup menu optionally (depending on platform)
    owner.mainPanel.showResourcePopup(e);
  }

  /**
   * Invoked internally to process mouse relase messages.
   */
  @Override
  public void mouseReleased(MouseEvent e) 
  {
    // show popup menu optionally (depending on platform)
    owner.mainPanel.showResourcePopup(e);
  }

  /**
   * Invoked internally to process mouse click messages.
   */
  @Override
  public void mouseClicked(MouseEvent e) 
  {
    // show task dialog on double-click
    if (e.getClickCount() == 2) 
    {
      // get point and selected block
      Point pt = e.getPoint();
      // Only the first task of a stacked block is opened.
      TaskBar block = (TaskBar) owner.a_2().a(pt.x, pt.y);
      // if a block was present at the given location, handle...
      if (block != null) 
      {
        // open task window for the first task of the block
        owner.mainPanel.openTaskWindow(block.tasks[0], 5, owner.getUserCode(), owner.getFolderCode(), 0, null);
      }
    }
  }
}
