package Project;

import com.uvc.data.UserInfoData;

import java.util.ArrayList;
import java.util.Iterator;

// loading of the user list into the combo box is performed
// in a separate thread so the panel won't block
class UserListLoader implements com.uvc.gui.BackgroundTask {

    // the loaded list of users
    private ArrayList users;
    // the user select panel to which this class belongs
    final UserSelectPanel owner;

    // creates a loader for the given user select panel
    UserListLoader(UserSelectPanel aPanel) {
        owner = aPanel;
    }

    // executed in background thread
    public void run() {
        // Set on the background thread. runSwingUpdate clears it.
        owner.loading = true;
        users = owner.mainPanel.loadUsersAndFolders();
    }

    // executed in the main UI thread
    public void runSwingUpdate() {
        // remember the current user selection
        UserInfoData lastUser = (UserInfoData) owner.userCombo.getSelectedItem();
        // Falls back to the first user when the previous one is no longer in the list.
        int selectedIndex = 0;
        // attach the user list to the combo box
        owner.userCombo.removeAllItems();
        Iterator iter = users.iterator();
        while (iter.hasNext()) {
            UserInfoData info = (UserInfoData) iter.next();
            if (lastUser != null) {
                if (lastUser.getUserCode() == info.getUserCode()) {
                    // The item count before addItem is the index this user will get.
                    selectedIndex = owner.userCombo.getItemCount();
                }
            }
            owner.userCombo.addItem(info);
        }
        // set selection to the same user that was selected before:
        owner.userCombo.setSelectedIndex(selectedIndex);
        // Cleared before selectUser so later manual selections are handled again.
        owner.loading = false;
        owner.mainPanel.setCursor(null);
        // now display the selected user
        owner.selectUser(false);
    }
}
