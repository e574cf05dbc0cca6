/*
 * Video tiles that open a preview of the clicked video. Because showAllAlwaysVisible returns true,
 * the show-all tile is placed after the drawn tiles even when every video fits, and the caps on
 * drawn tiles apply one item earlier than in the base class.
 */
package de.fenlerel.piardino.tablet;

import android.view.View;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.webservice.model.VideoItem;

import java.util.List;

public class MetroLayoutDynamicVideos extends MetroLayoutDynamic<VideoItem>
{
	public MetroLayoutDynamicVideos(MainActivity activity)
	{
		super(activity);
		
		setTitle(R.string.videos);
	}

	@Override
	public void setItems(List<VideoItem> videoList)
	{
		int padding = getPadding();
		int imageSize = getImageSize();
		
		for(final VideoItem video : videoList)
		{
			MetroItem tile = new MetroItem(mContext);
			tile.setIdItem(video.getId());
			tile.setTextItem(video.getTitle());
			String url = video.getMainPicture().getBitmapUrl(imageSize,imageSize);
			tile.updateBitmapDisplay(url);
			tile.useSmallText();
			tile.setPadding(padding, 0, padding, 0);
			tile.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The whole VideoItem is handed over, not just its id.
					mContext.showVideoPreviewFragment(video);
				}
			});
			addView(tile);
			mItems.add(tile);
		}
		if(mItems.size() >0 )
			mItems.get(0).useDoubleShadow();
	}

	@Override
	protected int getTotalItemsToDraw()
	{
		if(showAllAlwaysVisible())
		{
			boolean boolLandscape = mContext.isLandscape();
			// Landscape caps at 4 once there are more than 4 videos, portrait at 8 once there are
			// more than 8. For example, 5 landscape videos draw 4 here where the base draws all 5,
			// and 8 portrait videos draw all 8.
			return  boolLandscape && mItems.size() > 4 ? 4 : !boolLandscape && mItems.size() > 8 ? 8 : mItems.size();
		}
		else
		{
			// With the override switched off, the base thresholds apply: more than 5 for landscape
			// and more than 9 for portrait.
			return super.getTotalItemsToDraw();
		}
	}
	
	@Override
	protected void layoutShowAll(int currentMetroRight, int currentMetroBottom)
	{
		// Only the position is set here and visibility is left unchanged, so the show-all tile
		// stays in the grid slot after the last drawn tile.
		if(showAllAlwaysVisible())
		{
			// Put show all display at next position
			mShowAll.layout(currentMetroRight, currentMetroBottom, currentMetroRight + mShowAll.getMeasuredWidth(), currentMetroBottom + mShowAll.getMeasuredHeight());		
		}		
		else
		{
			// The base version shows the button only when some items are left out.
			super.layoutShowAll(currentMetroRight, currentMetroBottom);
		}
	}

	@Override
	protected void onClickShowAll()
	{
		mContext.showVideoCategoriesFragmentTablet();
	}
	
	/**
	 * @return whether the show-all button is laid out regardless of the number of items
	 */
	protected boolean showAllAlwaysVisible()
	{
		return true;
	}
}
