/*
 * Fills a dynamic metro row with one tappable tile per recipe; each tile opens its recipe by id,
 * and "show all" opens the recipe list.
 */
package de.fenlerel.piardino.tablet;

import android.view.View;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.webservice.model.RecipeItem;

import java.util.List;

public class MetroLayoutRecipeItem extends MetroLayoutDynamic<RecipeItem> {

	public MetroLayoutRecipeItem(MainActivity c) {
		super(c);
		setTitle(R.string.recipes);
	}

	@Override
	public void setItems(List<RecipeItem> items) {
		final int padding = getPadding();
		final int imageSize = getImageSize();

		for (RecipeItem recipe : items) {
			// The item is final so the click listener can read its id later.
			final MetroItem item = new MetroItem(mContext);
			item.setIdItem(recipe.getId());
			item.setTextItem(recipe.getName());
			item.updateBitmapDisplay(recipe.getMainPicture().getBitmapUrl(imageSize, imageSize));
			item.useSmallText();
			item.setPadding(padding, 0, padding, 0);
			item.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.showRecipeFragment(item.getIdItem());
				}
			});
			addView(item);
			mItems.add(item);
		}
		
		// Only the first tile gets the double shadow, and with no items this step is skipped.
		if (mItems.size() > 0) {
			mItems.get(0).useDoubleShadow();
		}
	}

	@Override
	protected void onClickShowAll() {
		mContext.showRecipesFragment();
	}

}
