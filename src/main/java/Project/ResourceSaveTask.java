/*
 * Saves a resource in the background and then reports the result on the dialog. run calls
 * ResourceService.perform and sets success only when it returns true. runSwingUpdate hides the
 * busy pane, then either shows the error box or passes the resource to the main panel and closes
 * the dialog. run has to complete before runSwingUpdate reads success.
 */
package Project;

import Project.service.ResourceService;

import com.uvc.gui.MessageBox;
import com.uvc.gui.SwingTask;
import com.uvc.utils.LocaleUtils;

import javax.swing.JComponent;

/**
 * Saves a resource object in the background and updates the dialog afterwards.
 * @see ResourceDialog
 */
class ResourceSaveTask implements SwingTask {

    final ResourceDialog dialog;
    final Resource resource;
    final JComponent glassPane;

    /**
     * Preset with the localized failure text, which is shown unchanged when the save fails.
     */
    StringBuilder errorMessage;

    private boolean success;

    ResourceSaveTask(ResourceDialog dialog, Resource resource, JComponent glassPane) {
        this.dialog = dialog;
        this.resource = resource;
        this.glassPane = glassPane;
        this.success = false;
        this.errorMessage = new StringBuilder(LocaleUtils.getString(
                "Resources/MainPackage/LocaleInfo", "Add/Update_Failed"));
    }

    @Override
    public void run() {
        // Code 0 selects mode 0 for a new resource, and any other code selects mode 1, for example
        // code 17 gives 1.
        int mode = (resource.resourceCode == 0) ? 0 : 1;
        if (ResourceService.perform(dialog.poolService, mode, resource, false) != true) {
            return;
        }
        this.success = true;
    }

    @Override
    public void runSwingUpdate() {
        glassPane.setVisible(false);

        if (this.success != true) {
            MessageBox.show(dialog, errorMessage.toString(),
                    LocaleUtils.getString("Resources/MainPackage/LocaleInfo", "Error"),
                    0, true);
            return;
        }

        // The second argument is true when the dialog was opened for a resource with code 0,
        // meaning a new entry.
        dialog.mainPanel.saveResource(resource, dialog.resource.resourceCode == 0, true);
        dialog.setModified(true);
        dialog.closeDialog();
    }
}
