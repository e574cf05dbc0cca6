/*
 * Adapts a ContainerItem to the list-row interface used by NewsContentFragment; the item wraps a
 * journalistic contribution, a leaflet or neither. Each getter checks the contribution first and
 * then the leaflet. That is the same order the fragment's tap handler uses, so a row's text and
 * picture belong to the same thing a tap opens.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.ContainerItem;

class NewsListItem implements IListItem<ContainerItem> {
    private ContainerItem model;

    public NewsListItem(ContainerItem model) {
        this.model = model;
    }

    @Override
    public String getTitle() {
        // The title is the contribution's title, or else the leaflet's name.
        if (model.hasJournalisticsContribution()) {
            return model.getJournalisticContribution().getTitle();
        } else if (model.hasLeaflet()) {
            return model.getLeaflet().getName();
        }
        // An item with neither a contribution nor a leaflet gets an empty title instead of null.
        return "";
    }

    @Override
    public String getSubtitle() {
        if (model.hasJournalisticsContribution()) {
            // A contribution's description, not its subtitle, becomes the row subtitle. For a
            // leaflet, its text is used instead.
            return model.getJournalisticContribution().getDescription();
        } else if (model.hasLeaflet()) {
            return model.getLeaflet().getText();
        }
        return "";
    }

    @Override
    public String getImageUrl(int width, int height, String placeHolder) {
        if (model.hasJournalisticsContribution()) {
            return model.getJournalisticContribution()
                    .getMainPicture().getBitmapUrl(width, height, placeHolder);
        } else if (model.hasLeaflet()) {
            return model.getLeaflet().getMainPicture()
                    .getBitmapUrl(width, height, placeHolder);
        }
        // An item with neither a contribution nor a leaflet falls back to the container's own main
        // picture. isPictureSimilar below falls back the same way.
        return model.getMainPicture().getBitmapUrl(width, height, placeHolder);
    }

    @Override
    public boolean isPictureSimilar() {
        if (model.hasJournalisticsContribution()) {
            return model.getJournalisticContribution()
                    .getMainPicture().isSimilar();
        } else if (model.hasLeaflet()) {
            return model.getLeaflet().getMainPicture().isSimilar();
        }
        return model.getMainPicture().isSimilar();
    }

    @Override
    public ContainerItem getModel() {
        return model;
    }
}
