/*
 * Reads three print choices from the given properties and shows them, with the sheet's name, in an
 * options bar. The preview is rebuilt from MainPanel each time one of the choices changes.
 * saveSettings is the only place that writes the same three keys back, so choices made while
 * previewing are kept only if it is called.
 */
package Project.print;

import Project.MainPanel;

import com.uvc.MainApplication;
import com.uvc.module.PluggablePanelInterface;
import com.uvc.utils.LocaleUtils;
import com.uvc.utils.PreferenceProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The Project page of the print dialog: prints the chart of the current sheet from its start or
 * from today, optionally with all task groups expanded, at a scale; shows a preview of the first
 * page. The choices are kept in the given preferences.
 */
public class ProjectPrintPanel extends JPanel implements PluggablePanelInterface
{
    private static final String BUNDLE = "Resources/Project/LocaleInfo";
    private final PreferenceProperties properties;
    private final MainPanel mainPanel;
    private final JCheckBox fromToday = new JCheckBox(LocaleUtils.getString(BUNDLE, "From_today"));
    private final JCheckBox expandAll = new JCheckBox(LocaleUtils.getString(BUNDLE, "Expand_all"));
    /**
     * The scale starts at 100 percent and moves in steps of 25 between 25 and 200.
     */
    private final JSpinner scale = new JSpinner(new SpinnerNumberModel(100, 25, 200, 25));
    private final JScrollPane preview = new JScrollPane();

    /**
     * ownerName is given when the sheet belongs to another user; mode 1 starts at today.
     */
    public ProjectPrintPanel(MainApplication application, PreferenceProperties properties, int userCode, String ownerName, String sheetName, int accessType, MainPanel mainPanel, int mode)
    {
        super(new BorderLayout(0, 5));
        this.properties = properties;
        this.mainPanel = mainPanel;
        // mode is used only as the fallback for ProjectPrintMode; the checkbox is on only when the
        // result is 1, so any other value means printing from the sheet's start.
        fromToday.setSelected(properties.getInt(null, "ProjectPrintMode", mode) == 1);
        expandAll.setSelected(properties.getInt(null, "ProjectPrintExpand", 0) == 1);
        scale.setValue(Integer.valueOf(properties.getInt(null, "ProjectPrintScale", 100)));
        JPanel options = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // With an owner, a sheet named Plan shows as Plan followed by the owner's name in
        // brackets; without one, only the sheet name shows.
        options.add(new JLabel(ownerName == null ? sheetName : sheetName + " (" + ownerName + ")"));
        options.add(fromToday);
        options.add(expandAll);
        options.add(scale);
        options.add(new JLabel(LocaleUtils.getString(BUNDLE, "%")));
        add(options, BorderLayout.NORTH);
        add(preview, BorderLayout.CENTER);
        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        // Both checkboxes share one listener; the spinner needs a ChangeListener because JSpinner
        // fires no action events.
        ActionListener update = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updatePreview();
            }
        };
        fromToday.addActionListener(update);
        expandAll.addActionListener(update);
        scale.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                updatePreview();
            }
        });
        // Building the panel already calls mainPanel.createComponent, so mainPanel must be ready
        // when this constructor runs.
        updatePreview();
    }

    /** The first page as the print framework draws it (MainPanel.createComponent). */
    private void updatePreview()
    {
        // Each change builds a new 560 by 400 component, and the print mode passed is 1 or 0, the
        // same code that saveSettings stores.
        preview.setViewportView(mainPanel.createComponent(0, 0, 0, 0, 0, fromToday.isSelected() ? 1 : 0, expandAll.isSelected(), new Dimension(560, 400), ((Number)scale.getValue()).intValue()));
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
        properties.setInt(null, "ProjectPrintMode", fromToday.isSelected() ? 1 : 0);
        properties.setInt(null, "ProjectPrintExpand", expandAll.isSelected() ? 1 : 0);
        // The spinner's value is stored as an int, to match the getInt read in the constructor.
        properties.setInt(null, "ProjectPrintScale", ((Number)scale.getValue()).intValue());
    }
}
