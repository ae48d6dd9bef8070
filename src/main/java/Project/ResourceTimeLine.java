package Project;

import shared.UserPreferenceData;

import com.dlsc.djt.a.b;
import com.uvc.core.AbstractApplication;
import com.uvc.data.GroupFolderData;
import com.uvc.services.GlobalPoolInterface;
import com.uvc.services.UserPreferenceDataInterface;
import com.uvc.utils.PreferenceProperties;

import ext.gantt.view.GanttTimeModel;
import ext.gantt.view.GanttView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Time line showing resources' capacity usages
 */
public final class ResourceTimeLine
    extends com.dlsc.djt.a.E
    implements com.dlsc.djt.b.m, ChangeListener
{
  /**
   * TimeLineMouseAdapter, RefreshTask and ResourceTimeLineView read and write the package-visible
   * fields below directly. RefreshTask replaces jobs, but fills assignments and rules in place.
   */
  private AbstractApplication application;
  private UserPreferenceData preferences;
  /**
   * Main panel hosting this view.
   */
  MainPanel mainPanel;
  /**
   * Global pool used for table accesses.
   */
  private GlobalPoolInterface globalPool;
  /**
   * Resource folder shown by this view.
   */
  GroupFolderData folder;
  /**
   * Jobs for the currently selected folder.
   */
  ArrayList jobs = new ArrayList();
  /**
   * Current resource assignments.
   */
  ArrayList assignments = new ArrayList();
  /**
   * Current links between resources and jobs.
   */
  ArrayList rules = new ArrayList();
  /**
   * Node for the resource that is currently selected in the view
   */
  ResourceTreeNode selectedRow;
  /**
   * Task block that is currently selected in the time line view
   */
  TaskBar selectedBlock;
  /**
   * Set once the data has been loaded.
   */
  boolean loaded = false;
  /**
   * Reload pending flag.
   */
  private boolean needsReload = true;
  /**
   * Set while a reload is running.
   */
  boolean loading = false;
  /**
   * Capacity bars
   */
  private com.dlsc.djt.b.a_2[] capacityBars = new com.dlsc.djt.b.a_2[1];
  /**
   * Color plattette used for task bar layout rendering
   */
  private Color[] palette = {new Color(250, 190, 90), new Color(90, 250, 120), new Color(90, 120, 250)};
  /**
   * Format for capacity displays
   */
  private final DecimalFormat percentFormat = new DecimalFormat("##.00");

  /**
   *	Creates new assignment (resource) time line view.
   *
   *	@param	folder	the selected resource folder
   *	@param	mainPanel	the main panel hosting this view
   *	@param	globalPool	the global pool
   *	@param	application	the current main application instance
   */
  public ResourceTimeLine(GroupFolderData folder, MainPanel mainPanel, GlobalPoolInterface globalPool, AbstractApplication application)
  {
    // The folder's toString() is passed to the superclass, so a null folder throws
    // NullPointerException here, before any field is set.
    super(folder.toString());

    this.folder = folder;
    this.mainPanel = mainPanel;
    this.globalPool = globalPool;
    this.application = application;
    this.preferences = (UserPreferenceData) this.application.getUserPreferenceData();

    // start the planning period two weeks before today
    Calendar now = Calendar.getInstance();
    // Only year, month and day are copied, so the period starts at midnight. Minus 14 days, a view
    // opened on day 20 of a month starts at midnight of day 6.
    Calendar startDate = new GregorianCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
    startDate.add(Calendar.DAY_OF_MONTH, -14);

    a().b(startDate);
    ((GanttTimeModel) a()).setCalendarMode(preferences.calendarMode);
    a().a(com.uvc.utils.LocaleUtils.getLocaleSetting(2));
    getResourceView().a(com.uvc.utils.LocaleUtils.getLocaleSetting(2));
    a().b(preferences.timeModelSetting);
    a().a(true);

    b().a(createCapacityBars());
    b().a(b().c()).b(200);
    b().c(com.uvc.utils.LocaleUtils.getString("Resources/Project/LocaleInfo", "Name"));

    // apply font and colors
    createFont(false, 100);
    applyColors();

    // restore time line level
    com.dlsc.djt.a.L timeLine = a();
    // Keys combine user code and folder code, so each user/folder pair keeps its own settings.
    // User 7 and folder 3 give "ResourceTimeLineLevel-7-3". saveSettings must build the same
    // strings.
    String levelKey = "ResourceTimeLineLevel-" + getUserCode() + '-' + getFolderCode();
    PreferenceProperties properties = this.preferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE);
    // Level 2 applies when nothing is stored.
    int level = properties.getInt(null, levelKey, 2);
    timeLine.d(level);
    // restore time line level width, if set
    String levelWidthKey = "ResourceTimeLineLevelWidth-" + getUserCode() + '-' + getFolderCode();
    properties = this.preferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE);
    // -1 means no width is stored, and the level restored above stays as it is.
    int width = properties.getInt(null, levelWidthKey, -1);
    if (width != -1)
    {
      timeLine.a(timeLine.b(), timeLine.b_2(timeLine.b()), width, timeLine.c(timeLine.b()));
    }
    // restore position
    String positionKey = "ResourceTimeLinePosition-" + getUserCode() + '-' + getFolderCode();
    properties = this.preferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE);
    // The position is stored as a string holding a long. A stored value that is not a number makes
    // Long.parseLong throw NumberFormatException out of this constructor.
    String position = properties.getString(null, positionKey);
    if (position != null)
    {
      timeLine.e(Long.parseLong(position));
    }

    // restore custom columns from preferences
    String columnsKey = "ResourceColumns-" + getUserCode() + '-' + getFolderCode();
    properties = this.preferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE);
    getResourceView().a(properties.getString(null, columnsKey));
    // row heigth
    String rowHeightKey = "ResourceRowHeight-" + getUserCode() + '-' + getFolderCode();
    properties = this.preferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE);
    // 0 means no height is stored, so the row height set by createFont above stays. Otherwise the
    // stored height replaces it.
    int rowHeight = properties.getInt(null, rowHeightKey, 0);
    if (rowHeight != 0)
    {
      b().f(rowHeight);
    }
  }

  /**
   * Releases the view when its tab is dropped.
   */
  public void cleanup()
  {
    a_3();
  }

  /**
   * Clears all cached data so that the next
   * refresh reloads all data.
   */
  public void reset()
  {
    // The cleared lists plus needsReload make every add, remove and update method return early
    // until refresh() has reloaded the data.
    o();
    jobs.clear();
    assignments.clear();
    rules.clear();
    selectedRow = null;
    selectedBlock = null;
    needsReload = true;
  }

  /**
   * Returns the main panel hosting this view.
   */
  MainPanel getMainPanel()
  {
    return (mainPanel);
  }

  /**
   * Method for accessing the resource TimeLineView instance.
   */
  ResourceTimeLineView getResourceView()
  {
    return ((ResourceTimeLineView) b());
  }

  /**
   * Method for accessing the currently selected resource folder.
   */
  GroupFolderData getFolder()
  {
    return (folder);
  }

  /**
   * Shorthand method for accessing the current
   * resource folder's code.
   */
  int getFolderCode()
  {
    return (folder.getFolderCode());
  }

  /**
   * Shorthand method for accessing the current
   * resource folder's user code.
   */
  int getUserCode()
  {
    return (folder.getUserCode());
  }

  /**
   * Tests if the data set that is backing this
   * view is currently read-only (which will be the
   * case if it is not owned by the current user AND
   * the folder is read-only).
   */
  boolean isReadOnly()
  {
    // A folder owned by the current user is always editable, even when it is marked read-only.
    return (getUserCode() != globalPool.getUserIDCode() && folder.isReadOnly());
  }

  /**
   * Tests if this view's data set has been loaded.
   */
  boolean isLoaded()
  {
    return (loaded);
  }

  /**
   * This method tests if the current view needs a complete
   * reload as soon as its refresh() method is called.
   */
  boolean isReloadPending()
  {
    return (needsReload);
  }

  /**
   * Method to check which row is currently selected.
   */
  ResourceTreeNode getSelectedResourceNode()
  {
    return selectedRow;
  }

  /**
   * Method to check which capacity block is currently selected.
   */
  TaskBar getSelection()
  {
    return selectedBlock;
  }

  /**
   * Saves all time line settings, such as columns,
   * row height, zoom level and scroll position,
   * in the preferences file.
   */
  public void saveSettings()
  {
    // Nothing is written before the first load has completed.
    if (isLoaded())
    {
      // save custom columns in preferences
      PreferenceProperties properties = preferences.getUserProperties(UserPreferenceDataInterface.StoreType.LOCALSTORE);
      String columnsKey = "ResourceColumns-" + getUserCode() + '-' + getFolderCode();
      // These keys must match the strings the constructor reads.
      properties.setString(null, columnsKey, getResourceView().a());

      // save row heigth
      properties.setInt(null, "ResourceRowHeight-" + getUserCode() + '-' + getFolderCode(), getResourceView().i());

      // save time line level
      properties.setInt(null, "ResourceTimeLineLevel-" + getUserCode() + '-' + getFolderCode(), a().b());

      // save time line level width
      properties.setInt(null, "ResourceTimeLineLevelWidth-" + getUserCode() + '-' + getFolderCode(), a().a(a().b()));

      // save scrolling position
      properties.setString(null, "ResourceTimeLinePosition-" + getUserCode() + '-' + getFolderCode(),
          Long.toString(a().n()));
    }
  }

  /**
   * This method is used internally to re-apply user-defined
   * colors and time line settings to the current folder.
   */
  public void restoreSettings()
  {
    a().b(preferences.timeModelSetting);
    createFont(false, 100);
    applyColors();
    a().a(com.uvc.utils.LocaleUtils.getLocaleSetting(2));
    getResourceView().a(com.uvc.utils.LocaleUtils.getLocaleSetting(2));
    ((GanttTimeModel) a()).setCalendarMode(preferences.calendarMode);
  }

  /**
   * Applies the user-defined colors and grid settings to the main
   * view (e.g. when the colors have been changed).
   */
  void applyColors()
  {
    // preferences is only assigned after the superclass constructor returns, so a call arriving
    // earlier changes nothing. For the grid flags, gridMode 3 sets both, 1 only the first, 2 only
    // the second, and any other value clears both.
    if (preferences == null)
      return;

    // update grid lines
    b().a(preferences.gridMode == 1
        || preferences.gridMode == 3,
        preferences.gridMode == 2
        || preferences.gridMode == 3);
    // update vertical grid lines of the time line
    a().f(preferences.gridMode == 2
        || preferences.gridMode == 3);

    // update background and alternate colors
    Color bg = UserPreferenceData.getColor(preferences.colorScheme, 0);
    // Each colorTable slot used here (0, 1, 2 and 9) falls back to a fixed default when getColor
    // returns null.
    if (bg == null)
    {
      bg = Color.WHITE;
    }
    Color alt = UserPreferenceData.getColor(preferences.colorScheme, 1);
    if (alt == null)
    {
      alt = new Color(250, 250, 250);
    }
    a(bg, alt);

    // update selection color
    Color selBg = UserPreferenceData.getColor(preferences.colorScheme, 2);
    if (selBg == null)
    {
      selBg = new Color(255, 237, 224);
    }
    b().b(selBg);
    b().c(Color.black);

    // update grid line color
    Color gridColor = UserPreferenceData.getColor(preferences.colorScheme, 9);
    if (gridColor == null)
    {
      gridColor = Color.lightGray;
    }
    b().d(gridColor);
    // update borders of time line columns
    a().c(gridColor);
    a().d(gridColor);
  }

  /**
   * This method is used internally to create the
   * default font object used by the time line.
   * Depending on the user preferences, this can
   * be a relative or absolute font.
   *
   * @param apply    if true, create a fixed size font without applying it;
   *                 otherwise derive the font and apply it with the row height
   * @param percent  current base font size (100% = default)
   */
  Font createFont(boolean apply, int percent)
  {
    // choose font size depending on current preference
    int size = preferences.fontSize;
    // font sizes (small, medium, large)
    float[] relative = {1.0f, 1.3f, 1.6f};
    // preferences.fontSize indexes both arrays and must be 0, 1 or 2. Relative: a 12 pt Table.font
    // at index 1 becomes 15.6 pt. Fixed: index 2 at 150 percent gives 14 * 150 / 100 = 21 pt.
    // Multiplying first keeps integer division from losing the factor (12 * 75 / 100 = 9).
    int[] absolute = {10, 12, 14};

    // create font
    Font font;
    // Despite its name, apply == false is the branch that sets font and row height on the view.
    // percent is ignored in that branch.
    if (!apply)
    {
      // use current dialog font from UIManager as default font
      font = UIManager.getFont("Table.font");
      if (font == null)
      {
        font = UIManager.getFont("Label.font");
      }
      if (font == null)
      {
        font = new Font("Dialog", Font.PLAIN, 12);
      }
      font = font.deriveFont(Font.PLAIN, font.getSize() * relative[size]);
    }
    else
    {
      // use custom fixed font
      font = new Font("Dialog", Font.PLAIN, absolute[size] * percent / 100);
    }

    // apply font and row heights
    if (!apply)
    {
      b().setFont(font);
      // Font.getSize() rounds the float size, so 15.6 pt gives 16 and a row height of 36.
      b().f(font.getSize() + 20);
    }

    return (font);
  }

  /**
   * Creates view component for rendering
   * the time line.
   */
  protected com.dlsc.djt.b.f a_12()
  {
    com.dlsc.djt.b.f view = new ResourceTimeLineView(this);
    // install change listener to leaf rows
    view.a(this);

    return (view);
  }

  /**
   * Creates calendar model for rendering the time line.
   */
  protected com.dlsc.djt.a.L a(Calendar start, Calendar end, long startTime, long endTime, long step)
  {
    // create time line model
    com.dlsc.djt.a.L timeLine;
    if (start != null)
    {
      timeLine = new GanttTimeModel(start, end, step);
    }
    else
    {
      // create a period starting today
      Calendar today = Calendar.getInstance();
      Calendar startDate = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
      Calendar endDate = (Calendar) startDate.clone();
      // The day count is the span endTime - startTime divided by step, truncated to int. A step of
      // zero throws ArithmeticException.
      endDate.add(Calendar.DAY_OF_MONTH, (int) ((endTime - startTime) / step));

      timeLine = new GanttTimeModel(startDate, endDate, step);
    }
    // done
    return (timeLine);
  }

  /**
   * Creates the chart component for the time line and adds a mouse
   * listener to it in order to support selection and double-click
   * editing of individual task bars.
   */
  protected com.dlsc.djt.a.f a(com.dlsc.djt.a.L calendar, com.dlsc.djt.b.f view, com.dlsc.djt.a.E	route)
  {
    GanttView renderer = new GanttView(calendar, view, route);
    renderer.c(true);

    renderer.addMouseListener(new TimeLineMouseAdapter(this));

    // done
    return renderer;
  }

  /**
   * This method is overriden to refresh the locale-dependent
   * settings and column titles as well.
   */
  @Override
  public void updateUI()
  {
    super.updateUI();

    // If updateUI runs during the superclass constructor, field initializers have not run yet and
    // capacityBars is still null. These checks cover that case.
    if (a() != null)
    {
      a().a(com.uvc.utils.LocaleUtils.getLocaleSetting(2));
    }
    if (getResourceView() != null)
    {
      getResourceView().a(com.uvc.utils.LocaleUtils.getLocaleSetting(2));
    }
    if (capacityBars != null)
    {
      capacityBars[0].b(com.uvc.utils.LocaleUtils.getString("Resources/Project/LocaleInfo", "Capacity"));
      b().c(com.uvc.utils.LocaleUtils.getString("Resources/Project/LocaleInfo", "Name"));
    }
  }

  /**
   *  Creates capacity usage bar.
   */
  private com.dlsc.djt.b.a_2[] createCapacityBars()
  {
    // create capacity bar
    capacityBars[0] = new com.dlsc.djt.b.a_2(com.uvc.utils.LocaleUtils.getString("Resources/Project/LocaleInfo", "Capacity"));
    capacityBars[0].b(40);
    capacityBars[0].a(16);
    // The range is only installed for editable folders.
    if (!isReadOnly()) 
    {
      com.dlsc.djt.J capacityRange = new com.dlsc.djt.J(3);
      capacityBars[0].a(capacityRange);
    }

    // done
    return (capacityBars);
  }

  /**
   *	This method is called when a job has changed. The time line
   *	updates the job set and the rows of all resources linked to it.
   *
   *	@param	mode	service mode
   *	@param	info	job that has been modified
   */
  void onJobChanged(int mode, ProjectTask info)
  {
    // check state
    if (!loaded || isReloadPending())
      return;

    // update job set
    jobs.remove(info);
    // Remove-then-add replaces an equal job and moves it to the end. A job not yet present is
    // simply added, and a deleted job (mode 2) is only removed.
    if (mode != 2)
    {
      jobs.add(info);
    }
    // update assignments
    for (LinkRecord rule : (ArrayList<LinkRecord>) rules) 
    {
      // Rows are found through the rules: ownerCode must match the job's id, and typeIndex must
      // match the row's resource code.
      if (rule.ownerCode == info.getId()) 
      {
        com.dlsc.djt.a.a_2[] rows = a_4();
        for (int i = 0; i < rows.length; i++) 
        {
          if (!(rows[i] instanceof ResourceTreeNode)) 
          {
            continue;
          }
          if (((ResourceTreeNode) rows[i]).resource.resourceCode == rule.typeIndex) 
          {
            // get first bubble and update it; if not present, update the row itself
            com.dlsc.djt.b.k_2 bubble = rows[i].a();
            if (bubble != null) 
            {
              bubble.a(rows[i]);
            } 
            else 
            {
              a(rows[i], true);
            }
            // update capacity bubbles: a new row is built from the current jobs and rules, so a
            // deleted job (mode 2) loses its bar
            createRow(((ResourceTreeNode) rows[i]).resource);
          }
        }
      }
    }
  }

  /**
   * This method is used for adding new resource assignments to this view.
   * It updates the view and optionally adds a row for the new assignment.
   *
   * @param resource    the Resource assignment that is to be added to the view
   * @param isSelected  selection flag (not used here)
   * @param addRow      true if this resource row should be added to the time line's tree (<code>false</code> otherwise)
   */
  void addAssignment(Resource resource, boolean isSelected, boolean addRow)
  {
    // check state
    if (!loaded || isReloadPending())
      return;

    // isSelected is ignored. The assignment is recorded even when no row is added.
    assignments.add(resource);
    // check if row should be added to tree
    if (addRow)
    {
      ResourceTreeNode row = createRow(resource);

      // finally, if the node was created, add it and reload time line view
      if (row != null)
      {
        getResourceView().e(row);
        getResourceView().d(row);
      }
      // update scroll pane
      getResourceView().a(true);
    }
    // done
  }

  /**
   * This method is used for removing resource assignments from this
   * view. It removes the assignment and updates the related row.
   *
   * @param	resource	the Resource assignment that is to be removed from the view
   * @param	isSelection	selection flag (not used here)
   * @return the resource assignment, or <code>null</code> if no corresponding resource could be found
   */
  Resource removeAssignment(Resource resource, boolean isSelection)
  {
    // check state
    if (!loaded || isReloadPending()) 
    {
      return (null);
    }

    // remove assignment from group
    int index = 0;
    // Assignments match by resourceCode, but rows below match by identity with the removed object.
    for (Resource assignment : (ArrayList<Resource>) assignments) 
    {
      if (assignment.resourceCode == resource.resourceCode) 
      {
        // Removing by index inside the for-each only works because the method returns right after.
        // Continuing the loop would throw ConcurrentModificationException.
        assignments.remove(index);
        // update all dependent views
        getResourceView().q();
        // update capacity bubbles
        com.dlsc.djt.a.a_2[] rows = a_4();
        for (int i = 0; i < rows.length; i++) 
        {
          if (!(rows[i] instanceof ResourceTreeNode)) 
          {
            continue;
          }
          if (((ResourceTreeNode) rows[i]).resource == assignment) 
          {
            // get first bubble and update it; if not present, update the row itself
            com.dlsc.djt.b.k_2 bubble = rows[i].a();
            if (bubble != null) 
            {
              bubble.a(rows[i]);
              getResourceView().e(bubble);
              getResourceView().d(bubble);
            } 
            else 
            {
              a(rows[i], true);
            }
            break;
          }
        }
        // Only the first matching assignment is removed.
        return (assignment);
      }
      // advance counter
      ++index;
    }

    // if assignment was not present, something went wrong
    return (null);
  }

  /**
   * This method is used for adding, replacing or removing assignment
   * links (rules) in this view's local rule set.
   *
   * @param service   0 to add, 1 to modify or 2 to remove the link
   * @param info      link that is to be updated in this view
   */
  void updateRule(int service, LinkRecord info) 
  {
    // check state
    if (!loaded || isReloadPending()) 
    {
      return;
    }

    // A replaced or removed link takes its task's bar off the row of the resource it named, so
    // that row is built again once the rule set has changed.
    int index = rules.indexOf(info);
    int previous = (service != 0 && index != -1) ? ((LinkRecord) rules.get(index)).typeIndex : 0;
    // depending on service
    switch (service)
    {
      // remove rule from local set
      case 2:
      {
        // Removal, and the replacement in service 1, depend on LinkRecord.equals. A missing link
        // is ignored, and a replaced link moves to the end. Service values other than 0, 1 and 2
        // change nothing.
        rules.remove(info);
        // done
        break;
      }
      // add rule to local set
      case 0:
      {
        rules.add(info);
        // done
        break;
      }
      // modify rule in local set
      case 1:
      {
        // remove original link from local set
        rules.remove(info);
        // add rule to local set
        rules.add(info);
        break;
      }
    }
    com.dlsc.djt.a.a_2[] rows = a_4();
    for (int i = 0; previous != 0 && i < rows.length; i++)
    {
      if (rows[i] instanceof ResourceTreeNode && ((ResourceTreeNode) rows[i]).resource.resourceCode == previous)
      {
        a(rows[i], true);
        createRow(((ResourceTreeNode) rows[i]).resource);
      }
    }
  }

  /**
   * Method to create a color palette with a given required size.
   */
  private Color[] createPalette(int requiredSize)
  {
    Color[] colors = new Color[requiredSize];
    for (int i = 0; i < colors.length; i++)
    {
      // Colors repeat every three entries: size 4 gives palette[0], [1], [2], [0].
      colors[i] = palette[i % 3];
    }
    return colors;
  }

  /**
   * This method is called internally to create a fully laid
   * out task bar for a given task and row.
   *
   * @param row   row to add the task bar to
   * @param bar   task bar to add
   */
  private void layoutBlock(ResourceTreeNode row, TaskBar bar)
  {
    // get capacity blocks of current row
    b[] blocks = row.b();
    // Each existing bar that overlaps the new one is split or stacked. bar itself is added exactly
    // once, either in the embedded case or after the loop.
    if (blocks == null)
    {
      blocks = new b[0];
    }

    // process existing capacity blocks (add new block if no overlap is present)
    for (int i = 0; i < blocks.length; i++)
    {
      TaskBar block = (TaskBar) blocks[i];

      // The comparisons are strict, so bars whose Calendar values only touch do not count as
      // overlapping.
      if (block.a_2().getTimeInMillis() < bar.b().getTimeInMillis()
          && block.b().getTimeInMillis() > bar.a_2().getTimeInMillis())
      {
        // check if block represents stacked assignments
        float[] others = block.a_4();
        // A block without a value array counts as a single value, so the first stacking grows the
        // stack from one entry to two. values and assignments keep the block's entries first and
        // the new bar's entries last.
        if (others == null)
        {
          others = new float[] {block.a_3()};
        }
        // create a new array of values
        float[] values = new float[others.length + 1];
        // create new array of tasks
        ProjectTask[] assignments = new ProjectTask[block.tasks.length + bar.tasks.length];

        // initialize array
        System.arraycopy(others, 0, values, 0, others.length);
        System.arraycopy(block.tasks, 0, assignments, 0, block.tasks.length);

        // append value and tasks of the new bar
        values[others.length] = bar.a_3();
        System.arraycopy(bar.tasks, 0, assignments, block.tasks.length, bar.tasks.length);

        if (bar.a_2().getTimeInMillis() < block.a_2().getTimeInMillis()
            && bar.b().getTimeInMillis() > block.b().getTimeInMillis())
        {
          // recursively add a new block following this block (if task encloses current block)
          layoutBlock(row, new TaskBar(bar.tasks, bar.getName(), block.b(), bar.b(), bar.a_3()));

          // adjust old block to stacked proportions of both blocks
          block.setName(block.getName() + " / " + bar.getName());
          // Stacked bars get one palette color per value, and their name joins both names with " /
          // ".
          block.a(values, createPalette(values.length));
          block.tasks = assignments;
          block.a(true);
          block.a(block.a_3() + bar.a_3());
          bar.b(block.a_2());
        }
        else if (bar.a_2().getTimeInMillis() < block.a_2().getTimeInMillis())
        {
          // revise old block when task overlaps with its left side
          TaskBar leftBlock = new TaskBar(assignments, block.getName() + " / " + bar.getName(),
              block.a_2(), bar.b(), block.a_3() + bar.a_3());
          leftBlock.a(values, createPalette(values.length));
          leftBlock.a(true);
          setBlockDetails(row, leftBlock);
          row.a(leftBlock);

          // set new start and offset for new block
          bar.b(block.a_2());
          block.a(leftBlock.b());
        }
        else
        {
          // Only this branch returns early. All other branches fall through to the add after the
          // loop.
          if (bar.b().getTimeInMillis() <= block.b().getTimeInMillis())
          {
            // revise old block when task overlaps with its right side (embedded!)
            TaskBar rightBlock = new TaskBar(block.tasks, block.getName(),
                bar.b(), block.b(), block.a_3());
            // The split-off part keeps the block's own values and tasks. It is flagged as stacked
            // only when it held more than one value.
            rightBlock.a(others, createPalette(others.length));
            rightBlock.a(others.length > 1);
            setBlockDetails(row, rightBlock);
            row.a(rightBlock);

            // set stacked offset for new block
            block.b(bar.a_2());
            bar.setName(block.getName() + " / " + bar.getName());
            bar.tasks = assignments;
            bar.a(block.a_3() + bar.a_3());
            bar.a(values, createPalette(values.length));
            bar.a(true);
            setBlockDetails(row, bar);
            row.a(bar);

            // done
            return;
          }
          else
          {
            // revise old block when task overlaps with its right side
            TaskBar rightBlock = new TaskBar(assignments, block.getName() + " / " + bar.getName(),
                bar.a_2(), block.b(), block.a_3() + bar.a_3());
            rightBlock.a(values, createPalette(values.length));
            rightBlock.a(true);
            setBlockDetails(row, rightBlock);
            row.a(rightBlock);

            bar.a(block.b());
            block.b(rightBlock.a_2());
          }
        }
      }
    }
    // add layout block to row
    setBlockDetails(row, bar);
    row.a(bar);
  }

  /**
   * Method to update the details and tool tip for an existing task bar.
   */
  private void setBlockDetails(ResourceTreeNode row, TaskBar block)
  {
    StringBuilder details = new StringBuilder();
    details.append(row.getName());
    details.append("\n");
    details.append(com.uvc.utils.LocaleUtils.getString("Resources/Project/LocaleInfo", "Capacity")).append(": ");
    // "##.00" always prints two decimals but no leading zero: 0.5 shows as ".50", and 150 shows as
    // "150.00".
    details.append(percentFormat.format(block.a_3())).append('%');
    // update details
    float[] values = block.a_4();
    if (values != null)
    {
      details.append('\n').append(com.uvc.utils.LocaleUtils.getString("Resources/Project/LocaleInfo", "Details")).append(": ");
      for (int i = 0; i < values.length; i++)
      {
        // Each stacked value is followed by "% " with a trailing space.
        details.append(percentFormat.format(values[i])).append("% ");
      }
    }
    block.b(details.toString());
  }

  /**
   *  This method is called either at the initial set up of this view, or if
   *  a new resource assignment is added to the view. It creates a new row
   *  for the time line's tree view and adds the task bars of all jobs
   *  linked to the resource.
   *
   *  @param	info	the Resource assignment for which a (tree) node is to be created
   *  @return the new (tree) node that has been created
   */
  ResourceTreeNode createRow(Resource info)
  {
    // create tree node and add it to the time line
    ResourceTreeNode receiver = new ResourceTreeNode(info);
    receiver.b(this);
    a(receiver);

    // iterate assignment rules
    for (LinkRecord rule : (ArrayList<LinkRecord>) rules)
    {
      // proceed with next, if planning rule doesn't correspond
      if (rule.typeIndex != info.resourceCode)
      {
        // Bars are built for every job whose type is not 6 and whose id matches a rule for
        // this resource. A job linked by several such rules gets several bars.
        continue;
      }

      // find corresponding task
      for (ProjectTask job : (ArrayList<ProjectTask>) jobs)
      {
        // proceed with next job, if task doesn't correspond
        if (job.recordType == 6 || job.getId() != rule.ownerCode)
        {
          continue;
        }
        // updates task bar(s) according to assignment(s)
        Calendar start = Calendar.getInstance();
        Calendar end = null;
        start.setTime(job.getStartDate());
        // A job without an end date passes a null end Calendar to TaskBar.
        if (job.getEndDate() != null)
        {
          end = Calendar.getInstance();
          end.setTime(job.getEndDate());
        }
        // add task bar for this job
        layoutBlock(receiver, new TaskBar(new ProjectTask[] {job}, job.toString(), start, end, rule.weight));
      }
    }
    // done
    return (receiver);
  }

  /**
   *	Refreshes the current time line view.
   */
  void refresh()
  {
    // onShown only flags a reload for hidden views, and the reload then happens here.
    if (needsReload)
    {
      // start background reload
      reload();
    }
    else
    {
      // refresh menu bar
      mainPanel.updateToolbarState();
    }
    // request focus again
    b().requestFocusInWindow();
  }

  /**
   * Reloads the data if the view is showing;
   * otherwise marks the view for a reload.
   */
  void onShown()
  {
    if (!isShowing())
    {
      needsReload = true;
    }
    else
    {
      // reload data
      reload();
    }
  }

  /**
    *	Reloads all resource assignments and planning rules
    *	for the current resource folder in the background.
    */
  private void reload()
  {
    // prepare reload
    needsReload = false;
    // needsReload is cleared first, so refresh() calls made during loading do not start a second
    // task. jobs is not cleared because RefreshTask replaces that list. loading stays true until
    // RefreshTask.runSwingUpdate, and while it is set stateChanged ignores events.
    loading = true;
    assignments.clear();
    rules.clear();

    // start background load task
    application.getThreadPool().invokeInBackground(new RefreshTask(this));
    // done
  }

  /**
   * Method called internally as a call-back to handle various mouse events.
   */
  public void a(com.dlsc.djt.b.k_2 row, MouseEvent event)
  {
    // Both popup triggers and clicks are handled. Single and double clicks alike end by showing
    // the context menu for selectedRow.
    if (event.isPopupTrigger() || event.getID() == MouseEvent.MOUSE_CLICKED)
    {
      // check if a valid row is selected
      if (!(row instanceof ResourceTreeNode))
      {
        return;
      }
      selectedRow = (ResourceTreeNode) row;

      // handle single-click
      if (event.getClickCount() == 1)
      {
        // clear selection, if a row or cell is already selected (without updating the view)
        if (!row.f())
        {
          selectedRow = null;
          row.a_2().k();
          row.a_2().a(row);
        }
        // select new row (without updating the view)
        int affected = row.e();
        row.a_2().a_2(affected);
      }
      // handle double-click
      else if (event.getClickCount() == 2)
      {
        // since this is a resource node => open resource view...
        ResourceTreeNode resourceRow = (ResourceTreeNode) row;
        // Read-only folders skip the dialog on double-click, but the context menu is still shown.
        if (!isReadOnly())
        {
          mainPanel.openResourceDialog(resourceRow.resource, resourceRow.resource.userCode, getFolderCode());
        }
      }
      // show popup menu
      mainPanel.showResourceContextMenu(event, selectedRow);
    }
  }

  /**
    *	Not used by this view.
    */
  public void a(com.dlsc.djt.b.a_2[] bars)
  {
  }

  /**
    *	Not used by this view.
    */
  public void a(com.dlsc.djt.b.k_2[] rows)
  {
  }

  /**
   * Tracks selection changes of the current row and
   * updates the toolbar state.
   */
  public void a(com.dlsc.djt.b.k_2 r, boolean isSelected)
  {
    // check if this is a selection event
    if (isSelected && r instanceof ResourceTreeNode)
    {
      // Selecting a row always drops the block selection.
      selectedBlock = null;
      selectedRow = (ResourceTreeNode) r;
      // update toolbar
      mainPanel.updateToolbarState();
    }
    // check if this is a deselection event
    else
    {
      // A deselection only clears selectedRow when it is the current row and no block is selected.
      // Otherwise the row stays selected.
      if (!isSelected && r == selectedRow && selectedBlock == null)
      {
        selectedRow = null;

        // update toolbar
        mainPanel.updateToolbarState();
      }
    }
  }

  /**
    *	Called when the view component is resized;
    * nothing to be updated here.
    */
  public void a(Dimension newSize)
  {
  }

  /**
    *	Called when the view component is scrolled;
    * nothing to be updated here.
    */
  public void a(int scrollX, int scrollY, int orientation)
  {
  }

  /**
    *	Invoked when a property of the capacity bar has been changed
    */
  public void stateChanged(ChangeEvent e)
  {
    // Events fired while a reload builds rows are ignored.
    if (loading)
      return;
    //
    if (e.getSource() instanceof ResourceTreeNode)
    {
      // get node
      ResourceTreeNode row = (ResourceTreeNode) e.getSource();
      // update capacity value
      float capacity = 0.0F;
      Object value = row.a(com.uvc.utils.LocaleUtils.getString("Resources/Project/LocaleInfo", "Capacity"));
      if (value instanceof Number)
      {
        capacity = ((Number) value).floatValue();
      }
      else
      {
        // A value that is no number, such as a cleared cell, keeps the stored capacity. A parsed
        // value is stored back as a Float, so the next read takes the Number branch. Anything above
        // 100, and NaN, fails the check below and is dropped without saving.
        try
        {
          capacity = Float.parseFloat(value.toString());
        }
        catch (NumberFormatException ex)
        {
          capacity = row.resource.capacity;
        }
        row.a(com.uvc.utils.LocaleUtils.getString("Resources/Project/LocaleInfo", "Capacity"), new Float(capacity));
      }

      // apply capacity value and send update
      if (!(capacity <= 100))
      {
        // invalid input: the cell shows the stored capacity again
        row.a(com.uvc.utils.LocaleUtils.getString("Resources/Project/LocaleInfo", "Capacity"), new Float(row.resource.capacity));
        return;
      }
      // An unchanged value sends nothing. The real-time update only follows when
      // ResourceService.perform returns true.
      if (row.resource.capacity != capacity)
      {
        row.resource.capacity = capacity;
        row.a(capacity);
        // send real-time update if the resource was updated
        if (Project.service.ResourceService.perform(globalPool, 1, row.resource, true))
        {
          mainPanel.sendRealtimeUpdate(15,
              0,
              row.resource.userCode, row.resource.groupCode, row.resource.groupCode,
              false, null);
        }
      }
    }
  }
}
