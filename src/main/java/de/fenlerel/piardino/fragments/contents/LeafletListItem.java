/*
 * Adapts a leaflet to the list-item interface, using its name as title, its text as subtitle, and
 * picture data from its main picture.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.LeafletItem;

class LeafletListItem implements IListItem<LeafletItem> {

	private LeafletItem model;
	
	private String bitmapUrl;
	
	public LeafletListItem(LeafletItem item){
		model = item;
	}
	
	@Override
	public String getTitle() {
		return model.getName();
	}

	@Override
	public String getSubtitle() {
		return model.getText();
	}

	@Override
	public String getImageUrl(int width, int height, String notifier) {
		// The URL is built on the first call and cached, so later calls return it whatever width,
		// height and notifier are passed.
		if(bitmapUrl == null)
			bitmapUrl = model.getMainPicture().getBitmapUrl(width, height, notifier);
		
		return bitmapUrl;
	}

	@Override
	public boolean isPictureSimilar() {
		return model.getMainPicture().isSimilar();
	}

	@Override
	public LeafletItem getModel() {
		return model;
	}

}
