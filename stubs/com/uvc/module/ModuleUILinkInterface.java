package com.uvc.module;

/**
 * Stand-in for the host application's interface of modules that add items to other modules'
 * menus and toolbars.
 */
public interface ModuleUILinkInterface
{
    /** Where a linked item goes. */
    enum ItemType
    {
        MENU, POPUPMENU, TOOLBAR
    }
}
