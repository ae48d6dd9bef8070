/*
 * A mutable value with five public fields, set from constructor arguments or copied field by field
 * from another LinkRecord; two records are equal whenever their ids match.
 */
package Project;

public final class LinkRecord
{
    public int id;
    public int ownerCode;
    public int typeIndex;
    public int positionIndex;
    public float weight;

    LinkRecord(int linkId, int taskCode, int resourceCode, int userCode, float units)
    {
        id = linkId;
        ownerCode = taskCode;
        // The argument order differs from the field order: userCode goes to positionIndex and
        // resourceCode goes to typeIndex.
        positionIndex = userCode;
        typeIndex = resourceCode;
        weight = units;
    }

    LinkRecord(LinkRecord linkrecord1)
    {
        id = linkrecord1.id;
        ownerCode = linkrecord1.ownerCode;
        positionIndex = linkrecord1.positionIndex;
        typeIndex = linkrecord1.typeIndex;
        weight = linkrecord1.weight;
    }

    @Override
    public boolean equals(Object obj)
    {
        if(super.equals(obj))
            return true;
        if(!(obj instanceof LinkRecord))
            return false;
        else
            return id == ((LinkRecord)obj).id;
    }
}
