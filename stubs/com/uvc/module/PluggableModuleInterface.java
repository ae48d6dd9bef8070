package com.uvc.module;

import com.uvc.services.UserPreferenceDataInterface;

/**
 * Stand-in for the host application's plug-in module interface: the life cycle calls the host
 * makes on a module.
 */
public interface PluggableModuleInterface
{
    /** Screen layouts of the host. */
    enum LayoutType
    {
    }

    /** Kinds of preference pages. */
    enum PreferencePanelType
    {
        NORMAL
    }

    void initialize();

    PluggableModulePanelInterface getModulePanel();

    ModuleActionComponentsInterface getModuleActionComponentsInterface();

    void saveUserProperties(UserPreferenceDataInterface.StoreType store);

    boolean canCloseAndExit();

    void cleanup();
}
