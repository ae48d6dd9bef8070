package Project;

import com.uvc.core.AbstractApplication;
import com.uvc.data.ContactInfoData;
import com.uvc.data.UserInfoData;
import com.uvc.gui.BaseDialog;
import com.uvc.gui.DialogPanel;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Window;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Dialog class implementation used for selecting a resource to be
 * added to a resource group; the resource or user can be selected
 * from a simple list of members.
 */
public class ResourceSelectDialog 
    extends BaseDialog 
{
  /**
   * Dialog used for handling resource and user assignments.
   */
  private ResourceDialog handler;
  /**
   *  Current application instance.
   */
  private AbstractApplication application;
  /**
   * Main resource bundle for GUI strings displayed in this dialog.
   */
  private ResourceBundle localeBundle;
  /**
   * Group member list.
   */
  private JList resourceList;
  /**
   *  Panel containing the member list.
   */
  private JPanel itemPanel;
  /**
   * Scroll pane with scroll bars for list.
   */
  private JScrollPane listScroller;

  /**
   * Creates a new instance of this dialog class.
   *
   * @param  parent         the owning dialog for this dialog
   * @param  modal          if true, this dialog is modal
   * @param  members        the member list; this can be either a list of resources (if the selection is intended for resources) or a list of users (if the selection is intended for users)
   * @param	receiver	  the dialog used for assigning resource or users
   * @param  context        application context
   */
  public ResourceSelectDialog(Dialog parent, boolean modal, Object[] members, ResourceDialog receiver, AbstractApplication context) 
  {
    super(parent, modal);
    
    // The bundle must be loaded before initialize(), which reads the dialog title from it.
    localeBundle = resources.ResourceLoader.getBundle("Resources/Project/LocaleInfo");
    initialize(parent, members, receiver, context);
  }

  /**
   * Initializes this dialog for resources, set content panels
   * and place all components into the container.
   *
   * @param    parent         the owning dialog for this dialog
   * @param    members        the member list; this can be either a list of resources (if the selection is intended for resources) or a list of users (if the selection is intended for users)
   * @param	   receiver	      the dialog used for assigning resources and users
   * @param    context        application context
   * @see	     #buildLayout
   */
  private void initialize(Window parent, Object[] members, ResourceDialog receiver, AbstractApplication context) 
  {
    // The wait cursor stays until the list is filled. Setting null afterwards makes the parent
    // inherit its cursor again.
    parent.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // initialize local instances
    handler = receiver;
    application = context;

    // build the visible layout
    buildLayout();
    // initialize component attributes
    resourceList.setCellRenderer(new com.uvc.gui.list.IconCellRenderer());
    // Single selection means confirmSelection forwards exactly one item.
    resourceList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // set dialog title
    setTitle(localeBundle.getString("Select_Resource"));
    // add title to the list scroller
    com.uvc.gui.TitleDecorator browser = new com.uvc.gui.TitleDecorator(false, null, localeBundle.getString("Select_Resource"));
    browser.decorate(listScroller);

    // fill list with values from the members set
    ArrayList listItems = new ArrayList(members.length);
    // A null members array throws NullPointerException. Members that are neither ContactInfoData
    // nor UserInfoData, and null entries, are dropped, so the list can be shorter than members.
    for (int i = 0; i < members.length; i++) 
    {
      // ContactInfoData is tested first, so an object of both types is listed through this branch.
      if (members[i] instanceof ContactInfoData) 
      {
        ContactInfoData user = (ContactInfoData) members[i];
        listItems.add(new com.uvc.gui.list.IconListItem(user.getIcon(), user));
      } 
      else if (members[i] instanceof UserInfoData) 
      {
        UserInfoData resource = (UserInfoData) members[i];
        listItems.add(new com.uvc.gui.list.IconListItem(resource.getIcon(), resource));
      }
    }
    // Every entry is an IconListItem, which confirmSelection relies on when it casts the selected
    // value.
    resourceList.setListData(listItems.toArray());

    // done
    parent.setCursor(null);

    // add dialog button bar
    getContentPane().add(new com.uvc.gui.buttons.DialogButtonBar(this, false), "South");
    // set up dialog
    com.uvc.gui.GuiUtils.initWindow(this, true, true);
  }

  /**
   * Build the panel layout for this dialog when it is
   * initialized for resources. The layout consists of exactly
   * one panel containing the members list.
   */
  private void buildLayout() 
  {
    // create the panel, scroll pane and list
    itemPanel = new DialogPanel();
    // These components are created here, so initialize must call buildLayout before it touches
    // resourceList or listScroller.
    listScroller = new JScrollPane();
    resourceList = new JList();

    // set border and layout of the panel
    itemPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
    itemPanel.setLayout(new BorderLayout());
    // add list to panel
    listScroller.setPreferredSize(new Dimension(500, 350));
    listScroller.setViewportView(resourceList);
    itemPanel.add(listScroller, BorderLayout.CENTER);
    getContentPane().add(itemPanel, BorderLayout.CENTER);
    // done
  }

  /**
   * This method is called whenever the "OK" button
   * of this dialog has been clicked and forwards the
   * selected list item to the receiving dialog.
   * If this method returns <code>true</code>, the
   * dialog has been closed.
   *
   * @return true, if an item was selected and the dialog has been closed (<code>false</code> otherwise)
   */
  public boolean confirmSelection() 
  {
    // do nothing if no assignment is selected
    if (resourceList.getSelectedIndex() < 0) 
    {
      // With nothing selected, getSelectedIndex() returns -1. The dialog stays open and false is
      // returned.
      return (false);
    }
    // forward result to the receiving dialog
    handler.applySelection((com.uvc.gui.list.IconListItem) resourceList.getSelectedValue());
    // close dialog
    closeDialog();

    // done
    return (true);
  }
}
