/*
 * Wraps a PlantdoctorPlantItem so the generic list can show it. The plant's key is the title,
 * there is no subtitle, and the image URL and the similar-picture flag come from the plant's main
 * picture.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.PlantdoctorPlantItem;

class PlantdoctorPlantListItem implements IListItem<PlantdoctorPlantItem> {
	
	private PlantdoctorPlantItem model;

	public PlantdoctorPlantListItem(PlantdoctorPlantItem model){
		this.model = model;
	}
	
	@Override
	public String getTitle() {
		return model.getKey();
	}

	@Override
	public String getImageUrl(int width, int height, String backgroundColor) {
		return this.model.getMainPicture().getBitmapUrl(width, height, backgroundColor);
	}

	@Override
	public boolean isPictureSimilar() {
		return this.model.getMainPicture().isSimilar();
	}
	
	@Override
	public PlantdoctorPlantItem getModel() {
		return model;
	}

	@Override
	public String getSubtitle() {
		// The plant list has no second text line, so null is returned.
		return null;
	}
}
