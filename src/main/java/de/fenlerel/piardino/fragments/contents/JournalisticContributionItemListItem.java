/*
 * Adapts a journalistic contribution item to the list-item interface: both title and subtitle come
 * from the item's title, and the image URL and similarity flag come from its main picture.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.JournalisticContributionItem;

class JournalisticContributionItemListItem implements IListItem<JournalisticContributionItem> {

	private JournalisticContributionItem model;
	
	public JournalisticContributionItemListItem(JournalisticContributionItem item) {
		model = item;
	}
	
	@Override
	public String getTitle() {
		return model.getTitle();
	}

	@Override
	public String getSubtitle() {
		return model.getTitle();
	}

	@Override
	public String getImageUrl(int width, int height, String notifier) {
		// The main picture must be non-null, since the URL is taken from it directly with the
		// requested size and notifier.
		return model.getMainPicture().getBitmapUrl(width, height, notifier);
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
