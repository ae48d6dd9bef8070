package com.uvc.core;

/**
 * Stand-in for the host application's refresh interface: screens that the host tells to refresh.
 */
public interface RefreshScreenInterface
{
    /** Why a screen is refreshed. */
    enum RefreshType
    {
        NORMAL, ACCOUNTMAINTENANCE, RECONNECTNOTIFY, REFRESHCACHE, REFRESHUSERCACHE, UPDATEPREFCUSTOMFIELDS,
        UPDATEPREFFOLDERS
    }

    void refreshScreen(RefreshType type, Object param);
}
