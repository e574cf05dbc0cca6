/*
 * Loads the container items stored under a key through AbstractTask's login-then-load flow,
 * reporting the outcome to the listener.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.ContainerItems;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetContainerByKey extends AbstractTask<ContainerItems>{

	private final String TAG = "GetContainerByKey";
	private String key;


	public GetContainerByKey(Context context, SharedPreferences preferences, LoadListener<ContainerItems> listener, String key) {
		super(preferences, listener, context);
		this.key = key;
	}
	
	@Override
	protected ContainerItems getModel() throws IOException, XmlPullParserException {
		// Runs on the background thread after AbstractTask's login attempt.
		return getWebservice().getContainerByKey(key);
	}
	
	@Override
	protected String getTag() {
		return TAG;
	}
}
