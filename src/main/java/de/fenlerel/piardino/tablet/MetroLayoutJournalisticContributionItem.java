package de.fenlerel.piardino.tablet;

import android.view.View;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.webservice.model.JournalisticContributionItem;

import java.util.List;

public class MetroLayoutJournalisticContributionItem extends MetroLayoutDynamic<JournalisticContributionItem>
{
	private int mResCategory;
	
	public MetroLayoutJournalisticContributionItem(MainActivity activity, int resCategory)
	{
		super(activity);
		// The title is always garden tips. resCategory is only passed on as the category of an
		// opened contribution.
		setTitle(R.string.garden_tips);

		mResCategory = resCategory;
	}

	/**
	 * Each call appends. Item 0 alone gets the double shadow, matching its double size.
	 */
	@Override
	public void setItems(List<JournalisticContributionItem> items)
	{
		int padding = getPadding();
		int imageSize = getImageSize();
		
		for(final JournalisticContributionItem item : items)
		{
			final MetroItem newsItem = new MetroItem(mContext);
			newsItem.setIdItem(item.getId());
			newsItem.setTextItem(item.getTitle());
			String url = item.getMainPicture().getBitmapUrl(imageSize, imageSize);
			newsItem.updateBitmapDisplay(url);
			newsItem.useSmallText();
			newsItem.setPadding(padding, 0, padding, 0);
			newsItem.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The id and title are read back from the item view at click time.
					mContext.showJournalisticContributionFragment(newsItem.getIdItem(), newsItem.getTextItem(), mResCategory);
				}
			});
			addView(newsItem);
			mItems.add(newsItem);
		}
		if(mItems.size() >0 )
			mItems.get(0).useDoubleShadow();
	}

	@Override
	protected void onClickShowAll()
	{
		mContext.showSeasonalGardentips();
	}
}
