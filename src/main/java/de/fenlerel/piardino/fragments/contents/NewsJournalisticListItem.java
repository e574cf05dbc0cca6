/*
 * Adapts a JournalisticContributionItem to the list-row interface by reading its title, subtitle
 * and main picture. PaginatedJournalisticContributionContentFragment builds its rows from it.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.JournalisticContributionItem;

class NewsJournalisticListItem implements IListItem<JournalisticContributionItem> {
    private JournalisticContributionItem model;
    /**
     * Caches the first picture URL computed by getImageUrl.
     */
    private String bitmapUrl;

    public NewsJournalisticListItem(JournalisticContributionItem model) {
        this.model = model;
    }

    @Override
    public String getTitle() {
        return model.getTitle();
    }

    @Override
    public String getSubtitle() {
        return model.getSubtitle();
    }

    @Override
    public String getImageUrl(int width, int height, String placeHolder) {
        // The URL is computed only on the first call. Later calls return the cached URL even if
        // they pass a different width, height or placeholder.
        if (bitmapUrl == null) {
            bitmapUrl = model.getMainPicture().getBitmapUrl(width, height, placeHolder);
        }
        return bitmapUrl;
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
