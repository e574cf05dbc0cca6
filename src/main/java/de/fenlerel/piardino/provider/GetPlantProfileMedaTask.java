/*
 * Loads a list of video items tied to a plant, choosing between two webservice queries by the
 * findCross flag given at construction.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.VideoItem;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class GetPlantProfileMedaTask extends AbstractTask<List<VideoItem>
>
{
	private long plantId;
	private boolean findCross;
	private int modelType;
	private static final String TAG = "GetPlantProfileMedaTask";
	
	public GetPlantProfileMedaTask(Context context, SharedPreferences prefs, LoadListener<List<VideoItem>> loadListener,boolean findCross, long plantId, int modelType)
	{
		super(prefs, loadListener, context);
		this.findCross = findCross;
		this.modelType = modelType;
		this.plantId = plantId;
	}


	@Override
	protected List<VideoItem> getModel() throws IOException, XmlPullParserException
	{
		// With findCross true the lookup uses both plantId and modelType. With it false, modelType
		// is ignored and only the plant's own media are requested, so (false, plant 5, type 2)
		// asks for plant 5's media alone.
		if(findCross){
			return getWebservice().findCrossVideos(plantId, modelType);
		}else{
			return getWebservice().getPlantProfileMedia(plantId);
		}
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}
}
