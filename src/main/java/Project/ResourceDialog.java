/*
 * A dialog that edits one Resource: its name, whether it is new or taken from an existing user or
 * contact, its capacity in percent, and whether it applies to all sheets or only the current one.
 * The constructor builds the controls, fills them from the given resource and wires the listeners.
 * The radio buttons, applySelection and the name field keep selectedType, selectedCode and
 * lastText in step. saveResource builds a fresh Resource from the controls and hands it, with a
 * busy glass pane, to ResourceSaveTask on the thread pool; that task hides the pane and closes the
 * dialog on success.
 */
package Project;

import shared.UserPreferenceData;

import resources.ResourceLoader;

import com.uvc.core.AbstractApplication;
import com.uvc.data.ContactInfoData;
import com.uvc.data.UserInfoData;
import com.uvc.gui.BaseDialog;
import com.uvc.gui.FillerPanel;
import com.uvc.gui.GlassPanes;
import com.uvc.gui.GuiUtils;
import com.uvc.gui.NumberSpinner;
import com.uvc.gui.PlainTextField;
import com.uvc.gui.TitledSeparator;
import com.uvc.gui.lists.ListItem;
import com.uvc.gui.panels.BannerPanel;
import com.uvc.gui.panels.ButtonPanel;
import com.uvc.services.GlobalPoolInterface;
import com.uvc.services.MessengerModuleInterface;
import com.uvc.utils.LocaleUtils;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * This is a simple dialog that is used in defining the details of a resource object.
 */
public class ResourceDialog
        extends BaseDialog
        implements ActionListener, DocumentListener {

    /**
     * The resource the dialog was opened with; saveResource never changes it and builds a separate
     * copy, and ResourceSaveTask reads its code to tell a new entry (0) from an update.
     */
    Resource resource;

    /**
     * Used by ResourceSaveTask to pass the saved resource on after a successful save.
     */
    MainPanel mainPanel;

    /**
     * Used by ResourceSaveTask for the save, and by chooseContact to compare the resource owner
     * with the current user.
     */
    GlobalPoolInterface poolService;

    /**
     * Written as groupCode when the sheet radio is chosen; 0 disables that radio for a resource
     * that has no sheet of its own.
     */
    private int sheetCode;

    /**
     * 0 when nothing has been picked, 1 for a user and 2 for a contact, as applySelection sets
     * them. With the existing radio chosen, 0 blocks saving.
     */
    private short selectedType = 0;
    /**
     * User code or contact code that belongs to selectedType.
     */
    private int selectedCode = 0;

    /**
     * Name of the last picked user or contact, seeded with the resource name; it is put back into
     * the name field whenever the existing radio is in effect.
     */
    private String lastText;

    private AbstractApplication application;

    private UserPreferenceData preferences;

    private ResourceBundle bundle = ResourceLoader.getBundle("Resources/Project/LocaleInfo");

    /**
     * Constructs a new resource dialog.
     * @param parent Parent frame.
     * @param modal Specifies whether the dialog is model or not.
     * @param poolService Pool service.
     * @param resource Resource object containing all data to be in expected form.
     * @param sheetCode Effective sheet code.
     * @param mainPanel Main panel.
     * @param application Application.
     */
    public ResourceDialog(Frame parent, boolean modal,
            GlobalPoolInterface poolService, Resource resource,
            int sheetCode, MainPanel mainPanel, AbstractApplication application) {
        super(parent, modal);

        // Wait cursor for the duration of construction; it is reset once the controls are filled.
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        this.poolService = poolService;
        this.mainPanel = mainPanel;
        this.resource = resource;
        this.sheetCode = sheetCode;
        this.application = application;

        preferences = (UserPreferenceData) application.getUserPreferenceData();

        final SpinnerNumberModel numberModel;

        // Must run before any component field is touched, since they are all null until it creates
        // them.
        initComponents();

        // The model works in doubles from 0 to 100 in steps of 25; saveResource casts the spinner
        // value to Double, so the model has to stay double-based.
        numberModel = new SpinnerNumberModel(0.0, 0.0, 100.0, 25.0);
        capacitySpinner.setModel(numberModel);

        final BannerPanel bannerPanel = new BannerPanel(null,
                bundle.getString("ResourceBanner"), null);
        bannerPanel.setBorderVisible(true);

        this.getContentPane().add(bannerPanel, BorderLayout.NORTH);

        nameField.setText(this.resource.name);
        // The float capacity is boxed as a Double to match the model's value type.
        capacitySpinner.setValue(new Double(this.resource.capacity));

        // A positive type selects the existing-entry radio; otherwise the new radio that
        // initComponents selected stays on.
        if (this.resource.resourceType > 0) {
            existingRadio.setSelected(true);
        }

        // Seeded from the resource, so saving an existing resource without picking again keeps its
        // type and code.
        selectedType = this.resource.resourceType;
        selectedCode = this.resource.contactCode;
        lastText = this.resource.name;

        // The sheet radio is preselected only for a stored resource (code not 0) that has a group
        // code. Otherwise all sheets is chosen, and the sheet option is disabled when the dialog
        // has no sheet.
        if (this.resource.resourceCode != 0 && this.resource.groupCode != 0) {
            applySheetRadio.setSelected(true);
        } else {
            applyAllRadio.setSelected(true);

            if (sheetCode == 0) {
                applySheetRadio.setEnabled(false);
            }
        }

        this.getContentPane().add(new ButtonPanel(this, false),
                BorderLayout.SOUTH);

        // The listener is added after the name has been filled in, so the initial text does not
        // trigger it; updateTitle is called once explicitly below.
        nameField.getDocument().addDocumentListener(this);
        // Both radios share one command, so actionPerformed only has to refresh the controls.
        newRadio.setActionCommand("ResourceTypeAction");
        existingRadio.setActionCommand("ResourceTypeAction");
        newRadio.addActionListener(this);
        existingRadio.addActionListener(this);

        selectButton.setActionCommand("SelectAction");
        selectButton.addActionListener(this);

        // Enables the controls to match the preselected radio, and with an existing entry shows
        // lastText, which is the resource name at this point.
        updateControls();
        updateTitle();
        this.setCursor(null);

        GuiUtils.initWindow(this, true, true);
    }

    private void updateTitle() {
        String description = nameField.getText();
        // An empty name shows the localized "Untitled" in the title in its place.
        if (description.length() == 0) {
            description = LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Untitled");
        }
        this.setTitle(description + " - " + bundle.getString("Resource"));
    }

    /**
     * The name is editable only for a new entry and the select button is usable only for an
     * existing one. Switching to existing replaces any typed name with lastText, while switching
     * back to new keeps the current text.
     */
    private void updateControls() {
        nameField.setEnabled(newRadio.isSelected());
        selectButton.setEnabled(existingRadio.isSelected());

        if (existingRadio.isSelected()) {
            nameField.setText(lastText);
        }
    }

    @Override
    protected void onOpened() {
        super.onOpened();

        // Focus goes to the name for a new entry, and otherwise to the capacity editor's text
        // field, since the name field is disabled then.
        if (newRadio.isSelected() == true) {
            nameField.requestFocusInWindow();
        } else {
            ((JSpinner.DefaultEditor) capacitySpinner.getEditor())
                    .getTextField().requestFocusInWindow();
        }
    }

/**
 * Applies the selected user or contact and its name to this dialog.
 * @param object Selected object.
 */
    void applySelection(ListItem object) {
        // The name is always taken from the item's toString. Data that is neither UserInfoData nor
        // ContactInfoData changes the name but keeps the previous type and code.
        this.lastText = object.toString();
        this.nameField.setText(object.toString());

        if (object.getData() instanceof UserInfoData) {
            this.selectedType = 1;
            this.selectedCode
                    = ((UserInfoData) object.getData()).getUserCode();
        }
        if (object.getData() instanceof ContactInfoData) {
            this.selectedType = 2;
            this.selectedCode
                    = ((ContactInfoData) object.getData()).getCode();
        }
    }

/**
 * Opens a chooser listing the owner's contacts, and for the current user also
 * the messenger users.
 */
private void chooseContact() {
    ArrayList nodes;
    Object objects[];

    // Contacts are fetched for the resource owner, not for the current user.
    objects = application.getAddressBookModule().getContacts(resource.userCode, -1, false);
    // Messenger users are added only when the resource belongs to the current user; the array is
    // copied into a list because the fixed-size list from Arrays.asList cannot grow.
    if(resource.userCode == poolService.getUserIDCode()) {
        nodes = new ArrayList(Arrays.asList(objects));
        nodes.addAll(Arrays.asList(application.getMessengerModule().getUserInfoData(MessengerModuleInterface.UserInfoType.UVCLIST)));
        objects = nodes.toArray();
    }

    ResourceSelectDialog selectDialog
            = new ResourceSelectDialog(this, false, objects, this, application);
    selectDialog.showDialog(this.getRootPane(), false);
}
 
/**
 * Starts saving the resource in the background.
 * @return False if an existing entry is to be used but none was selected, otherwise true.
 */
public boolean saveResource()   {
    JComponent glassPane;
    Resource resource;

    // Using an existing entry with no pick is rejected before anything is built or shown.
    if(this.existingRadio.isSelected() && selectedType == 0) {
        return false;
    }

    // For a new entry, a stored resource of type 0 keeps its contact code and type 0, whatever
    // was picked before. In every other case type and code are cleared.
    if(newRadio.isSelected()) {
        if(this.resource.resourceCode != 0 && (this.resource.resourceCode == 0
                || this.resource.resourceType == 0)) {
            if(this.resource.resourceCode != 0) {
                selectedType = 0;
                selectedCode = this.resource.contactCode;
            }
        }   else   {
            selectedType = 0;
            selectedCode = 0;
        }
    }

    // The busy pane covers the dialog while the save runs; ResourceSaveTask hides it in either
    // outcome.
    glassPane = GlassPanes.createBusyPane(this.preferences.busyIndicator, false);
    this.setGlassPane(glassPane);
    glassPane.setVisible(true);

    // The copy keeps the original code and owner; groupCode is sheetCode only with the sheet
    // radio, for example 42 or else 0. sortOrder is not passed, so it stays 0 in the copy.
    resource = new Resource(nameField.getText(), this.resource.resourceCode,
            this.resource.userCode, ((applySheetRadio.isSelected()) ? sheetCode : 0),
            selectedType, selectedCode, ((Double) capacitySpinner.getValue()).floatValue());

    // The task gets the glass pane so that it can hide it after the save.
    application.getThreadPool().invokeInBackground(new ResourceSaveTask(this,
            resource, glassPane));

    // True means only that the save was started; success or failure is handled by
    // ResourceSaveTask.
    return true;
}

    @Override
    public void removeUpdate(DocumentEvent e) {
        // All three document callbacks refresh the title, so it follows every edit of the name.
        if (e.getDocument() == nameField.getDocument()) {
            updateTitle();
        }
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        if (e.getDocument() == nameField.getDocument()) {
            updateTitle();
        }
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        if (e.getDocument() == nameField.getDocument()) {
            updateTitle();
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();

        // Compares by identity; it matches because the commands were set from identical string
        // literals, which share one interned instance.
        if (command == "ResourceTypeAction") {
            updateControls();
        } else if (command == "SelectAction") {
            chooseContact();
        }
    }

/**
 * Initializes the dialog's GUI component with predefined values.
 */
    private void initComponents() {
        // Grid rows are not added in order: type separator 3, radios 4 and 5, detail separator 6,
        // name 7, capacity 8, apply radios 9 and 10, filler 11. Rows 0 to 2 stay empty and
        // collapse.
        GridBagConstraints gridBagConstraints;

        typeGroup = new ButtonGroup();
        applyGroup = new ButtonGroup();
        contentPanel = new JPanel();
        nameLabel = new JLabel();
        nameField = new PlainTextField();
        detailSeparator = new TitledSeparator();
        typeSeparator = new TitledSeparator();
        newRadio = new JRadioButton();
        existingRadio = new JRadioButton();
        selectButton = new JButton();
        filler = new FillerPanel();
        capacityLabel = new JLabel();
        capacitySpinner = new NumberSpinner(10);
        percentLabel = new JLabel();
        applyAllRadio = new JRadioButton();
        applySheetRadio = new JRadioButton();

        contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        contentPanel.setLayout(new GridBagLayout());

        nameLabel.setText(bundle.getString("Resource_Name:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        contentPanel.add(nameLabel, gridBagConstraints);

        // With horizontal fill and weightx 1 the layout sets the width, so one column only sets
        // the preferred minimum.
        nameField.setColumns(1);
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(8, 10, 0, 0);
        contentPanel.add(nameField, gridBagConstraints);

        detailSeparator.setTitle(bundle.getString("Resource_Detail"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(15, 0, 0, 0);
        contentPanel.add(detailSeparator, gridBagConstraints);

        typeSeparator.setTitle(bundle.getString("Resource_Type"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(10, 0, 0, 0);
        contentPanel.add(typeSeparator, gridBagConstraints);

        typeGroup.add(newRadio);
        // New entry is the default, and the constructor may switch to existing afterwards.
        newRadio.setSelected(true);
        newRadio.setText(bundle.getString("ResourceTypeNew"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        contentPanel.add(newRadio, gridBagConstraints);

        typeGroup.add(existingRadio);
        existingRadio.setText(bundle.getString("ResourceTypeExisting"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        contentPanel.add(existingRadio, gridBagConstraints);

        selectButton.setText(bundle.getString("Select"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        contentPanel.add(selectButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 11;
        gridBagConstraints.weighty = 1.0;
        // weighty 1 lets the filler take all spare height, which keeps the rows above it at the
        // top.
        contentPanel.add(filler, gridBagConstraints);

        capacityLabel.setText(bundle.getString("Capacity:"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        contentPanel.add(capacityLabel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        contentPanel.add(capacitySpinner, gridBagConstraints);

        percentLabel.setText("%");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 5, 0, 0);
        contentPanel.add(percentLabel, gridBagConstraints);

        applyGroup.add(applyAllRadio);
        applyAllRadio.setText(bundle.getString("Apply_resource_to_all_sheets"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(10, 10, 0, 0);
        contentPanel.add(applyAllRadio, gridBagConstraints);

        applyGroup.add(applySheetRadio);
        applySheetRadio.setText(bundle.getString("Apply_resource_to_selected_sheet"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 10;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        contentPanel.add(applySheetRadio, gridBagConstraints);

        // Only the center is filled here; the constructor adds the banner to the north and the
        // buttons to the south.
        this.getContentPane().add(contentPanel, BorderLayout.CENTER);
    }                        

    // Components
    private ButtonGroup typeGroup;
    private ButtonGroup applyGroup;
    private JRadioButton applySheetRadio;                    
    private JRadioButton applyAllRadio;
    private JSpinner capacitySpinner;                 
    private JLabel nameLabel;                    
    private JLabel capacityLabel;
    private JLabel percentLabel;
    /**
     * Holds either the typed name or the name of the picked user or contact; saveResource reads it
     * in both cases.
     */
    private JTextField nameField;
    private JPanel filler;
    private JPanel contentPanel;                  
    private JRadioButton newRadio;                    
    private JRadioButton existingRadio;
    private JButton selectButton;                   
    private TitledSeparator detailSeparator;
    private TitledSeparator typeSeparator;
    // End of variables declaration                   
}
