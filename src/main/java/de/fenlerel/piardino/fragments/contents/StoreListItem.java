/*
 * Adapts a ChainStoreItem to the list-item interface: the store name is the title, a formatted
 * address is the subtitle, and its main picture supplies the image URL. The subtitle and URL are
 * each computed once and then cached.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.Adress;
import de.fenlerel.webservice.model.ChainStoreItem;

/**
 * This class is a list item for store elements.
 *
 */
class StoreListItem implements IListItem<ChainStoreItem>{
	private ChainStoreItem model;
	private String subtitle;
	private String bitmapUrl;
	
	public StoreListItem(ChainStoreItem model) {
		this.model = model;
	}

	@Override
	public String getTitle() {
		return model.getName();
	}

	@Override
	public String getSubtitle() {
		// Built on first call as "street, [zip ]city, country", where the zip code and its
		// trailing space are left out when null.
		if (subtitle == null) {
			Adress a = model.getAdress();
			subtitle = a.getStreet() + ", ";
			if (a.getZipCode() != null)
				subtitle = subtitle + a.getZipCode().toString() + " ";
			subtitle = subtitle + a.getCity() + ", ";
			subtitle = subtitle + a.getCountry();
		}
		return subtitle;
	}

	@Override
	public String getImageUrl(int width, int height, String displayType) {
		// Cached after the first call, so later calls with a different width, height or display
		// type still return the first URL.
		if (bitmapUrl == null)
			bitmapUrl = model.getMainPicture().getBitmapUrlBiggest(width, height, displayType);
		return bitmapUrl;
	}

	@Override
	public boolean isPictureSimilar() {
		return model.getMainPicture().isSimilar();
	}

	@Override
	public ChainStoreItem getModel() {
		return model;
	}
}
