package Project;

/**
 * This is a simple java class which represents a project resource object.
 */
public final class Resource
        implements Comparable {

    public String name;
    public int resourceCode;
    public int userCode;
    public int groupCode;
    public short resourceType;
    public int contactCode;
    public float capacity;
    public int sortOrder;

    /**
     * Constructs a new resource object.
     * @param name Name of the resource.
     * @param code Resource code.
     * @param userCode Owner user code.
     * @param groupCode Sheet code to whom this resource belongs to (if local), otherwise zero.
     * @param resourceType Resource type.
     * @param contactCode Code of the selected user or contact.
     * @param capacity Capacity percentage value (0.0 - 100.0)
     */
    public Resource(String name, int code, int userCode, int groupCode,
            int resourceType, int contactCode, float capacity) {
        this.resourceCode = code;
        this.userCode = userCode;
        this.groupCode = groupCode;
        // Narrowed to short; the dialog only sets types 0 to 2.
        this.resourceType = (short) resourceType;
        this.contactCode = contactCode;
        this.capacity = capacity;
        this.name = name;
    }

    /**
     * All codes stay 0, and a resourceCode of 0 is saved as a new entry.
     */
    public Resource() {
        this.name = "";
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * Equality rests on resourceCode alone while compareTo orders by name, so two resources with
     * the same name compare as 0 yet are not equal.
     */
    @Override
    public boolean equals(Object object) {
        if (super.equals(object)) {
            return true;
        }
        if ((object instanceof Resource) != true) {
            return false;
        }
        return resourceCode == ((Resource) object).resourceCode;
    }

    @Override
    public int hashCode() {
        return resourceCode;
    }

    @Override
    public int compareTo(Object object) {
        // The other object is compared through its toString.
        return this.toString().compareTo(object.toString());
    }

}
