package com.uvc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import com.uvc.core.AbstractApplication;
import com.uvc.core.ApplicationInterface;
import com.uvc.core.RefreshScreenInterface;
import com.uvc.module.ModuleItemInterface;
import com.uvc.module.ModuleUILinkInterface;
import com.uvc.module.PluggableModuleInterface;
import com.uvc.module.PluggablePanelInterface;
import com.uvc.services.Browser;
import com.uvc.services.GlobalPoolInterface;
import com.uvc.services.HostUndoManager;
import com.uvc.services.UserPreferenceDataInterface;
import com.uvc.ui.support.WindowManager;
import com.uvc.utils.LocaleUtils;

/**
 * Stand-in for the host application: the services of AbstractApplication plus the undo history,
 * the modules' registrations, refresh broadcasts, detail windows and the preference and print
 * dialogs.
 */
public class MainApplication extends AbstractApplication
{
    private final HostUndoManager undoManager = new HostUndoManager();
    private final Browser browser = new Browser();
    private final Set<ModuleItemInterface> modules = new LinkedHashSet<>();

    public MainApplication(GlobalPoolInterface globalPool, UserPreferenceDataInterface userPreferences)
    {
        super(globalPool, userPreferences);
    }

    public HostUndoManager getUndoManager()
    {
        return undoManager;
    }

    public Browser getBrowserInterface()
    {
        return browser;
    }

    /**
     * Registers the module that handles items of the given table (5 = projects).
     */
    public void addModuleItemHandler(ModuleItemInterface handler, int tableRef)
    {
        modules.add(handler);
    }

    /**
     * The stand-in has no other modules (such as Contacts) whose menus a module could join.
     */
    public void registerModuleUILinkListener(ModuleUILinkInterface listener, ApplicationInterface.ModuleType type)
    {
    }

    /**
     * Tells the registered modules' panels to refresh, on the event thread.
     */
    public void broadcastRefresh(int module, int code, int userCode, Object sender, RefreshScreenInterface.RefreshType type,
        Object param)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            SwingUtilities.invokeLater(() -> broadcastRefresh(module, code, userCode, sender, type, param));
            return;
        }
        for (ModuleItemInterface handler : modules.toArray(new ModuleItemInterface[0]))
        {
            if (!(handler instanceof PluggableModuleInterface))
                continue;
            Object panel = ((PluggableModuleInterface) handler).getModulePanel().getPanel();
            if (panel instanceof RefreshScreenInterface)
                ((RefreshScreenInterface) panel).refreshScreen(type, param);
        }
    }

    public void refresh()
    {
        broadcastRefresh(0, 0, getGlobalPool().getUserIDCode(), this, RefreshScreenInterface.RefreshType.NORMAL, null);
    }

    /**
     * Shows the panel in a window that the manager tracks.
     */
    public void showWindowDetailPanel(Frame owner, Object panel, WindowManager manager)
    {
        DetailWindow window = new DetailWindow(owner, panel, manager);
        window.setupWindowLocation(true, 0);
        window.activate();
    }

    public void showPrintDialog(Frame owner, PluggablePanelInterface[] panels, boolean preview, Object listener)
    {
        showPanels(owner, LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Print"), panels, listener);
    }

    public void showPreferenceDialog(Frame owner, PluggablePanelInterface[] panels, Object listener)
    {
        showPanels(owner, LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Preferences"), panels, listener);
    }

    /**
     * A modal dialog with a tab per panel (null slots are skipped). OK lets every panel save its
     * settings and then tells the listener, when it is an ActionListener, with command "OK".
     */
    private void showPanels(Frame owner, String title, PluggablePanelInterface[] panels, Object listener)
    {
        JDialog dialog = new JDialog(owner, title, true);
        JTabbedPane tabs = new JTabbedPane();
        for (PluggablePanelInterface panel : panels)
            if (panel != null)
                tabs.addTab(panel.getTitle(), panel.getPanel());
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(e ->
        {
            for (PluggablePanelInterface panel : panels)
                if (panel != null)
                    panel.saveSettings();
            dialog.dispose();
            if (listener instanceof ActionListener)
                ((ActionListener) listener).actionPerformed(new ActionEvent(dialog, ActionEvent.ACTION_PERFORMED, "OK"));
        });
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dialog.getContentPane().add(tabs, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.getRootPane().setDefaultButton(ok);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
    }
}
