/*
 * Adapts a RecipeItem to the IListItem interface. It computes the subtitle and the image URL the
 * first time each is asked for and caches them.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.RecipeItem;

class RecipeListItem implements IListItem<RecipeItem> {

    private RecipeItem model;
    private Context context;
    private String subtitle;
    private String bitmapUrl;

    public RecipeListItem(RecipeItem model, Context context) {
        this.model = model;
        this.context = context;
    }

    public String getTitle() {
        return model.getName();
    }

    @Override
    public String getSubtitle() {
        // When the person count is 0 or less, subtitle stays null and is returned as null, and the
        // check runs again on each call.
        if (subtitle == null && model.getCountPersons() > 0) {
            subtitle = this.context.getResources().getString(R.string.count_people) + ": " + model.getCountPersons();
        }
        return subtitle;
    }

    @Override
    public String getImageUrl(int width, int height, String similarText) {
        // After the first call, the cached URL is returned even if later calls pass a different
        // width, height or caption.
        if (this.bitmapUrl == null) {
            this.bitmapUrl = model.getMainPicture().getBitmapUrl(
                    width,
                    height,
                    similarText);
        }
        return bitmapUrl;
    }

    @Override
    public boolean isPictureSimilar() {
        return model.getMainPicture().isSimilar();
    }

    @Override
    public RecipeItem getModel() {
        return this.model;
    }
}
