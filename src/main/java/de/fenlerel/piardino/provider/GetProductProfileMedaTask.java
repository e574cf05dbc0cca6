/*
 * Loads the media list of a product profile as an AbstractTask whose result is a list of video
 * items.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.VideoItem;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class GetProductProfileMedaTask extends AbstractTask<List<VideoItem>>
{
	/**
	 * Read only in getModel, where it is passed unchanged to getProductProfileMedia.
	 */
	private long plantId;
	private static final String TAG = "GetProductProfileMedaTask";
	
	public GetProductProfileMedaTask(Context context, SharedPreferences prefs, LoadListener<List<VideoItem>> loadListener,long plantId)
	{
		super(prefs, loadListener, context);
		this.plantId = plantId;
	}


	@Override
	protected List<VideoItem> getModel() throws IOException, XmlPullParserException
	{
		return getWebservice().getProductProfileMedia(plantId);
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}
	

}
