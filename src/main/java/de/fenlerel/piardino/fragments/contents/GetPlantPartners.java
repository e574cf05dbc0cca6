/*
 * Fetches the list of plants returned as partners of a given plant, using the plant id stored at
 * construction. It delivers that List of PlantItem through the listener held by AbstractTask;
 * apart from its log tag, getModel is the only behaviour added here.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.PlantItem;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class GetPlantPartners extends AbstractTask<List<PlantItem>> {
	private static final String TAG = "GetPlantPartners";
	private long plantId;

	public GetPlantPartners(Context ctx, SharedPreferences pref,
			LoadListener<List<PlantItem>> lis, long plantId) {
		super(pref, lis, ctx);
		this.plantId = plantId;
	}


	@Override
	protected String getTag() {
		return TAG;
	}


	@Override
	protected List<PlantItem> getModel() throws IOException, XmlPullParserException {
		return getWebservice().getPlantPartners(plantId);
	}
	
}
