/*
 * Adapts a PlantItem for the generic list: translated name as title, botanic name as subtitle, and
 * picture URL and similar flag from its main picture.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.PlantItem;

class PlantListItem implements IListItem<PlantItem> {

    private PlantItem model;

    public PlantListItem(PlantItem model) {
        this.model = model;
    }

    @Override
    public String getTitle() {
        return this.model.getNameTranslation();
    }

    @Override
    public String getSubtitle() {
        return this.model.getNameBotanic();
    }

    @Override
    public String getImageUrl(int width, int height, String discriminators) {
        // Unlike PlantGroupListItem there is no null check, so this item needs a main picture for
        // both picture methods.
        return this.model.getMainPicture().getBitmapUrl(width, height, discriminators);
    }

    @Override
    public boolean isPictureSimilar() {
        return this.model.getMainPicture().isSimilar();
    }

    @Override
    public PlantItem getModel() {
        return this.model;
    }
}
