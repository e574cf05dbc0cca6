/*
 * A garden-tips section. The title is always the garden-tips string, while the category resource
 * given to the constructor goes with every contribution a tile opens. Show-all opens the seasonal
 * garden tips.
 */
package de.fenlerel.piardino.tablet;

import android.view.View;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.webservice.model.JournalisticContributionItem;

import java.util.List;

public class MetroLayoutJournalisticContributionItem extends MetroLayoutDynamic<JournalisticContributionItem>
{
	/**
	 * A string resource id, passed unchanged to showJournalisticContributionFragment as the
	 * category.
	 */
	private int mResCategory;
	
	public MetroLayoutJournalisticContributionItem(MainActivity activity, int resCategory)
	{
		super(activity);
		setTitle(R.string.garden_tips);

		// Assigned after setTitle; it is read only inside click handlers, so it is set by the time
		// any tile can be clicked.
		mResCategory = resCategory;
	}

	@Override
	public void setItems(List<JournalisticContributionItem> items)
	{
		int padding = getPadding();
		int imageSize = getImageSize();
		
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
					// The id and title come from the tile when it is clicked, and the category is
					// the one given at construction.
					mContext.showJournalisticContributionFragment(tile.getIdItem(), tile.getTextItem(), mResCategory);
				}
			});
			addView(tile);
			mItems.add(tile);
		}
		// Index 0 is the double-sized tile in the base layout, so it gets the double shadow.
		if(mItems.size() >0 )
			mItems.get(0).useDoubleShadow();
	}

	@Override
	protected void onClickShowAll()
	{
		mContext.showSeasonalGardentips();
	}
}
