package com.uvc.module;

import java.util.List;

import javax.swing.JMenu;

/**
 * Stand-in for the host application's interface through which a module hands its menu and toolbar
 * components to the host.
 */
public interface ModuleActionComponentsInterface
{
    /** The host's start-up phases in which modules build their components. */
    enum LoadingPhase
    {
        PHASE1
    }

    /** Where a component goes. */
    enum ParentType
    {
        DEFAULT, MAIN_TOOLBAR, MENUBAR, TOOLBARS, VIEW
    }

    /**
     * The menu components (com.uvc.data.ModuleActionComponentData) for the phase, or null.
     */
    List setupMainMenuItems(LoadingPhase phase);

    /**
     * The toolbar components (com.uvc.data.ModuleActionComponentData) for the phase, or null.
     */
    List setupToolbarItems(LoadingPhase phase);

    /**
     * Called when a menu opens: DEFAULT for the module's own menu, VIEW for the host's View menu.
     */
    void updateUIMainMenu(JMenu menu, ParentType parent);
}
