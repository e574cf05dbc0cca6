/*
 * Loads the info fields of either a product profile or a plant profile through AbstractTask's
 * login-then-load flow.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.Infos;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetInfosTask extends AbstractTask<Infos>{

	private static final String TAG = "GetInfosTask";
	private long productId;
	private long plantId;

	public GetInfosTask(Context context, SharedPreferences preferences, LoadListener<Infos> listener, long plantId, long productId) {
		super(preferences, listener, context);
		this.plantId = plantId;
		this.productId = productId;
	}
	
	@Override
	protected Infos getModel() throws IOException, XmlPullParserException {
		// A positive productId wins; with productId 0 and plantId 12, the profile fields of plant
		// 12 are loaded, and plantId is ignored otherwise.
		if(productId > 0){
			return getWebservice().getProductProfileInfosFields(productId);
		} else{
			return getWebservice().getPlantProfileInfosFields(plantId);	
		}
	}
	
	@Override
	protected String getTag() {
		return TAG;
	}
}
