package com.uvc.core;

import java.awt.Component;

import com.uvc.services.AddressBook;
import com.uvc.services.DesktopExtensions;
import com.uvc.services.GlobalPoolInterface;
import com.uvc.services.Messenger;
import com.uvc.services.MessengerModuleInterface;
import com.uvc.services.ThreadPool;
import com.uvc.services.UserPreferenceDataInterface;

/**
 * Stand-in for the host application's service hub: the server pool, the signed-in user's
 * preferences, the background threads and the host modules a plug-in uses.
 */
public abstract class AbstractApplication implements ApplicationInterface
{
    private final GlobalPoolInterface globalPool;
    private final UserPreferenceDataInterface userPreferences;
    private final ThreadPool threadPool = new ThreadPool();
    private final DesktopExtensions desktopExtensions = new DesktopExtensions();
    private final MessengerModuleInterface messenger;
    private final AddressBook addressBook;

    protected AbstractApplication(GlobalPoolInterface globalPool, UserPreferenceDataInterface userPreferences)
    {
        this.globalPool = globalPool;
        this.userPreferences = userPreferences;
        messenger = new Messenger(globalPool);
        addressBook = new AddressBook(globalPool);
    }

    public GlobalPoolInterface getGlobalPool()
    {
        return globalPool;
    }

    public UserPreferenceDataInterface getUserPreferenceData()
    {
        return userPreferences;
    }

    public ThreadPool getThreadPool()
    {
        return threadPool;
    }

    public DesktopExtensions getDesktopExtensions()
    {
        return desktopExtensions;
    }

    public MessengerModuleInterface getMessengerModule()
    {
        return messenger;
    }

    public AddressBook getAddressBookModule()
    {
        return addressBook;
    }

    /**
     * Told by a module when its panel is shown; the stand-in keeps no per-module state for it.
     */
    public void modulePanelShown(Component panel)
    {
    }
}
