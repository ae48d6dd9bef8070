package shared;

import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import com.uvc.data.GroupFolderData;
import com.uvc.database.ResultSetInterface;
import com.uvc.services.GlobalPoolInterface;
import com.uvc.services.UserPreferenceDataInterface;
import com.uvc.utils.LocaleUtils;
import com.uvc.utils.PreferenceProperties;

import server.task.TaskService;

/**
 * Stand-in for the host's preferences of the signed-in user (what getUserPreferenceData()
 * returns): name, chart settings, preference stores, the access other users grant and the
 * folders one can see, read from the server's host tables. The licence is the Basic edition.
 */
public class UserPreferenceData implements UserPreferenceDataInterface
{
    /** The project module, whose folders have record type PROJECT. */
    private static final int PROJECT_MODULE = 5;

    public String firstName = "";
    public String lastName = "";
    public String handle = "";
    /**
     * Chart colours: 0 background, 1 alternate rows, 2 selection, 3 date bars, 4 to 8 task bars,
     * 9 grid lines.
     */
    public Color[] colorScheme = {Color.white, new Color(250, 250, 250), new Color(255, 237, 224), new Color(32, 136, 64),
        new Color(70, 200, 120), new Color(64, 112, 255), new Color(255, 128, 128), Color.white, Color.lightGray,
        Color.lightGray};
    /** How task bars are coloured (0 by state). */
    public int colorMode;
    /** Grid lines: 0 none, 1 rows, 2 columns, 3 both. */
    public int gridMode = 3;
    /** First day of the week of the time scale (java.util.Calendar.SUNDAY ...); 0 is the locale's. */
    public int timeModelSetting;
    /** 0 shows all days alike; any other value shades the days off. */
    public int calendarMode = 1;
    /** Font size: 0 normal, 1 medium, 2 large. */
    public int fontSize;
    /** Style of the busy indicator. */
    public int busyIndicator;
    /** Layout of the task window's alert panel. */
    public int splitX = 300, splitY = 200, sortColumn, widthPercent = 100, heightPercent = 100;

    private final GlobalPoolInterface pool;
    private final PreferenceProperties localProperties = new PreferenceProperties();
    private final PreferenceProperties remoteProperties = new PreferenceProperties();

    /**
     * Reads the signed-in user's name from the users table.
     */
    public UserPreferenceData(GlobalPoolInterface pool)
    {
        this.pool = pool;
        ResultSetInterface rs = TaskService.call(pool, "HOST_SelectUser", pool.getUserIDCode());
        if (rs != null && rs.moveNext())
        {
            firstName = rs.getStringNoNull(2);
            lastName = rs.getStringNoNull(3);
            handle = rs.getStringNoNull(4);
        }
    }

    /**
     * The colour of the scheme at index, or null when it has none.
     */
    public static Color getColor(Color[] scheme, int index)
    {
        return scheme != null && index >= 0 && index < scheme.length ? scheme[index] : null;
    }

    public PreferenceProperties getUserProperties(StoreType store)
    {
        return store == StoreType.REMOTESTORE ? remoteProperties : localProperties;
    }

    /**
     * The licence is the Basic edition: no Gold feature is included. When asked to, the user is
     * told so with the given message.
     */
    public boolean isGoldUser(String feature, boolean showMessage, String message, Frame frame)
    {
        if (showMessage && message != null)
        {
            Runnable tell = () -> JOptionPane.showMessageDialog(frame, message,
                LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Info"), JOptionPane.INFORMATION_MESSAGE);
            if (SwingUtilities.isEventDispatchThread())
                tell.run();
            else
                SwingUtilities.invokeLater(tell);
        }
        return false;
    }

    /**
     * The stand-in server has no quota.
     */
    public boolean checkAvailableSpace(int module, int userCode, boolean adding, boolean showMessage)
    {
        return true;
    }

    /**
     * The access every owner grants the signed-in user in the module.
     */
    public AccessEntry[] getAccessEntries(int module)
    {
        List<AccessEntry> entries = new ArrayList<>();
        ResultSetInterface rs = TaskService.call(pool, "HOST_SelectAccessEntries", pool.getUserIDCode(), module);
        while (rs != null && rs.moveNext())
            entries.add(new AccessEntry(rs.getLong(0), rs.getLong(1), null));
        return entries.toArray(new AccessEntry[entries.size()]);
    }

    /**
     * The access the user grants the signed-in user in the module (0 when none).
     */
    public AccessEntry lookupAccess(int module, int userCode, boolean refresh)
    {
        ResultSetInterface rs = TaskService.call(pool, "HOST_SelectAccess", pool.getUserIDCode(), userCode, module);
        return new AccessEntry(userCode, rs != null && rs.moveNext() ? rs.getLong(0) : 0, null);
    }

    /**
     * The user's default folder (folder 0, which is not stored) with the given access. Mine is
     * "My Projects"; another user's is named after that user.
     */
    public GroupFolderData getDefaultFolder(GroupFolderData.RecordType type, int userCode, int access)
    {
        String name = LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "My_Projects");
        if (userCode != pool.getUserIDCode())
        {
            ResultSetInterface rs = TaskService.call(pool, "HOST_SelectUser", userCode);
            name = rs != null && rs.moveNext() ? rs.getStringNoNull(1) : Integer.toString(userCode);
        }
        return folder(0, userCode, name, type, access);
    }

    /**
     * The named folders of the type that the signed-in user sees: their own (access 130) and
     * those of owners who share the module with them.
     */
    public GroupFolderData[] getGroupFolderData(GroupFolderData.RecordType type, boolean includeHidden)
    {
        List<GroupFolderData> folders = new ArrayList<>();
        int me = pool.getUserIDCode();
        ResultSetInterface rs = TaskService.call(pool, "HOST_SelectFolders", me, type.name(), me, PROJECT_MODULE, type.name());
        while (rs != null && rs.moveNext())
            folders.add(folder(rs.getLong(1), rs.getLong(0), rs.getStringNoNull(2), type, rs.getLong(3)));
        return folders.toArray(new GroupFolderData[folders.size()]);
    }

    /**
     * Whether another user shares named folders of the type with the signed-in user.
     */
    public boolean hasSharedFolders(GroupFolderData.RecordType type, boolean includeHidden, int userCode)
    {
        for (GroupFolderData folder : getGroupFolderData(type, includeHidden))
            if (folder.getUserCode() == userCode && userCode != pool.getUserIDCode())
                return true;
        return false;
    }

    /**
     * The host would flag the user's module data as changed for other clients; the stand-in has
     * no other clients.
     */
    public void markModified(int module, int userCode, boolean added)
    {
    }

    /**
     * The host would tell the owner of a shared item that it changed; there is no one to tell.
     */
    public void markChanged(int module, int itemCode)
    {
    }

    /**
     * The host would tell the owners of shared items what changed; there is no one to tell.
     */
    public void notifyChanged(int module, String description, boolean added, boolean deleted)
    {
    }

    private static GroupFolderData folder(int folderCode, int userCode, String name, GroupFolderData.RecordType type, int access)
    {
        return new GroupFolderData(folderCode, userCode, 0, name, (access & 0xf) == 1, false, 0, 0, 0, 0, type, access, false,
            0, 0);
    }
}
