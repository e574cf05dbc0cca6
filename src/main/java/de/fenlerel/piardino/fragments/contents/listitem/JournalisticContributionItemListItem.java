/*
 * Adapts a JournalisticContributionItem to the IListItem contract so list code can read a title, a
 * subtitle and a picture from it. Every getter delegates straight to the wrapped model, and the
 * two picture methods go through the model's main picture.
 */
package de.fenlerel.piardino.fragments.contents.listitem;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.JournalisticContributionItem;

public class JournalisticContributionItemListItem implements IListItem<JournalisticContributionItem>{

	private JournalisticContributionItem model;
	
	public JournalisticContributionItemListItem(JournalisticContributionItem model) {
		this.model = model;
	}
	
	@Override
	public String getTitle() {
		return model.getTitle();
	}

	@Override
	public String getSubtitle() {
		return model.getSubtitle();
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
	public JournalisticContributionItem getModel() {
		return model;
	}

}
