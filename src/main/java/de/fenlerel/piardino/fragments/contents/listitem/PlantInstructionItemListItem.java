/*
 * Wraps a PlantInstructionItem so a list can show it through IListItem. Title, subtitle and
 * picture data are read from the model on each call, and nothing is cached.
 */
package de.fenlerel.piardino.fragments.contents.listitem;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.PlantInstructionItem;

public class PlantInstructionItemListItem implements IListItem<PlantInstructionItem> {

	private PlantInstructionItem model;
	
	public PlantInstructionItemListItem(PlantInstructionItem model) {
		this.model = model;
	}
	
	@Override
	public String getTitle() {
		return model.getTitle();
	}

	@Override
	public String getSubtitle() {
		// This model spells the getter getSubTitle, with a capital T, unlike getSubtitle on
		// JournalisticContributionItem.
		return model.getSubTitle();
	}

	@Override
	public String getImageUrl(int width, int height, String similarText) {
		return model.getMainPicture().getBitmapUrl(width, height, similarText);
	}

	@Override
	public boolean isPictureSimilar() {
		return model.getMainPicture().isSimilar();
	}

	@Override
	public PlantInstructionItem getModel() {
		return model;
	}

}
