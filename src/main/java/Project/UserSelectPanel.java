package Project;

import com.uvc.core.AbstractApplication;
import com.uvc.core.RefreshScreenInterface;
import com.uvc.data.UserInfoData;
import com.uvc.gui.BasePanel;
import com.uvc.services.GlobalPoolInterface;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

// The user select panel displays the user selection combo box on top
// of the main screen. It implements the refresh screen interface
// and will thus receive refreshScreen() calls.

public class UserSelectPanel extends BasePanel
        implements RefreshScreenInterface, ActionListener, ComponentListener {

    // the frame that is the parent of this panel
    private Frame parentFrame;
    // the global object pool
    private GlobalPoolInterface globalPool;
    // will be set to true if the user list must be refreshed
    private boolean needsRefresh;
    // tells the calling methods that we are currently refreshing
    // the user list
    boolean loading = false;
    // the panel that is displayed below the user select panel
    MainPanel mainPanel;
    // the combo box containing the user list
    com.uvc.gui.StyledComboBox userCombo;

    // the tool bar displaying this select panel on the top
    private com.uvc.gui.toolbar.UserToolBar toolbar;

    private AbstractApplication application;

    /**
     Creates the panel, setting the parent frame
     and the global pool.
     */
    public UserSelectPanel(Frame theParent, GlobalPoolInterface pool,
            MainPanel main, AbstractApplication application) {
        super(true);
        initLayout();
        globalPool = pool;
        parentFrame = theParent;
        mainPanel = main;
        this.application = application;
        // True so the first componentShown loads the user list.
        needsRefresh = true;
        toolbar = new com.uvc.gui.toolbar.UserToolBar();
        userCombo = toolbar.getUserCombo();
        toolbar.add(userCombo, java.awt.BorderLayout.CENTER);
        add(toolbar, java.awt.BorderLayout.NORTH);
        // MainPanel fills the area below the toolbar.
        add(mainPanel, java.awt.BorderLayout.CENTER);
        mainPanel.setUserCombo(toolbar.getUserCombo());
        // actionPerformed checks this command.
        userCombo.setActionCommand("UserComboAction");
        userCombo.addActionListener(this);
    }

    public void refresh() {
    }

    /**
     Puts the main panel's search field and sharing button
     to the right of the user combo.
     */
    public void initialize() {
        javax.swing.JPanel controls = new javax.swing.JPanel();
        controls.setOpaque(false);
        controls.setLayout(new javax.swing.BoxLayout(controls, javax.swing.BoxLayout.X_AXIS));
        mainPanel.addSearchControls(controls);
        toolbar.add(controls, java.awt.BorderLayout.EAST);
    }

    /**
     Start loading the user list in the background and set
     the needsRefresh flag to false
     */
    private void loadUsers() {
        // Cleared right away so a show during the load does not start a second one.
        needsRefresh = false;
        // do loading in the background thread:
        mainPanel.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
        application.getThreadPool().invokeInBackground(new UserListLoader(this));
    }

    /**
     Initializes the panel layout.
     */
    private void initLayout() {
        setLayout(new java.awt.BorderLayout());
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
        if (e.getActionCommand() == "UserComboAction") {
            // While the combo is being refilled its action events are ignored; the loader calls
            // selectUser itself afterwards.
            if (loading) {

                return;
            }
            selectUser(true);
        }
    }

    // user selection has been changed
    final void selectUser(boolean aManual) {
        // get the user information object from the combo box
        UserInfoData info = (UserInfoData) userCombo.getSelectedItem();
        // An empty combo has no selection, and nothing is shown.
        if (info == null) {
            return;
        }
        mainPanel.setCurrentUser(info);
    }

    // implementation of the refresh screen interface
    // reloads the user list now, or when the panel is shown the next time
    public void refreshScreen(RefreshScreenInterface.RefreshType aType, Object param) {
        // A hidden panel defers the reload until it is shown next.
        if (!isShowing()) {
            needsRefresh = true;
        } else {
            loadUsers();
        }
    }

    public void componentShown(ComponentEvent e) {
        if (!isShowing()) {
            return;
        }

        application.modulePanelShown(this);
        // A disconnected pool that is not offline triggers a reconnect and skips the rest. The
        // cast requires the pool to be a RemoteGlobalPool.
        if (globalPool.isDisconnected() && !globalPool.isWorkingOffline()) {
            ((pool.remote.RemoteGlobalPool) globalPool).getConnectionManager().reconnect(true);
            return;
        }
        // The second argument is true when no user list reload is pending.
        mainPanel.onShownChanged(e, !needsRefresh);
        if (needsRefresh) {
            loadUsers();
        }
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
    }

    public void componentHidden(ComponentEvent e) {
    }
}
