/*
 * Adapts a PlantGroup for the generic list, with its name as title, no subtitle, and picture data
 * taken from its main picture when one exists.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.PlantGroup;

class PlantGroupListItem implements IListItem<PlantGroup> {

    private PlantGroup model;

    public PlantGroupListItem(PlantGroup model) {
        this.model = model;
    }

    @Override
    public String getTitle() {
        return this.model.getName();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getImageUrl(int width, int height, String discriminators) {
        // A group without a main picture yields a null URL instead of failing.
        return this.model.getMainPicture() == null ? null : this.model.getMainPicture().getBitmapUrl(width, height, discriminators);
    }

    @Override
    public boolean isPictureSimilar() {
        // With no main picture the group counts as not similar.
        return this.model.getMainPicture() == null ? false : this.model.getMainPicture().isSimilar();
    }

    @Override
    public PlantGroup getModel() {
        return this.model;
    }
}
