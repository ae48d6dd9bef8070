package ext.gantt.view;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Stand-in for the suite's date cell editor (ext.gantt.view): edits a Calendar value as text in
 * the medium date format; text that does not parse keeps the old date. Starts on a double click.
 */
public class DateCellEditor extends AbstractCellEditor implements TableCellEditor
{
    /** The editor component. */
    public JComponent a = new JTextField();
    private final DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private Calendar value;

    public DateCellEditor()
    {
        ((JTextField)a).addActionListener(e -> stopCellEditing());
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean selected, int row, int column)
    {
        this.value = value instanceof Calendar ? (Calendar)value : null;
        ((JTextField)a).setText(this.value == null ? "" : format.format(this.value.getTime()));
        return a;
    }

    public Object getCellEditorValue()
    {
        try {
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(((JTextField)a).getText().trim()));
            return c;
        }
        catch(ParseException e) {
            return value;
        }
    }

    public boolean isCellEditable(EventObject e)
    {
        return !(e instanceof MouseEvent) || ((MouseEvent)e).getClickCount() >= 2;
    }
}
