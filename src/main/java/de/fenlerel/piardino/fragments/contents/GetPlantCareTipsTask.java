/*
 * Requests the plant care tips that belong to one plant profile, keyed by the plant id given at
 * construction. They are returned as the model that AbstractTask passes to its LoadListener.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.PlantCareTips;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetPlantCareTipsTask extends AbstractTask<PlantCareTips> {

	private static final String TAG = "GetPlantCareTipsTask";
	/**
	 * Id of the plant profile whose tips are fetched, not an id of the tips themselves.
	 */
	private long plantId;

	public GetPlantCareTipsTask(Context ctx, SharedPreferences pref,
			LoadListener<PlantCareTips> lis, long plantId) {
		super(pref, lis, ctx);
		this.plantId = plantId;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected PlantCareTips getModel() throws IOException, XmlPullParserException {
		return getWebservice().getPlantProfilePlantCareTips(plantId);
	}

}
