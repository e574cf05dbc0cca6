/*
 * A plant section that shows one tile per plant, labelled with its translated name or, failing
 * that, its botanic name. A click opens the plant profile by id, and show-all opens plant search.
 */
package de.fenlerel.piardino.tablet;

import android.view.View;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.webservice.model.PlantItem;

import java.util.List;

public class MetroLayoutPlantItem extends MetroLayoutDynamic<PlantItem>
{
	public MetroLayoutPlantItem(MainActivity activity)
	{
		super(activity);
		setTitle(R.string.profile_menu_plants);
	}
		
	@Override
	public void setItems(List<PlantItem> plants)
	{
		int padding = getPadding();
		int imageSize = getImageSize();
		
		for(final PlantItem plant : plants)
		{
			final MetroItem tile = new MetroItem(mContext);
			tile.setIdItem(plant.getId());
			// A null or empty translation falls back to the botanic name, so a plant whose
			// translation is "" is shown by its botanic name.
			String textItem = plant.getNameTranslation() != null && !plant.getNameTranslation().equals("") ? plant.getNameTranslation() : plant.getNameBotanic();
			tile.setTextItem(textItem);
			String url = plant.getMainPicture().getBitmapUrl(imageSize, imageSize);
			tile.updateBitmapDisplay(url);
			tile.useSmallText();
			tile.setPadding(padding, 0, padding, 0);
			tile.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The profile is opened with the id stored on the tile when it is clicked.
					mContext.showPlantprofileFragment(tile.getIdItem());
				}
			});
			addView(tile);
			mItems.add(tile);
		}
		// The first tile is measured twice as large by the base class and gets the double shadow;
		// an empty list adds no tiles and skips this.
		if(mItems.size() >0 )
			mItems.get(0).useDoubleShadow();
	}
		
	@Override
	protected void onClickShowAll()
	{
		mContext.showPlantSearchFragment();
	}
}
