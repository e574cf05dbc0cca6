/*
 * Loads plants related to a given id, either through the cross lookup with a model type or through
 * the webservice's similar-plants query, chosen by findCross.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.PlantItem;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class GetSimilarPlantsTask extends AbstractTask<List<PlantItem>>
{
	private long id;
	private boolean findCross;
	private int modelType;
	/**
	 * This tag differs from the class name, and getTag returns it, so the base task sees this
	 * value rather than the class name.
	 */
	private static final String TAG = "GetPlantPartners";
	
	public GetSimilarPlantsTask(Context context, SharedPreferences prefs,LoadListener<List<PlantItem>> loadListener,  boolean findCross, long id, int modelType)
	{
		super(prefs, loadListener, context);
		this.id = id;
		this.findCross = findCross;
		this.modelType = modelType;
	}


	@Override
	protected List<PlantItem> getModel() throws IOException, XmlPullParserException
	{
		if(findCross){
			return getWebservice().findCrossPlants(id, modelType);
		}else{
			return getWebservice().getSimilarPlants(id);
		}
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}

}
