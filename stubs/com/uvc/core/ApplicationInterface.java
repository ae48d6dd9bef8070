package com.uvc.core;

/**
 * Stand-in for the host application's application interface: it names the kinds of modules and
 * of pluggable panels.
 */
public interface ApplicationInterface
{
    /** The host's modules. */
    enum ModuleType
    {
        CONTACT, PROJECT, TASK
    }

    /** The places a module's panels can plug into. */
    enum PluggablePanelType
    {
    }
}
