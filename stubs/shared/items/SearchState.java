package shared.items;

import java.util.HashSet;

import com.uvc.core.RefreshScreenInterface;
import com.uvc.data.GroupFolderData;
import com.uvc.data.UserInfoData;

/**
 * Stand-in for the suite's per-module search state (shared.items): the quick-search text, the
 * users and folders a module shows, who to repaint, and the task ids a server search found.
 */
public class SearchState
{
    public String searchText = "";
    public UserInfoData[] users;
    public GroupFolderData[] folders;
    public RefreshScreenInterface refreshTarget;
    /** True when the ids must be searched again. */
    public boolean dirty;
    /** Task ids (Integer) a search excluded. */
    public final HashSet excludedIds = new HashSet();
    /** Task ids (Integer) a search found. */
    public final HashSet matchingIds = new HashSet();
}
