/*
 * Wraps a PlantSearchItem for a list, showing getNameTranslation() as the title and
 * getNameBotanic() as the subtitle. The picture URL and the similarity flag come from the item's
 * main picture, and getModel hands back the wrapped item.
 */
package de.fenlerel.piardino.fragments.contents.listitem;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.PlantSearchItem;

public class PlantSearchItemListItem implements IListItem<PlantSearchItem> {

	private PlantSearchItem model;
	
	public PlantSearchItemListItem(PlantSearchItem model) {
		this.model = model;
	}

	@Override
	public String getTitle() {
		return model.getNameTranslation();
	}

	@Override
	public String getSubtitle() {
		return model.getNameBotanic();
	}

	@Override
	public String getImageUrl(int width, int height, String similarText) {
		return model.getMainPicture().getBitmapUrl(width, height, similarText);
	}


	@Override
	public boolean isPictureSimilar() {
		return  model.getMainPicture().isSimilar();
	}

	@Override
	public PlantSearchItem getModel() {
		return model;
	}
	
}
