/*
 * A plant-doctor section that builds one tile per report with its id and title. A tile click opens
 * that report by id, and show-all opens the plant-doctor area.
 */
package de.fenlerel.piardino.tablet;

import android.view.View;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.webservice.model.PlantdoctorReportItem;

import java.util.List;

public class MetroLayoutPlantDoctorItem extends MetroLayoutDynamic<PlantdoctorReportItem>
{
	public MetroLayoutPlantDoctorItem(MainActivity activity)
	{
		super(activity);
		setTitle(R.string.plant_doctor);
	}

	@Override
	public void setItems(List<PlantdoctorReportItem> items)
	{
		int padding = getPadding();
		int imageSize = getImageSize();
		
		for(final PlantdoctorReportItem item : items)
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
					// Only the id stored on the tile is passed; the report screen gets nothing
					// else from this tile.
					mContext.showPlantdoctorReport(tile.getIdItem());
				}
			});
			addView(tile);
			mItems.add(tile);
		}
		// Only when at least one tile exists does the first, double-sized one get the double
		// shadow.
		if(mItems.size() >0 )
			mItems.get(0).useDoubleShadow();
	}
		
	@Override
	protected void onClickShowAll()
	{
		mContext.showPlantDoctor();
	}
}
