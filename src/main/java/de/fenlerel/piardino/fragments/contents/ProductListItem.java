/*
 * Adapts a ProductItem to IListItem. The title is the product name, the subtitle is the current
 * price with its currency name, and the image is the main picture's biggest bitmap URL, looked up
 * once and then cached.
 */
package de.fenlerel.piardino.fragments.contents;

import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.ProductItem;

import java.text.DecimalFormat;

class ProductListItem implements IListItem<ProductItem> {

    /**
     * "#.00" always prints two decimals and no leading zero below one: 12.5 becomes "12.50" and
     * 0.5 becomes ".50".
     */
    private final DecimalFormat PRICE_FORMAT = new DecimalFormat("#.00");

    private String bitmapUrl;

    private ProductItem model;

    public ProductListItem (ProductItem model) {
        this.model = model;
    }

    @Override
    public String getTitle() {
        return model.getName();
    }

    @Override
    public String getSubtitle() {
        // If any part of the price or currency is missing, the subtitle is "" rather than partial
        // text.
        return model.getPriceCurrent() != null
                && model.getPriceCurrent().getValue() != null
                && model.getPriceCurrent().getCurrency() != null
                && model.getPriceCurrent().getCurrency().getName() != null
                ? PRICE_FORMAT.format(model.getPriceCurrent().getValue())
                + " " + model.getPriceCurrent().getCurrency().getName()
                : "";
    }

    @Override
    public String getImageUrl(int width, int height, String option) {
        // The URL is built with the first call's width, height and option; later calls with other
        // sizes get the cached URL.
        if (bitmapUrl == null)
            bitmapUrl = model.getMainPicture().getBitmapUrlBiggest(width, height, option);
        return bitmapUrl;
    }

    @Override
    public boolean isPictureSimilar() {
        return model.getMainPicture().isSimilar();
    }

    @Override
    public ProductItem getModel() {
        return model;
    }
}
