/*
 * Adapts a VideoCategory to a list row: the name is the title, there is no subtitle, and the image
 * URL and similar flag come from the category's picture item.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.VideoCategory;

class VideoCategoryListItem implements IListItem<VideoCategory> {

    private VideoCategory model;

    public VideoCategoryListItem(VideoCategory model) {
        this.model = model;
    }

    @Override
    public String getTitle() {
        return model.getName();
    }

    @Override
    public String getImageUrl(int i, int i2, String s) {
        // Passes its three arguments unchanged to the picture item's getUrl.
        return model.getPictureItem().getUrl(i, i2, s);
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public boolean isPictureSimilar() {
        return model.getPictureItem().isSimilar();
    }

    @Override
    public VideoCategory getModel() {
        return model;
    }
}
