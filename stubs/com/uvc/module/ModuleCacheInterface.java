package com.uvc.module;

/**
 * Stand-in for the host application's interface of modules that keep a data cache (the host's
 * realtime notices reach it; the stand-in sends none).
 */
public interface ModuleCacheInterface
{
}
