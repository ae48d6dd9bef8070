package shared;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import com.uvc.MainApplication;
import com.uvc.data.CategoryData;

/**
 * Stand-in for the suite's category dialog (shared): edits the categories (comma lists) of one or
 * more items. Each category of any item has a check box, ticked when every item has it; ticking
 * adds it to every item, clearing removes it from every item, and the names typed under New are
 * added to every item.
 */
public class CategoryDialog extends tasks.CategoryEditor
{
    private final String[] values;
    private final List<JCheckBox> boxes = new ArrayList<JCheckBox>();
    private final List<Boolean> inAll = new ArrayList<Boolean>();
    private final JTextField newField = new JTextField(20);
    private Runnable onClose;

    /** values: the comma list of each item, null for items that take no categories. */
    public CategoryDialog(Frame frame, boolean modal, CategoryData.ViewType view, String[] values, MainApplication application)
    {
        super(frame, modal);
        this.values = values;
        setTitle("Categories");
        JPanel list = new JPanel();
        list.setLayout(new BoxLayout(list, BoxLayout.Y_AXIS));
        List<String> names = new ArrayList<String>();
        for (String v : values)
            for (String c : split(v))
                if (indexOf(names, c) < 0)
                    names.add(c);
        for (String name : names)
        {
            boolean all = true;
            for (String v : values)
                if (v != null && indexOf(split(v), name) < 0)
                    all = false;
            JCheckBox box = new JCheckBox(name, all);
            boxes.add(box);
            inAll.add(all);
            list.add(box);
        }
        JPanel add = new JPanel(new FlowLayout(FlowLayout.LEFT));
        add.add(new JLabel("New:"));
        add.add(newField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        ok.addActionListener(e -> close(true));
        cancel.addActionListener(e -> close(false));
        buttons.add(ok);
        buttons.add(cancel);
        getRootPane().setDefaultButton(ok);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        content.add(new JScrollPane(list), BorderLayout.CENTER);
        JPanel south = new JPanel(new BorderLayout());
        south.add(add, BorderLayout.NORTH);
        south.add(buttons, BorderLayout.SOUTH);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /**
     * Shows the dialog over parent; onClose runs once the user has answered.
     */
    public void showDialog(Component parent, Runnable onClose, boolean modal)
    {
        this.onClose = onClose;
        setModal(modal);
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    private void close(boolean ok)
    {
        accepted = ok;
        if (ok)
        {
            categories = new String[values.length];
            for (int i = 0; i < values.length; i++)
            {
                if (values[i] == null)
                    continue;
                String s = values[i];
                for (int b = 0; b < boxes.size(); b++)
                {
                    boolean on = boxes.get(b).isSelected();
                    if (on != inAll.get(b))
                        s = on ? addCategory(s, boxes.get(b).getText()) : removeCategory(s, boxes.get(b).getText());
                }
                for (String c : split(newField.getText()))
                    s = addCategory(s, c);
                categories[i] = s;
            }
        }
        dispose();
        if (onClose != null)
            onClose.run();
    }

    /** The list with the category added at the end, unless it holds it already. */
    public static String addCategory(String list, String category)
    {
        List<String> names = split(list);
        String c = category == null ? "" : category.trim();
        if (c.length() == 0 || indexOf(names, c) >= 0)
            return list == null ? "" : list;
        names.add(c);
        return String.join(",", names);
    }

    /** The list without the category (in any letter case). */
    public static String removeCategory(String list, String category)
    {
        List<String> names = split(list);
        int i;
        while ((i = indexOf(names, category == null ? "" : category.trim())) >= 0)
            names.remove(i);
        return String.join(",", names);
    }

    private static List<String> split(String list)
    {
        List<String> names = new ArrayList<String>();
        if (list != null)
            for (String c : list.split(","))
                if (c.trim().length() > 0)
                    names.add(c.trim());
        return names;
    }

    private static int indexOf(List<String> names, String name)
    {
        for (int i = 0; i < names.size(); i++)
            if (names.get(i).equalsIgnoreCase(name))
                return i;
        return -1;
    }
}
