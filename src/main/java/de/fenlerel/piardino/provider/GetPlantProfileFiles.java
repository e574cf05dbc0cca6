/*
 * Fetches profile pictures through the webservice, for either a plant or a product, as an
 * AbstractTask whose result type is Object.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.Pictures;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetPlantProfileFiles extends AbstractTask<Object>
{
	private long plantId;
	private long productId;
	private static final String TAG = "GetPlantProfileFiles";
	
	public GetPlantProfileFiles(Context context, SharedPreferences prefs, LoadListener<Object> loadListener,long plantId, long productId)
	{
		super(prefs, loadListener, context);
		this.plantId = plantId;
		this.productId = productId;
	}

	/**
	 * Returning Pictures is allowed because it is narrower than Object. A plantId of 0 selects the
	 * product branch, so plantId 0 with productId 7 asks for the files of product 7.
	 */
	@Override
	protected Pictures getModel() throws IOException, XmlPullParserException
	{
		//Without a plant id the files of the product are loaded
		if(plantId != 0)
		return getWebservice().getPlantProfileFiles(plantId);
		else
		return getWebservice().getProductProfileFiles(productId);
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}

}
