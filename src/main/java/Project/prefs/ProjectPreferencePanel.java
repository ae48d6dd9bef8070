/*
 * Shows the stored chart preferences as label and field pairs in a two-column grid, and copies the
 * controls back into the same preference object only when saveSettings is called. Each combo box
 * maps to its preference field by selected index, so the order of each string array has to match
 * the stored codes. Each colour button keeps its colour in its own background until saving, when
 * the buttons' colours replace the leading entries of the colour scheme.
 */
package Project.prefs;

import com.uvc.MainApplication;
import com.uvc.module.PluggablePanelInterface;
import com.uvc.utils.LocaleUtils;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormatSymbols;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import resources.ResourceLoader;
import shared.UserPreferenceData;

/**
 * The Project page of the preferences: grid lines, font size, first day of the week, shading of
 * the days off, how task bars are coloured and the chart colours. OK writes them into the user's
 * preferences; the host then has the module apply them (MainPanel.updatePreferences).
 */
public class ProjectPreferencePanel extends JPanel implements PluggablePanelInterface
{
    private static final String BUNDLE = "Resources/Project/LocaleInfo";
    private final UserPreferenceData preferences;
    private final JComboBox gridMode = new JComboBox(ResourceLoader.getStringArray("ProjectGridLines"));
    private final JComboBox fontSize = new JComboBox(ResourceLoader.getStringArray("ProjectFontSize"));
    private final JComboBox firstDay = new JComboBox();
    private final JCheckBox daysOff = new JCheckBox(LocaleUtils.getString(BUNDLE, "Shade_days_off"));
    private final JComboBox colorMode = new JComboBox(ResourceLoader.getStringArray("ProjectColorMode"));
    private final JButton[] colors;

    public ProjectPreferencePanel(UserPreferenceData preferences, MainApplication application)
    {
        super(new GridLayout(0, 2, 5, 5));
        this.preferences = preferences;
        // Index 0 is the locale's first day, 1 to 7 are Calendar.SUNDAY to Calendar.SATURDAY.
        String[] days = new DateFormatSymbols().getWeekdays();
        // getWeekdays leaves element 0 without a weekday, so it becomes the Default entry; the
        // list then has eight items whose indexes are stored unchanged as timeModelSetting.
        days[0] = LocaleUtils.getString(BUNDLE, "Default");
        for(int i = 0; i < days.length; i++)
            firstDay.addItem(days[i]);
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index below -1 or past
        // the end of the list, so each stored value must fit its resource array.
        gridMode.setSelectedIndex(preferences.gridMode);
        fontSize.setSelectedIndex(preferences.fontSize);
        firstDay.setSelectedIndex(preferences.timeModelSetting);
        // Any nonzero calendarMode shows as checked, and saveSettings writes it back as 1.
        daysOff.setSelected(preferences.calendarMode != 0);
        colorMode.setSelectedIndex(preferences.colorMode);
        row("Grid_lines", gridMode);
        row("Font_size", fontSize);
        row("First_day_of_week", firstDay);
        row("Color_bars_by", colorMode);
        // The blank label fills the left column so the checkbox sits in the field column.
        add(new JLabel());
        add(daysOff);
        String[] names = ResourceLoader.getStringArray("ProjectColors");
        colors = new JButton[names.length];
        for(int i = 0; i < names.length; i++)
        {
            JButton button = new JButton(" ");
            button.setBackground(UserPreferenceData.getColor(preferences.colorScheme, i));
            button.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    // The tooltip is set below, before any click can happen, and titles the
                    // chooser; cancelling returns null and keeps the old colour.
                    Color c = JColorChooser.showDialog(button, button.getToolTipText(), button.getBackground());
                    if(c != null)
                        button.setBackground(c);
                }
            });
            button.setToolTipText(names[i]);
            colors[i] = button;
            add(new JLabel(names[i]));
            add(button);
        }
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    }

    private void row(String key, Component field)
    {
        add(new JLabel(LocaleUtils.getString(BUNDLE, key)));
        add(field);
    }

    public String getTitle()
    {
        return LocaleUtils.getString(BUNDLE, "ProjectModuleTitle");
    }

    public JComponent getPanel()
    {
        return this;
    }

    public void saveSettings()
    {
        preferences.gridMode = gridMode.getSelectedIndex();
        preferences.fontSize = fontSize.getSelectedIndex();
        preferences.timeModelSetting = firstDay.getSelectedIndex();
        preferences.calendarMode = daysOff.isSelected() ? 1 : 0;
        preferences.colorMode = colorMode.getSelectedIndex();
        // The new scheme is as long as the longer of the two arrays, so stored colours beyond the
        // buttons survive: with 5 buttons and 7 stored colours, entries 5 and 6 are copied over
        // and entries 0 to 4 are replaced.
        Color[] scheme = new Color[Math.max(colors.length, preferences.colorScheme.length)];
        System.arraycopy(preferences.colorScheme, 0, scheme, 0, preferences.colorScheme.length);
        for(int i = 0; i < colors.length; i++)
            scheme[i] = colors[i].getBackground();
        preferences.colorScheme = scheme;
    }
}
