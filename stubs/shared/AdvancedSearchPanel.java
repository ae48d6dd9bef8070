package shared;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import com.uvc.MainApplication;
import com.uvc.ui.search.SearchActionHandler;

/**
 * Stand-in for the suite's advanced search panel (shared): three condition rows (field, match
 * mode, value) and match all / any. update(true) writes what the user entered into the search
 * view; Find and Enter in a value field run the search through the host's search handler.
 */
public class AdvancedSearchPanel extends JPanel
{
    private static final String[] FIELDS = { "Name", "Any text", "Start date", "End date", "Priority", "Status", "% complete", "Completion date", "Categories" };
    private static final String[] TEXT_MODES = { "contains", "does not contain", "is", "is not", "begins with", "ends with" };
    private static final String[] NUMBER_MODES = { "is", "is not", "less than", "more than" };
    private static final String[] DATE_MODES = { "on", "not on", "before", "after" };
    private static final int ROWS = 3;

    private final SearchView view;
    private final JComboBox<String> matchCombo = new JComboBox<String>(new String[] { "Match all", "Match any" });
    private final JComboBox<String>[] fieldCombos = new JComboBox[ROWS];
    private final JComboBox<String>[] modeCombos = new JComboBox[ROWS];
    private final JTextField[] valueFields = new JTextField[ROWS];

    public AdvancedSearchPanel(SearchView view, tasks.UserChooser users, Object owner, SearchActionHandler handler, MainApplication application)
    {
        super(new BorderLayout());
        this.view = view;
        JPanel rows = new JPanel(new GridLayout(ROWS, 1));
        for (int i = 0; i < ROWS; i++)
        {
            JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
            fieldCombos[i] = new JComboBox<String>(FIELDS);
            modeCombos[i] = new JComboBox<String>(TEXT_MODES);
            valueFields[i] = new JTextField(16);
            final int r = i;
            fieldCombos[i].addActionListener(e -> modeCombos[r].setModel(new javax.swing.DefaultComboBoxModel<String>(modesOf(fieldCombos[r].getSelectedIndex()))));
            if (i > 0)
                valueFields[i].addActionListener(handler);
            row.add(fieldCombos[i]);
            row.add(modeCombos[i]);
            row.add(valueFields[i]);
            rows.add(row);
        }
        JButton find = new JButton("Find");
        find.addActionListener(handler);
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(matchCombo);
        top.add(find);
        add(top, BorderLayout.NORTH);
        add(rows, BorderLayout.CENTER);
    }

    private static String[] modesOf(int field)
    {
        if (field == 2 || field == 3 || field == 7)
            return DATE_MODES;
        if (field >= 4 && field <= 6)
            return NUMBER_MODES;
        return TEXT_MODES;
    }

    public SearchView getCriteria()
    {
        return view;
    }

    /** The first value field; the module runs the search on Enter there. */
    public JComponent getInputComponent()
    {
        return valueFields[0];
    }

    /**
     * With fromFields, the rows with a value become the view's conditions.
     */
    public void update(boolean fromFields)
    {
        if (!fromFields)
            return;
        view.conditions.clear();
        view.matchAny = matchCombo.getSelectedIndex() == 1;
        for (int i = 0; i < ROWS; i++)
        {
            if (valueFields[i].getText().trim().length() > 0)
                view.conditions.add(new SearchCondition(fieldCombos[i].getSelectedIndex(), modeCombos[i].getSelectedIndex(), valueFields[i].getText()));
        }
    }
}
