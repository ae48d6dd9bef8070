package com.uvc;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import com.uvc.data.ModuleActionComponentData;
import com.uvc.module.ModuleActionComponentsInterface.LoadingPhase;
import com.uvc.module.ModuleActionComponentsInterface.ParentType;
import com.uvc.module.PluggableModuleInterface.PreferencePanelType;
import com.uvc.services.HostUndoManager;
import com.uvc.services.UserPreferenceDataInterface.StoreType;
import com.uvc.utils.LocaleUtils;

import Project.MainPanel;
import pool.remote.RemoteGlobalPool;
import server.Database;
import shared.UserPreferenceData;

/**
 * Stand-in for the host application's start: starts the server stand-in, signs in user 1 and
 * shows the project module in a frame with its menus and toolbar, beside the host's Edit menu (Undo,
 * Redo, Preferences...). The module loads the user's projects itself.
 */
public class HostExample
{
    public static void main(String[] args) throws Exception
    {
        Database.start();
        RemoteGlobalPool pool = new RemoteGlobalPool(1);
        MainApplication application = new MainApplication(pool, new UserPreferenceData(pool));
        SwingUtilities.invokeLater(() -> show(pool, application));
    }

    /**
     * Shows the module in a new frame and returns it; the module then loads the user's projects.
     */
    public static MainPanel show(RemoteGlobalPool pool, MainApplication application)
    {
        JFrame frame = new JFrame();
        MainPanel module = new MainPanel(frame, pool, application);
        module.initialize();
        frame.setTitle(module.getTitle());
        JMenuBar menuBar = new JMenuBar();
        JMenu viewMenu = new JMenu(LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "View"));
        JToolBar toolBar = new JToolBar();
        for (Object item : module.setupMainMenuItems(LoadingPhase.PHASE1))
        {
            ModuleActionComponentData data = (ModuleActionComponentData) item;
            if (data.getParentType() == ParentType.MENUBAR)
                addMenu(menuBar, (JMenu) data.getComponent(), ParentType.DEFAULT, module);
            else if (data.getParentType() == ParentType.VIEW)
                viewMenu.add(data.getComponent());
        }
        menuBar.add(editMenu(frame, application, module), 0);
        addMenu(menuBar, viewMenu, ParentType.VIEW, module);
        for (Object item : module.setupToolbarItems(LoadingPhase.PHASE1))
            toolBar.add((JComponent) ((ModuleActionComponentData) item).getComponent());
        // The host shows module panels like cards, so showing one tells its listener.
        module.getPanel().addComponentListener(module.getPanelListener());
        module.getPanel().setVisible(false);
        frame.setJMenuBar(menuBar);
        frame.getContentPane().add(toolBar, BorderLayout.NORTH);
        frame.getContentPane().add(module.getPanel(), BorderLayout.CENTER);
        frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                module.saveUserProperties(StoreType.LOCALSTORE);
                if (!module.canCloseAndExit())
                    return;
                module.cleanup();
                frame.dispose();
            }
        });
        frame.setSize(1100, 750);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        module.getPanel().setVisible(true);
        return module;
    }

    /**
     * The host's Edit menu: Undo and Redo of the application's undo manager, named and enabled by
     * it each time the menu opens, and Preferences..., which shows the module's preference pages
     * and has the module apply them after OK.
     */
    private static JMenu editMenu(JFrame frame, MainApplication application, MainPanel module)
    {
        HostUndoManager undoManager = application.getUndoManager();
        JMenu menu = new JMenu(LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Edit"));
        JMenuItem undo = menu.add(new JMenuItem());
        undo.addActionListener(e -> undoManager.undo());
        JMenuItem redo = menu.add(new JMenuItem());
        redo.addActionListener(e -> undoManager.redo());
        menu.addSeparator();
        menu.add(new JMenuItem(LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Preferences..."))).addActionListener(
            e -> application.showPreferenceDialog(frame, module.getPreferencePanels(PreferencePanelType.NORMAL),
                (ActionListener) ok -> module.updatePreferences()));
        menu.addMenuListener(new MenuListener()
        {
            public void menuSelected(MenuEvent e)
            {
                undo.setText(undoManager.getUndoPresentationName());
                undo.setEnabled(undoManager.canUndo());
                redo.setText(undoManager.getRedoPresentationName());
                redo.setEnabled(undoManager.canRedo());
            }

            public void menuDeselected(MenuEvent e)
            {
            }

            public void menuCanceled(MenuEvent e)
            {
            }
        });
        return menu;
    }

    /**
     * Adds the menu; the module updates it each time it opens.
     */
    private static void addMenu(JMenuBar menuBar, JMenu menu, ParentType parent, MainPanel module)
    {
        menu.addMenuListener(new MenuListener()
        {
            public void menuSelected(MenuEvent e)
            {
                module.updateUIMainMenu(menu, parent);
            }

            public void menuDeselected(MenuEvent e)
            {
            }

            public void menuCanceled(MenuEvent e)
            {
            }
        });
        menuBar.add(menu);
    }
}
