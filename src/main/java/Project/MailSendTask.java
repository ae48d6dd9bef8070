package Project;

import com.uvc.gui.MailTextPane;
import com.uvc.utils.LocaleUtils;

import java.util.ArrayList;

// creates a mail message for a task and
// displays it for editing in a mail window
class MailSendTask implements com.uvc.gui.BackgroundTask {

    mail.builder.TaskMailBuilder sender;
    final ProjectTask request;
    final MainPanel mainPanel;

    MailSendTask(MainPanel mainPanel, ProjectTask request) {
        this.mainPanel = mainPanel;
        this.request = request;
        // The builder is created on the constructing thread; run fills it in the background.
        sender = new mail.builder.TaskMailBuilder(mainPanel.application);
    }

    // executed in the background thread
    public void run() {
        // create the task mail object
        sender.build(request.getKind(), request.getId(), request.getUserCode(), request.getFolderCode());
    }

    // executed in the main UI thread
    public void runSwingUpdate() {
        // display
        MailTextPane mailPane = new MailTextPane();
        // The mail body goes through a MailTextPane, and the pane's document text becomes the mail
        // content.
        mailPane.setContent(sender.mail.body);
        // clean up
        mainPanel.setCursor(null);
        // create mail window
        try {
            String content = mailPane.getDocument().getText(0, mailPane.getDocument().getLength());
            // No recipients are given. The subject is the localized label, a space, then the built
            // subject.
            mainPanel.application.getBrowserInterface().sendMail(
                    new ArrayList(), LocaleUtils.getString("Resources/Project/LocaleInfo", "UVC_Project_Task:") + ' ' + sender.mail.subject,
                    content, null, true, false);
        } catch (Throwable ex) {
        }
    }
}
