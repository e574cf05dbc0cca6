/*
 * Wraps a PlantdoctorReportItem for the generic list. Its title is the report title, and its
 * picture URL and similar flag come from the main picture. The searchView flag, fixed at
 * construction, decides which subtitle is shown.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.PlantdoctorReportItem;

class PlantdoctorReportListItem implements IListItem<PlantdoctorReportItem> {
	
	private PlantdoctorReportItem model;
	private boolean searchView;

	public PlantdoctorReportListItem(PlantdoctorReportItem model, boolean searchView){
		this.model = model;
		this.searchView = searchView;
	}
	
	@Override
	public String getTitle() {
		return model.getTitle();
	}


    /**
     * In search view the subtitle is the report's location, e.g. section "A" and plant "B" give "A
     * > B"; otherwise the model's own subtitle is used.
     */
    @Override
	public String getSubtitle() {

		if(searchView){
			return model.getSection() + " > " + model.getPlant();
		}
		else{
			return model.getSubtitle();
		}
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
	public PlantdoctorReportItem getModel() {
		return model;
	}
}
