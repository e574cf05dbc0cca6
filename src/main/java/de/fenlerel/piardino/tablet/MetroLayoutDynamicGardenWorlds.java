/*
 * Fills the shared metro grid with garden-world contribution tiles. Each tile carries the item's
 * id and title and opens the contribution screen under the garden-worlds category, while show-all
 * opens the full garden-worlds list.
 */
package de.fenlerel.piardino.tablet;

import android.view.View;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.webservice.model.JournalisticContributionItem;

import java.util.List;

public class MetroLayoutDynamicGardenWorlds extends MetroLayoutDynamic<JournalisticContributionItem>
{
	public MetroLayoutDynamicGardenWorlds(MainActivity activity)
	{
		super(activity);
		
		setTitle(R.string.gardenworlds);
	}

	@Override
	public void setItems(List<JournalisticContributionItem> items)
	{
		int padding = getPadding();
		int imageSize = getImageSize();
		
		// Tiles are appended to mItems and to the view, so a second call adds more tiles after
		// those already there.
		for(final JournalisticContributionItem item : items)
		{
			final MetroItem tile = new MetroItem(mContext);
			tile.setIdItem(item.getId());
			tile.setTextItem(item.getTitle());
			String url = item.getMainPicture().getBitmapUrl(imageSize, imageSize);
			tile.updateBitmapDisplay(url);
			tile.useSmallText();
			tile.setPadding(padding, 0, padding, 0);
			tile.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The id and title are read back from the tile when it is clicked, not taken
					// from the model item.
					mContext.showJournalisticContributionFragment(tile.getIdItem(), tile.getTextItem(), R.string.gardenworlds);
				}
			});
			addView(tile);
			mItems.add(tile);
		}
		// The base onMeasure gives index 0 twice the size of the other tiles, so only that tile
		// gets the double shadow; an empty list skips it.
		if(mItems.size() >0 )
			mItems.get(0).useDoubleShadow();
	}
		
	@Override
	protected void onClickShowAll()
	{
		mContext.showGardenworlds();
	}
}
