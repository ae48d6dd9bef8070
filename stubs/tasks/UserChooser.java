package tasks;

import javax.swing.JComboBox;

import com.uvc.MainApplication;
import com.uvc.data.UserInfoData;

/**
 * Stand-in for the Tasks module's user chooser (tasks): a combo box of the users a module shows.
 */
public class UserChooser extends JComboBox<UserInfoData>
{
    public UserChooser(int module, MainApplication application)
    {
    }

    public void setUsers(UserInfoData[] users)
    {
        removeAllItems();
        for (UserInfoData user : users)
            if (user != null)
                addItem(user);
    }
}
