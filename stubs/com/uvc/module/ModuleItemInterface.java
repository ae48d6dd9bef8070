package com.uvc.module;

/**
 * Stand-in for the host application's interface of modules that handle items of a record type
 * (registered with MainApplication.addModuleItemHandler).
 */
public interface ModuleItemInterface
{
}
