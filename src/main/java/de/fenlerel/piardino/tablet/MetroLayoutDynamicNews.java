/*
 * A news section that mixes two kinds of container entry, journalistic contributions and leaflets.
 * Each tile takes its text and image URL from whichever one the container holds, checking the
 * contribution first. A click repeats the same check, opening the contribution screen under the
 * news category or handing the leaflet's download URL to an ACTION_VIEW intent.
 */
package de.fenlerel.piardino.tablet;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.webservice.model.ContainerItem;
import de.fenlerel.webservice.model.JournalisticContributionItem;
import de.fenlerel.webservice.model.LeafletItem;

import java.util.List;

public class MetroLayoutDynamicNews extends MetroLayoutDynamic<ContainerItem>
{
	public MetroLayoutDynamicNews(MainActivity activity)
	{
		super(activity);
		
		setTitle(R.string.news);
	}

	@Override
	public void setItems(List<ContainerItem> items)
	{
		int padding = getPadding();
		int imageSize = getImageSize();
		
		for(final ContainerItem item : items)
		{
			// A container that holds neither kind keeps the empty text and a null image URL, and
			// its tile does nothing when clicked.
			String textItem ="";
			String urlImage = null;
			if(item.hasJournalisticsContribution())
			{	
				textItem = item.getJournalisticContribution().getTitle();
				urlImage = item.getJournalisticContribution().getMainPicture().getBitmapUrl(imageSize, imageSize);
			}
			else if(item.hasLeaflet())
			{
				textItem = item.getLeaflet().getName();
				urlImage = item.getLeaflet().getMainPicture().getBitmapUrl(imageSize, imageSize);
			}
			
			MetroItem newsItem = new MetroItem(mContext);
			newsItem.setTextItem(textItem);
			newsItem.updateBitmapDisplay(urlImage);
			newsItem.useSmallText();
			newsItem.setPadding(padding, 0, padding, 0);
			newsItem.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The captured container is checked again when the tile is clicked, in the
					// same order as when the tile was built.
					if (item.hasJournalisticsContribution())
					{
						JournalisticContributionItem journalItem = item.getJournalisticContribution();
						long idItem = journalItem.getId();
						String categoryText = journalItem.getTitle();
						
						mContext.showJournalisticContributionFragment(idItem, categoryText, R.string.news);
					}
					else if (item.hasLeaflet())
					{
						LeafletItem leaflet = item.getLeaflet();

						Intent intent = new Intent(Intent.ACTION_VIEW);
						// ACTION_VIEW leaves the choice of app to the system; if no app can handle
						// the URI, startActivity throws ActivityNotFoundException.
						intent.setData(Uri.parse(leaflet.getDownloadUrl()));
						mContext.startActivity(intent);
					}
				}
			});
			addView(newsItem);
			mItems.add(newsItem);
		}
		// The first tile is measured double-sized by the base class, so it gets the double shadow.
		if(mItems.size() >0 )
			mItems.get(0).useDoubleShadow();
	}
		
	@Override
	protected void onClickShowAll()
	{
		mContext.showNewsFragment();
	}

}
