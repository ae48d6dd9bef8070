/*
 * Wraps a Resource as a node of superclass d, labeled with the resource's toString, which is its
 * name. The capacity is passed both through a(float) and as the one Float in an object array. The
 * other methods derive a bold font, a sort value and a text summary from the inherited members.
 */
package Project;

import com.dlsc.djt.a.c.d;

import java.awt.Font;

/**
 * Timeline entry for a resource, carrying its capacity as value.
 */
public class ResourceTreeNode extends d {

    Resource resource;

    public ResourceTreeNode(Resource resource) {
        super(resource.toString());
        this.a(resource.capacity);
        this.resource = resource;
        super.a(new Object[]{new Float(this.resource.capacity)}, false);
    }

    /**
     * @return Always returns null.
     */
    public Font getLabelFont() {
        return null;
    }

    public Font getBoldFont() {

        // Returns a bold version of a_2()'s font only when d() returns 0, and null otherwise.
        if (this.d() == 0) {
            return this.a_2().getFont().deriveFont(Font.BOLD);
        }
        return null;
    }

    public long getSortValue() {

        // The first element of a_3 decides when the array is non-empty; otherwise the value comes
        // from a.h().
        if (a_3 != null && a_3.length > 0) {
            return a_3[0].c_2();
        }

        return this.a.h();
    }

    public String describe() {
        StringBuilder sb;
        Object objects[];
        int n;

        sb = new StringBuilder();
        objects = this.a_4();

        // Only String entries are joined, with " / " between them: for ["A", 3, "B"] the result is
        // the name plus ":A / B", and with no strings it is the name plus ":".
        if (objects == null) {
            return null;
        }

        for (n = 0; n < objects.length; n++) {
            if (objects[n] instanceof String) {
                if (sb.length() > 0) {
                    sb.append(" / ");
                }
                sb.append(objects[n]);
            }
        }
        return this.getName() + ":" + sb.toString();
    }

}
