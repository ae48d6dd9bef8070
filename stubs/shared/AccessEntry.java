package shared;

/**
 * Stand-in for the host's access entry: the access a user (the owner) grants the signed-in user
 * in a module. The low nibble of accessType is 1 for read-only and 2 for read/write.
 */
public class AccessEntry
{
    public int userCode;
    public int accessType;

    /**
     * The third argument (host details) is not used by the module.
     */
    public AccessEntry(int userCode, int accessType, Object details)
    {
        this.userCode = userCode;
        this.accessType = accessType;
    }
}
