package Project;

import com.uvc.gui.GuiUtils;

import widgets.tree.table.TreeTable;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * View of the resource time line with keyboard handling and context
 * menu support.
 */
final class ResourceTimeLineView 
    extends TreeTable
    implements KeyListener, MouseListener 
{
  /**
   * Enclosing time line view.
   */
  final ResourceTimeLine owner;

  /**
   * Creates new time line view component and installs
   * its key and mouse listeners.
   *
   * @param owner     enclosing instance
   */
  public ResourceTimeLineView(ResourceTimeLine owner) 
  {
    super();
    
    this.owner = owner;
    h(false);
    addKeyListener(this);
    addMouseListener(this);
  }

  /**
   * This method is overriden to re-apply the user colors as well.
   */
  @Override
  public void updateUI() 
  {
    // Colors are re-applied after every look-and-feel update. applyColors returns early while the
    // owner's preferences are unset.
    super.updateUI();
    // apply user colors
    owner.applyColors();
  }

  /**
   * Implementation of the KeyListener interface, used
   * for tracking keyboard events. This implementation deletes
   * the selected resource on the delete key and opens it
   * on ENTER.
   */
  public void keyPressed(KeyEvent e) 
  {
    // Keys do nothing without a selected resource row. Delete and ENTER are both ignored for
    // read-only folders.
    if (owner.selectedRow == null) 
    {
      return;
    }
    // Delete
    if (GuiUtils.isDeleteKey(e.getKeyCode()) && !owner.isReadOnly()) 
    {
      owner.mainPanel.confirmDeleteResource(owner.selectedRow.resource);
    }
    // Enter
    else if (e.getKeyCode() == KeyEvent.VK_ENTER && !owner.isReadOnly()) 
    {
      owner.mainPanel.openResourceDialog(owner.selectedRow.resource, owner.selectedRow.resource.userCode, owner.getFolderCode());
    }
  }

  /**
   * Implementation of the KeyListener interface; not used.
   */
  public void keyReleased(KeyEvent e) 
  {
  }

  /**
   * Implementation of the KeyListener interface; not used.
   */
  public void keyTyped(KeyEvent e) 
  {
  }

  /**
   * Shows the context menu when the popup trigger is
   * pressed below the last row.
   *
   * @param  e  mouse event
   */
  public void mousePressed(MouseEvent e) 
  {
    // check if the click is below the last row
    if (e.isPopupTrigger()) 
    {
      // The check runs on both press and release because platforms differ in which one reports
      // isPopupTrigger(). Integer division of the offset y coordinate gives the index compared
      // with g() - 1. A match opens the menu with a null row.
      int columnIndex = (e.getY() + e() - j()) / i() + f() + 1;
      if (columnIndex >= g() - 1) 
      {
        owner.getMainPanel().showResourceContextMenu(e, (ResourceTreeNode) null);
      }
    }
  }

  /**
   * Shows the context menu when the popup trigger is
   * released below the last row.
   *
   * @param  e  mouse event
   */
  public void mouseReleased(MouseEvent e) 
  {
    // check if the click is below the last row
    if (e.isPopupTrigger()) 
    {
      // This repeats the computation in mousePressed, so keep the two in step.
      int columnIndex = (e.getY() + e() - j()) / i() + f() + 1;
      if (columnIndex >= g() - 1) 
      {
        owner.getMainPanel().showResourceContextMenu(e, (ResourceTreeNode) null);
      }
    }
  }

  /**
   * Not used.
   *
   * @param  e  mouse event
   */
  public void mouseClicked(MouseEvent e) 
  {
  }

  /**
   * Not used.
   *
   * @param  e  mouse event
   */
  public void mouseEntered(MouseEvent e) 
  {
  }

  /**
   * Not used.
   *
   * @param  e  mouse event
   */
  public void mouseExited(MouseEvent e) 
  {
  }
}
