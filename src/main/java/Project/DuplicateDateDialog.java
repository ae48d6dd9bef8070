package Project;

import com.uvc.utils.LocaleUtils;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.Date;

import javax.swing.JLabel;

/**
 * Asks for the start date of the copies; the earliest start of the copied tasks is offered.
 */
class DuplicateDateDialog extends DuplicateDialog
{
    private final TaskDetailsDialog.DatePicker dateField = new TaskDetailsDialog.DatePicker();

    DuplicateDateDialog(Frame frame, boolean modal, String title, Date date)
    {
        super(frame, modal, title);
        dateField.setValue(date != null ? date : new Date());
        getContentPane().add(new JLabel(LocaleUtils.getString("Resources/Project/LocaleInfo", "Start_Date:")), BorderLayout.WEST);
        getContentPane().add(dateField, BorderLayout.CENTER);
    }

    void readSelection()
    {
        dateField.commit();
        selection = dateField.getDate();
    }
}
