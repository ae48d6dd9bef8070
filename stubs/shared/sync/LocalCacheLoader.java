package shared.sync;

import com.uvc.services.GlobalPoolInterface;

/**
 * Stand-in for the suite's local cache loader (shared.sync): fills the local copy of a user's
 * module data for working offline. The stand-in host keeps no local cache (its pool answers
 * isLocalCachingEnabled() false), so there is nothing to fill.
 */
public final class LocalCacheLoader
{
    private LocalCacheLoader()
    {
    }

    public static void load(GlobalPoolInterface pool, int userCode, int module)
    {
    }
}
