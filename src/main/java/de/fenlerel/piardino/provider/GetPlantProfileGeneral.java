/*
 * Loads the general profile of one plant as an AbstractTask. The constructor stores the plant id,
 * and getModel passes it unchanged to getPlantProfileGeneral and returns the response as the
 * task's result, while getTag gives the fixed tag.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.PlantProfileGeneral;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetPlantProfileGeneral extends AbstractTask<PlantProfileGeneral>
{
	private long plantId;
	private final String TAG = "GetPlantProfileGeneral";
	
	public GetPlantProfileGeneral(Context context, SharedPreferences prefs, LoadListener<PlantProfileGeneral> loadListener,long plantId)
	{
		super(prefs, loadListener, context);
		this.plantId = plantId;
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}

	@Override
	protected PlantProfileGeneral getModel() throws IOException, XmlPullParserException
	{
		return getWebservice().getPlantProfileGeneral(plantId);
	}
}
