/*
 * Stacks the project timeline and the resource timeline in a CardLayout under two names, showing
 * one at a time; setViewMode records the mode, shows its card and refreshes that view.
 */
package Project;

import java.awt.CardLayout;

import javax.swing.JPanel;

public class SheetCardPanel extends JPanel {

	private ProjectTimelinePanel projectSheet;

	private ResourceTimeLine resourceSheet;

	private int currentCard = 0;
	
	public SheetCardPanel(ProjectTimelinePanel projectSheet, ResourceTimeLine resourceSheet) {
		// The CardLayout must be set before the adds so the card names are registered with it.
		initLayout();
		this.projectSheet = projectSheet;
		this.resourceSheet = resourceSheet;
		add(projectSheet, "ProjectSheetCard");
		add(resourceSheet, "ResourceSheetCard");
	}

	public void setViewMode(int card) {
		currentCard = card;
		
		CardLayout cl = (CardLayout) getLayout();
		// Mode 0 shows the project sheet and any other value the resource sheet, yet getViewMode
		// returns the value as passed.
		if (card == 0) {
			cl.show(this, "ProjectSheetCard");
			//Trigger update
			projectSheet.refresh();
		} else {
			cl.show(this, "ResourceSheetCard");
			resourceSheet.refresh();
		}
	}
	
	public int getViewMode() {
		return currentCard;
	}
	
	public ProjectTimelinePanel getTimeline() {
		return projectSheet;
	}

	public ResourceTimeLine getResourceView() {
		return resourceSheet;
	}
	
	private void initLayout() {
		setLayout(new CardLayout());
	}
}
