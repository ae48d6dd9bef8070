/*
 * Fills a TaskDetailsDialog in two steps. run loads the task's data, sets the dialog's read-only,
 * ownership and missing-date flags, and builds the assignee check-list items and owner choices.
 * runSwingUpdate then puts those results into the dialog's components, adds its tabs and enables
 * or disables fields. runSwingUpdate reads items, userChoices and the flags left by run, so run
 * has to finish first.
 */
package Project;

import com.uvc.data.UserInfoData;
import com.uvc.ui.ArrayComboBoxModel;
import com.uvc.gui.AsyncTask;
import com.uvc.gui.DelayedInput;
import com.uvc.gui.field.CheckListField;
import com.uvc.gui.list.CheckListItem;
import com.uvc.services.MessengerModuleInterface;
import com.uvc.services.UserPreferenceDataInterface;
import com.uvc.swingext.SwingPluggableExtensions;
import com.uvc.utils.LocaleUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

import widgets.AlertPanel;
import widgets.PersistentSplitPane;

/**
 * Task data loader
 *
 */
class TaskDetailsLoader implements AsyncTask {
	final TaskDetailsDialog dialog;
	/**
	 * Check-list entries that run builds and runSwingUpdate hands to the assignee selector.
	 */
	private ArrayList items;
	
	TaskDetailsLoader(TaskDetailsDialog dialog) {
		this.dialog = dialog;
		items = new ArrayList();
	}
	
	public void run() {
		UserInfoData[] uvcLeagues = dialog.application.getMessengerModule()
			.getUserInfoData(MessengerModuleInterface.UserInfoType.UVCLIST);
		
		// Data is loaded only for an existing task with a non-zero sortOrder; otherwise the folder
		// keeps its current values and ownedByOther is left untouched.
		if (dialog.task != null && dialog.task.sortOrder != 0) {
			dialog.dataSource.load(dialog.task.getKind(), dialog.task.sortOrder, dialog.task.getStartDate(), dialog.task.getId());
					
			dialog.folder.reference = dialog.task.reference;
			
			dialog.dataSource.load(
				dialog.task.getKind(), dialog.task.sortOrder, dialog.task.getStartDate(), dialog.task.getId());
		
			dialog.ownerSelector.select(
				dialog.folder.groupCode,
				dialog.folder.userCode,
				0);
					
			if (dialog.folder.userCode != dialog.task.userCode)
				dialog.ownedByOther = true;
		}

		// Because a null task always makes the dialog read-only, later code that reads dialog.task
		// only when readOnly is false never meets a null task.
		if (dialog.task == null || dialog.folder.groupCode == 0) {
			dialog.readOnly = true;
		}

		// A date counts as missing when its field's percent is 0, and both count as missing when
		// the folder's groupCode is 0.
		if (dialog.folder.groupCode == 0 || dialog.startField.percent == 0)
			dialog.startMissing = true;
			
		if (dialog.folder.groupCode == 0 || dialog.endField.percent == 0)
			dialog.endMissing = true;
			
		// Assignees other than the session user who are absent from the fetched list get an
		// "<Assigned_User>" placeholder. For example, assignees 7, 12 and 15, with session user 7
		// and only 12 listed, yield one placeholder, for 15.
		for (Integer id : dialog.dataSource.assignees) {
			int assignee = id.intValue();
			if (assignee == dialog.session.getUserIDCode())
				continue;
			boolean found = false;
			
			for (int m = 0; m < uvcLeagues.length; m++)
				if (uvcLeagues[m].getUserCode() == assignee) {
					found = true;
					break;
				}
			if (!found) {
				UserInfoData itemData = new UserInfoData(
					0, 
					assignee, 
					dialog.messages.getString("<Assigned_User>"),
					null,
					null,
					null,
					0,
					null,
					0, 
					0); 
				items.add(new CheckListItem(itemData.toString(),
					itemData));
			}
		}
		
		if (dialog.selectedUsers != null && dialog.selectedUsers.size() > 0) {
			UserInfoData selectedData = 
				new UserInfoData((UserInfoData)dialog.selectedUsers.get(0));
			items.add(new CheckListItem(selectedData.toString(),
					selectedData,selectedData.getIcon()));
			
		}
				
		for (int j = 0; j < uvcLeagues.length; j++) {
			items.add(new CheckListItem(uvcLeagues[j].toString(),
				uvcLeagues[j],
				uvcLeagues[j].getIcon()));
		}
			
		for (CheckListItem currentUserInfoItem : (ArrayList<CheckListItem>)items) {
			boolean selected = false;
			// In read-only mode, or for anyone but the task's user, an item is ticked only if its
			// userCode is an assignee; in edit mode the task's own user is always ticked.
			if (dialog.readOnly || ((UserInfoData)currentUserInfoItem.getValue()).getUserCode() != dialog.task.userCode) {
				for (int  assignee : dialog.dataSource.assignees) {
					if (((UserInfoData)currentUserInfoItem.getValue()).getUserCode() == assignee) {
						selected = true;
						break;
					}
				}
			} else {
				selected = true;	
			}
			
			if (selected){
				currentUserInfoItem.setSelected(true);
			}
		}		
		
		
		ArrayList users = new ArrayList();
		boolean founderIncluded = false;
		// Owner choices are clones renamed to their full name; in read-only mode, users without
		// assignments are skipped.
		for (UserInfoData user : (List<UserInfoData>)dialog.selectedUsers) {
			if (dialog.readOnly && dialog.getAssignmentsFor(user).isEmpty())
				continue;
			UserInfoData clone = (UserInfoData) user.clone();
			clone.setName(clone.getFullName());
			users.add(clone);
			if (user.getUserCode() == dialog.folder.userCode)
				founderIncluded = true;
		}
	
		// An editable task owned by another user whose owner is not among the choices gets an
		// extra owner entry filled with "N/A" texts.
		if (!dialog.readOnly && dialog.ownedByOther && !founderIncluded)
			users.add(new UserInfoData(
				0,
				dialog.folder.userCode,
				dialog.messages.getString("N/A"),
				dialog.messages.getString("N/A"),
				dialog.messages.getString("N/A"),
				null,
				0,
				dialog.messages.getString("N/A"),
				0,
				0));
				
		dialog.userChoices = new UserInfoData[users.size()];
		users.toArray(dialog.userChoices);
	}
	
	public void runSwingUpdate() {
		dialog.prepareDialog();

		// In edit mode the owner and folder combos are locked, and the owner and sheet names come
		// from the loaded data. In read-only mode, only a folder with no items locks the folder
		// combo.
		if (!dialog.readOnly) {
				dialog.ownerName = dialog.dataSource.title;
				dialog.userCombo.setEnabled(false);
				dialog.folderCombo.setEnabled(false);
				dialog.sheetName = dialog.folder.name;
		} else if (dialog.folder.itemCount == 0) {
				dialog.folderCombo.setEnabled(false);
			}
		
		 ((CheckListField)dialog.userSelector).setItems(items);
		
		SwingPluggableExtensions.apply(dialog.userSelector);
		dialog.userCombo.setModel(new ArrayComboBoxModel(dialog.userChoices, true));

				// Tabs are added in a fixed order: relations, resources, alert, then one for each
				// non-null plugin field. finishLayout runs only after all of them are added.
				dialog.predecessorsPanel = new RelationshipsPanel(
						dialog.parentFrame,
						dialog.mainPanel,
						dialog.session,
						dialog.application
				);
				dialog.resourcesPanel = new ResourcesPanel(
						dialog.parentFrame,
						dialog.mainPanel,
						dialog.session,
						dialog.application
				);
				
				dialog.tabbedPane.addTab(dialog.messages.getString("Relations/Predecessors"),
					dialog.predecessorsPanel);
				dialog.tabbedPane.addTab(dialog.messages.getString("Resources"),
					dialog.resourcesPanel);
		
			// ActionEventListener calls setDate on this panel whenever the start picker fires.
			dialog.alertPanel = new AlertPanel(dialog.endMissing, dialog.endField, true);
			dialog.tabbedPane.addTab(dialog.messages.getString("Alert"),
				new ImageIcon(getClass().getResource("/Icons/alarm.gif")),
				dialog.alertPanel);
				
			dialog.updateLabels();

			// Each non-null plugin field is initialised with the parent frame and the dialog
			// before its title and panel are read for the tab.
			for (int t = 0; t < dialog.pluginFields.length; t++) {
				if (dialog.pluginFields[t] != null) {
					dialog.pluginFields[t].initialize(dialog.parentFrame, dialog);
					String groupTitle = dialog.pluginFields[t].getTitle();		
					dialog.tabbedPane.addTab(groupTitle, null,
						dialog.pluginFields[t].getPanel());
				}
			}

		dialog.finishLayout();

		dialog.activeTab = dialog.defaultTab;
		
		DateFormat currentTimeFormat = LocaleUtils.getDateFormat();
		dialog.startLabel.setText(dialog.dataSource.startDate == null ?
				"" : currentTimeFormat.format(dialog.dataSource.startDate));
		dialog.endLabel.setText(dialog.dataSource.endDate == null ?
				"" : currentTimeFormat.format(dialog.dataSource.endDate));
		
		dialog.ownerLabel.setText(dialog.ownerName);
		
		// The user selector stays enabled only if isGoldUser returns true for "GOLD1".
		if (!dialog.userService.isGoldUser("GOLD1", false, null, null)) {
			dialog.userSelector.setEnabled(false);
		}
		
		// An editable task owned by someone else has its date, duration, progress, notes, search,
		// status and user fields disabled.
		if (!dialog.readOnly) { 
			if (dialog.ownedByOther) {
				dialog.userSelector.setEnabled(false);
				dialog.dateField.setEnabled(false);
				dialog.startPicker.setEnabled(false);
				dialog.endPicker.setEnabled(false);
				dialog.durationField.setEnabled(false);
				dialog.progressField.setEnabled(false);
				dialog.notesField.setEnabled(false);
				dialog.userSelector.setEnabled(false);
				dialog.searchField.setEnabled(false);
				dialog.statusField.setEnabled(false);
			}
		}

		dialog.updateState();
		
		((DelayedInput)dialog.userCombo).setDelay(250);
		((DelayedInput)dialog.searchField).setDelay(250);

		dialog.parentInterface.setupWindowLocation(true, 0);

		// The split positions, sort column and size percentages come from the user service; the
		// split pane is set up from local preferences under the "ProjectFileAttachmentSplitPane"
		// key.
		dialog.alertPanel.configure(0,
			dialog.userService.splitX, 
			dialog.userService.splitY,
			0,
			dialog.userService.sortColumn,
			dialog.userService.widthPercent,
			dialog.userService.heightPercent);
		
		((PersistentSplitPane)dialog.splitPane).setup(dialog.userService.getUserProperties(
			UserPreferenceDataInterface.StoreType.LOCALSTORE), 
			"ProjectFileAttachmentSplitPane",
			dialog.attachmentPanel,dialog.ownerSelector);
	}
}
