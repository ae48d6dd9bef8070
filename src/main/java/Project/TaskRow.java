/*
 * Shows one project task as a chart row. A record type 5 task gets one DateBar between its start
 * and end dates, plus row fields for start, work days, priority text and percentage. Other records
 * get a SummaryBar built from the bars of their child TaskRows, plus a due-date marker. Any task
 * with a completed date also gets a completion marker. Type 6 rows refresh after child changes, so
 * summaries follow their children. compareByField orders rows by the current sort field, then by
 * sortOrder.
 */
package Project;

import com.dlsc.djt.a.b;
import com.dlsc.djt.a.c.c;
import com.uvc.utils.LocaleUtils;

import java.awt.Color;
import java.awt.Font;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.event.ChangeListener;

/**
 * Tree row showing a project task with its date bars
 *
 */
final class TaskRow extends com.dlsc.djt.a.a_2 {
	ProjectTask task;
	
	/**
	 * There are eight colours, chosen by priority or colorIndex masked with & 0x07, so any int
	 * maps into range: priority 9 gives 9 & 7 = 1, the second colour.
	 */
	static Color[] barColors = new Color[] {new Color(70, 200, 120), new Color(64, 112, 255), 
	new Color(255, 128, 128), Color.white, Color.lightGray, Color.white, Color.white, Color.white};
	/**
	 * A value of 0 colours bars by priority; any other value uses the task's colorIndex.
	 */
	static int colorMode = 0;
	static Color completedColor = Color.green;
	static Color dueColor = new Color(255, 64, 64);

	TaskRow(ProjectTask task, ChangeListener changeListener) {
		super(task.getName());
		this.task = task;
		f(true);
		refresh(changeListener);
		a(true);
	}	
	
	public TaskRow()
	{
		
	}
	
	/**
	 * Find the date bar of this row
	 * @returns <code>DateBar</code> if found, <code>null</code> if no
	 * date bar was set for this row
	 */
	b getDateBar()
	{
		b[] dateBars = b();
		if (dateBars != null)
			for (int n = 0; n < dateBars.length; n++)
				if (dateBars[n] instanceof DateBar)
					return (DateBar)dateBars[n];

		return null;
	}
	
	/**
	 * Returns true only for tasks of type 5 that are not read-only
	 */
	public boolean canSelect(int column)
	{
		if (task.isReadOnly())
			return false;
		if (task.recordType == 5)
			return true;
		return false;
	}
	
	/**
	 * Refresh data from task objects into the row during updates
	 */
	public final void refresh(ChangeListener changeListener)
	{
		if (task.recordType == 5) {
			Calendar startDate;
			Calendar endDate = null;
			double days = 0.0;
		
			startDate = new GregorianCalendar(1970, Calendar.FEBRUARY, 1);
			startDate.setTime(task.getStartDate());
	
			// Without an end date, endDate stays null and days stays 0.0, which setBarTooltip then
			// shows as the duration.
			if (task.getEndDate() != null) {
				endDate = new GregorianCalendar(1970, Calendar.FEBRUARY, 1);
				endDate.setTime(task.getEndDate());
				days = task.getWorkDays();
			}
	
			boolean update = true;
			
			DateBar dateBar = null;
	
			b[] dateBars = b();
			// If several entries are DateBars, the last one is kept.
			if (dateBars != null) {
				for (int n = 0; n < dateBars.length; n++)
					if (dateBars[n] instanceof DateBar) {
						dateBar = (DateBar)dateBars[n];
					} else
						b(dateBars[n]);
			}
				
			// A new bar gets four row fields: the start Calendar, days as a Float, the priority
			// text (empty when priority is past the text array) and the percentage. update is
			// cleared, so only an existing bar is repainted.
			if(dateBar == null) {
				dateBar = new DateBar(task.getName(), startDate, endDate);
				a(dateBar);
				if (changeListener != null)
					dateBar.a(changeListener);
				Object[] fields = new Object [4];
				fields[0] = startDate;
				fields[1] = new Float(days);
				if (task.priority < ProjectTexts.instance.getStringArray("TaskPriorityText").length)
					fields[2] = ProjectTexts.instance.getStringArray("TaskPriorityText")[task.priority];
				else
					fields[2] = "";
				fields[3] = new Float(task.percentage);
	
				a(fields, false);
				update = false;
			} else {
				// An existing bar only has its dates moved. If a() gives a type 6 TaskRow, that
				// row is refreshed so its summary follows.
				dateBar.a(startDate);
				dateBar.b(endDate);
				if (a() != null && 
					a() instanceof TaskRow &&
					((TaskRow)a()).task.recordType == 6) 
				{
					((TaskRow)a()).refresh(null);
				}
			}
			dateBar.a(task.percentage);
			dateBar.setToolTipText(dateBar.getName());
			
			if (colorMode == 0)
				dateBar.setBackground(barColors[task.priority & 0x07]);
			else
				dateBar.setBackground(barColors[task.colorIndex & 0x07]);
			
			setBarTooltip(dateBar, days);
			
			if (update)
				dateBar.repaint();
		} 
		
		else { // Container
			Calendar startDate = null;
			Calendar endDate = null;
			
			d_2();
			
			com.dlsc.djt.b.k_2[] subtasks = a_3();
			// Each child TaskRow adds its DateBar and SummaryBar entries, so nested containers are
			// covered through their own summaries. startDate and endDate come from the new summary
			// bar.
			if (subtasks != null && subtasks.length > 0) {
				ArrayList Dbars = new ArrayList(subtasks.length);
				collectBars(subtasks, Dbars);
				b[] sub = (b[])Dbars.toArray(new b[Dbars.size()]);
				SummaryBar Dbar = new SummaryBar(task.getName(), sub, false);
				Dbar.setToolTipText(task.getName());
				a(Dbar);
				startDate = Dbar.a_2();
				endDate = Dbar.b();
			}
			
			
			// For a container, the task's start date is drawn as a due-date marker in dueColor.
			if (task.getStartDate() != null) {
				Calendar dueDate = new GregorianCalendar(1970, Calendar.FEBRUARY, 1);
				dueDate.setTime(task.getStartDate());
				
				c dueBar = new c(task.getName(), dueDate);
				dueBar.setBackground(dueColor);
				dueBar.setForeground(dueColor.darker());
				dueBar.setToolTipText(LocaleUtils.getString("Resources/Project/LocaleInfo", "Due_Date"));
				a(dueBar);
				
			}
			
			// Row fields are set only when a summary bar was built; fields[1] stays null when the
			// summary has no end date.
			if (startDate != null) {				
				Object[] fields = new Object [4];
				fields[0] = startDate;
				if (endDate != null)
					fields[1] = new Float(ProjectTask.daysBetween(startDate.getTime(),
						endDate.getTime()));
				if (task.priority < ProjectTexts.instance.getStringArray("TaskPriorityText").length)
					fields[2] = ProjectTexts.instance.getStringArray("TaskPriorityText")[task.priority];
				else
					fields[2] = "";
					
				fields[3] = new Float(task.percentage);
				
				a(fields);
			}
			
			// Each type 6 refresh repeats this check, so the refresh climbs through consecutive
			// type 6 rows.
			if (a() != null && 
				a() instanceof TaskRow &&
				((TaskRow)a()).task.recordType == 6) 
			{
				((TaskRow)a()).refresh(null);
			}		
		}

		if (task.getCompletedDate() != null) {
			Calendar dueDate = new GregorianCalendar(1970, Calendar.FEBRUARY, 1);
			dueDate.setTime(task.getCompletedDate());
			c completeBar = new c(task.getName(), dueDate);
			completeBar.b(2);
			completeBar.setBackground(completedColor);
			completeBar.setForeground(completedColor.darker());
			completeBar.setToolTipText(LocaleUtils.getString("Resources/Project/LocaleInfo", "Completed_Date"));
			
			a(completeBar);
		}		
	}
	
	@Override
	public void a(com.dlsc.djt.b.k_2[] child)
	{
		super.a(child);

		// Type 6 rows refresh after the superclass call, so their summary bar is rebuilt from what
		// a_3() now returns.
		if (task.recordType == 6)
			refresh(null);
	}
	
	@Override
	public void a(com.dlsc.djt.b.k_2 child)
	{
		super.a(child);

		if (task.recordType == 6)
			refresh(null);
	}
	
	private void collectBars(com.dlsc.djt.b.k_2[] tasks, ArrayList barArray)
	{
		// Only TaskRow entries are examined, and only their DateBar and SummaryBar entries are
		// kept; due and completion markers are left out.
		for (int n = 0; n < tasks.length; n++)
			if (tasks[n] instanceof TaskRow) {
				b[] bars = ((TaskRow)tasks[n]).b();
				if (bars != null) {
					for (int b = 0; b < bars.length; b++) {
						if (bars[b] instanceof DateBar ||
							bars[b] instanceof SummaryBar)
							barArray.add(bars[b]);
					}
				}
			}
	}	


	public Font getLabelFont() {
		return null;
	}
	
	public Font getBoldFont() {
		if (d() == 0) {
			return a_2().getFont().deriveFont(java.awt.Font.BOLD);
		} else
			return null;
	}

	/**
	 * Describe the row by its text fields
	 */
	public String describe()
	{
		// Joins only the String fields with " / " after the name and a colon: fields {date, 2.0,
		// "A", "B"} give "Name:A / B". With no fields, the result is null.
		StringBuilder value = new StringBuilder();
		Object[] fields = a_4();
		if (fields != null) {
			for (int n = 0; n < fields.length; n++) {
				if (fields[n] instanceof String) {
					if (value.length() > 0)
						value.append(" / ");
					value.append(fields[n]);
				}
			}
			return (getName() + ":" + value.toString());
		}
		return null;
	}

	private MainPanel getMainPanel()
	{
		return ((ProjectTree)a_2()).getOwner().getMainPanel();
	}
				
	/**
	 * Get array of labels of the resources assigned to this task
	 */
	public String[] getResourceLabels()
	{
		// Each assignment is matched to a resource where typeIndex equals resourceCode and
		// labelled with the resource text, then ": 50%" for weight 50. An unmatched assignment
		// gets an empty label, so there is one entry per assignment, in the same order.
		ArrayList availableResources = getMainPanel().getResourceList(task.getFolderCode(), task.getOwnerUserCode());
		LinkRecord[] assignments = 
			getMainPanel().getAssignmentsFor(task.getId(), task.getFolderCode(), task.getOwnerUserCode());
		String[] assignedNames = new String[assignments.length];
		for (int n = 0; n < assignments.length; n++) {
			assignedNames[n] = "";
			for (Resource resInfo : (ArrayList<Resource>)availableResources) {
				if (assignments[n].typeIndex == resInfo.resourceCode) {
					assignedNames[n] = resInfo.toString() + 
						": " + assignments[n].weight + '%';
					break;
				}
			}
		}
		return assignedNames;
	}
	
	private void setBarTooltip(DateBar dateBar, double days)
	{
		// Builds a multi-line tooltip. The start line appears only when a start date exists, and
		// the priority line only when priority indexes the text array.
		String toolTip = "";
		if (task.getStartDate() != null)
			toolTip += LocaleUtils.getString("Resources/Project/LocaleInfo", "Start_Date:") + ' ' + 
				LocaleUtils.getDateFormat(DateFormat.MEDIUM).format(task.getStartDate());
		toolTip += '\n' + LocaleUtils.getString("Resources/Project/LocaleInfo", "Complete") + ": " + task.percentage + '%';
		if (task.priority < ProjectTexts.instance.getStringArray("TaskPriorityText").length)
			toolTip += '\n' + LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Priority") + ": " + ProjectTexts.instance.getStringArray("TaskPriorityText")[task.priority];
		toolTip += '\n' + LocaleUtils.getString("Resources/Project/LocaleInfo", "Duration") + ": " + days + ' ' + LocaleUtils.getString("Resources/Project/LocaleInfo", "days");
		dateBar.b(toolTip);
	}
	
	void updateInfoLabels()
	{
		// Only type 5 rows get info labels. The percentage is cast to int, dropping any fraction,
		// and every DateBar's tooltip is rebuilt with the same day count.
		if (task.recordType == 5) {
			double days = task.getWorkDays();
			Calendar startDate = new GregorianCalendar(1970, Calendar.FEBRUARY, 1);
			startDate.setTime(task.getStartDate());
			a(LocaleUtils.getString("Resources/Project/LocaleInfo", "Date"), startDate);
			a(LocaleUtils.getString("Resources/Project/LocaleInfo", "Days"), new Float(days));
			a(LocaleUtils.getString("Resources/Project/LocaleInfo", "%"), Integer.valueOf((int)task.percentage));
			b[] dateBars = b();
			for (int n = 0; n < dateBars.length; n++)
				if (dateBars[n] instanceof DateBar)
					setBarTooltip((DateBar)dateBars[n], days);
		}
	}
	
	public int compareByField(com.dlsc.djt.util.k_2 compareTo)
	{
		Object[] compareField = ((com.dlsc.djt.b.k_2)(Object)compareTo).a_4();
		Object[] myField = a_4();
		// A field index of -1, or a row without fields, falls back to comparing b_2() values.
		int field = f_2();
		int result = 0;
		
		// Compare by the sort field when one is set, else by name
		if (field != -1 && compareField != null && myField != null) {
			// An index past either row's fields returns 0 at once, skipping the sortOrder
			// tie-break.
			if (compareField.length <= field || myField.length <= field)
				return 0;
				
			// Any exception, such as the other row holding a different type in this field, makes
			// the result -1.
			try {
				// Numbers and Calendars sort ascending, with a larger or later value in this row
				// giving 1. Equal values leave result at 0, which leads to the tie-break.
				if (myField[field] instanceof Number) {
					double myFloat = ((Number)compareField[field]).doubleValue();
					double theirFloat = ((Number)myField[field]).doubleValue();
					if (theirFloat > myFloat)
						return 1;
					if (myFloat > theirFloat)
						return -1;
				} else 
					if (myField[field] instanceof String) {
						result = ((String)myField[field]).compareTo((String)compareField[field]);
					} else 
						if (myField[field] instanceof Calendar) {
							Calendar compareDate = (Calendar)compareField[field];
							Calendar myDate = (Calendar)myField[field];
							if (myDate.after(compareDate))
								return 1;
							if (compareDate.after(myDate))
								return -1;
						} 
						else
							result = myField[field].toString().compareTo(compareField[field].toString());
			} catch(Throwable exc) {
				// ensure error reuslt
				return -1;
			}
				
		} else  // Sort using string, if fields not ready ...
			result = b_2().compareTo(((com.dlsc.djt.b.k_2)(Object)compareTo).b_2());

		// Equal rows are ordered by task sort order
		if (result == 0) {
			// compareTo must be a TaskRow here. A lower sortOrder in this row gives -1; for
			// example, 3 against 5 gives -1.
			int myCode = ((TaskRow)(Object)compareTo).task.sortOrder;
			int theirCode = task.sortOrder;
			if ( theirCode > myCode)
				return 1;
			if (myCode > theirCode)
				return -1;
			return 0;
		} else
			return result;
	}

}
