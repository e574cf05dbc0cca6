/*
 * Adapts a PlantdoctorSectionItem to the IListItem contract so a generic list can show it: the
 * title is the model's key, while the image URL and the similarity flag both come from the model's
 * main picture.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.PlantdoctorSectionItem;

class PlantdoctorSectionListItem implements IListItem<PlantdoctorSectionItem> {

    private PlantdoctorSectionItem model;

    public PlantdoctorSectionListItem (PlantdoctorSectionItem model) {
        this.model = model;
    }

    @Override
    public String getTitle() {
        return model.getKey();
    }

    @Override
    public String getImageUrl(int width, int height, String translation) {
        return model.getMainPicture().getBitmapUrl(width, height, translation);
    }

    @Override
    public boolean isPictureSimilar() {
        return model.getMainPicture().isSimilar();
    }

    @Override
    public PlantdoctorSectionItem getModel() {
        return model;
    }

    @Override
    public String getSubtitle() {
        // A section has no subtitle, so callers get null here rather than an empty string.
        return null;
    }


}
