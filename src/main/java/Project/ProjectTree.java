/*
 * Shows project tasks in a tree table owned by a ProjectTimelinePanel, and turns the expansion
 * state into a comma-separated string of task ids and back. getExpandedCodes walks the roots and
 * writes "-1" followed by the id of each TaskRow for which h() is true, descending only through
 * such nodes. selectNodesByCodes splits such a string, finds each id with a depth-first search
 * over the roots, and expands the match together with its ancestors. Delete and Enter keys and
 * popup clicks near the bottom rows go to the owner, which every handler here relies on.
 */
package Project;

import com.dlsc.djt.b.k_2;
import com.dlsc.djt.b.p;
import com.uvc.gui.GuiUtils;
import com.uvc.gui.graphics.ImageUtils;
import com.uvc.ui.support.IconLoader;
import com.uvc.utils.LocaleUtils;
import com.uvc.utils.NumberUtils;
import com.uvc.utils.StringUtils;

import widgets.tree.table.TreeTable;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;
import javax.swing.UIManager;

public final class ProjectTree extends TreeTable
        implements KeyListener, MouseListener {

    /**
     * Set once by the constructor; the key and mouse handlers use it without a null check, while
     * updateUI checks it.
     */
    private ProjectTimelinePanel owner;

    public ProjectTree(ProjectTimelinePanel owner) {
        this.owner = owner;

        setOptionsAction(new p(LocaleUtils.getString("Resources/Project/LocaleInfo", "Options"), this));

        // The tree listens to its own key and mouse events, so the handlers below fire for input
        // on the table itself.
        this.addKeyListener(this);
        this.addMouseListener(this);
    }

    ProjectTimelinePanel getOwner() {
        return owner;
    }

    /**
     * Depth-first: every subtree in the array from parent.a_3() is searched before parent is
     * tested, so a matching descendant wins over parent and the first match in array order is
     * returned. Returns null when nothing matches, and a node that is not a TaskRow never matches.
     */
    private k_2 findNodeByCode(k_2 parent, int code) {
        k_2[] children;
        k_2 found;
        int n;

        children = parent.a_3();

        if (children != null && children.length > 0) {
            for (n = 0; n < children.length; n++) {
                found = findNodeByCode(children[n], code);

                if (found != null) {
                    return found;
                }
            }
        }

        if (parent instanceof TaskRow
                && ((TaskRow) parent).task.getId() == code) {
            return parent;
        }

        return null;
    }

    /**
     * Each code is looked up under the roots in order, and only the first root whose subtree holds
     * it gets expanded. A part that does not parse becomes 0, and the leading "-1" from
     * getExpandedCodes is searched like any other id. Null input or no roots does nothing.
     */
    void selectNodesByCodes(String codes) {
        String[] parts;
        k_2 node;
        int n, m, code;

        k_2 root[];

        root = getRootNodes();

        if (codes == null || root == null) {
            return;
        }

        parts = StringUtils.split(codes, ',');

        for (n = 0; n < parts.length; n++) {
            code = NumberUtils.toInt(parts[n], 0);

            for (m = 0; m < root.length; m++) {
                node = findNodeByCode(root[m], code);

                if (node != null) {
                    expandWithParents(node);
                    break;
                }
            }
        }
    }

    /**
     * Climbs through a() while the parent exists and its h() is false, then expands on the way
     * back, so the highest such ancestor is expanded first and node last.
     */
    private void expandWithParents(k_2 node) {
        k_2 parent;

        parent = node.a();
        if (parent != null && parent.h() != true) {
            expandWithParents(parent);
        }

        expandNode(node);
    }

    /**
     * A node is recorded only if h() is true and it is a TaskRow; otherwise its whole subtree is
     * skipped. Example: root A (id 5, h true) with children B (id 12, h true) and C (id 7, h
     * false) gives ",5,12".
     */
    private void appendExpandedCodes(StringBuilder sb, k_2 nodes[]) {
        int n;
        TaskRow taskRow;

        if (nodes == null) {
            return;
        }

        for (n = 0; n < nodes.length; n++) {
            if (nodes[n].h() && nodes[n] instanceof TaskRow) {
                taskRow = (TaskRow) nodes[n];

                sb.append(',').append(taskRow.task.getId());
                appendExpandedCodes(sb, nodes[n].a_3());
            }
        }
    }

    String getExpandedCodes() {
        final StringBuilder sb = new StringBuilder();
        final k_2[] root;

        // The fixed "-1" prefix keeps the result non-empty and lets every id be appended with a
        // leading comma, giving for example "-1,5,12".
        sb.append("-1");
        root = getRootNodes();
        appendExpandedCodes(sb, root);

        return sb.toString();
    }

    @Override
    public void updateUI() {
        super.updateUI();
        // owner is still null if the superclass constructor calls updateUI before this constructor
        // assigns it, so styles are applied only once owner is set.
        if (owner != null) {
            owner.applyStyles();
        }
    }

/*
 *   These are handlers for KeyListener interface... *
 */
    @Override
    public void keyPressed(KeyEvent e) {
        if (GuiUtils.isDeleteKey(e.getKeyCode())) {
            owner.deleteSelected();
        } else if (e.getKeyCode() == '\n') {
            owner.openSelectedTask();
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

/*
 *   These are handlers for MouseListener interface...
 */
    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
        int r;

        // Both press and release check isPopupTrigger, because platforms differ in which of the
        // two events reports it.
        if (e.isPopupTrigger() != true) {
            return;
        }

        // Converts the y position into a row index. With y 45, row offset 5, top inset 10, row
        // height 20 and first visible row 3: (45+5-10)/20 = 2, so r = 5; with 7 rows, 5+1 >= 6
        // opens the menu with no task row.
        r = ((e.getY() + getRowOffset() - getTopInset()) / getRowHeight()) + getFirstVisibleRow();

        // the menu is shown only for clicks at or below the last rows
        if (r + 1 >= getRowCount() - 1) {
            owner.getMainPanel().showTaskContextMenu(e, (TaskRow) null);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        int r;

        if (e.isPopupTrigger() != true) {
            return;
        }

        // Uses the same row arithmetic and threshold as mousePressed.
        r = ((e.getY() + getRowOffset() - getTopInset()) / getRowHeight()) + getFirstVisibleRow();

        if (r + 1 >= getRowCount() - 1) {
            owner.getMainPanel().showTaskContextMenu(e, (TaskRow) null);
        }
    }

    protected BufferedImage createDragImage(k_2 node) {

        // No node means no drag image.
        if (node == null) {
            return null;
        }

        JLabel label = new JLabel();

        label.setIcon(IconLoader.getIcon("Project/New.LARGE"));
        label.setText(node.b_2());
        // The label is never placed in a container, so without an explicit size it would render as
        // 0 by 0.
        label.setSize(label.getPreferredSize());

        return ImageUtils.createImage(label, UIManager.getColor("Table.selectionBackground"), 0.5f);
    }

}
