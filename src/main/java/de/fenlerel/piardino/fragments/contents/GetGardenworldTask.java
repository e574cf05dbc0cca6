/*
 * Loads a single Gardenworld by id through the webservice and hands it to the listener passed in.
 * The superclass keeps the preferences, listener and context, and this class adds only the id, a
 * log tag and the fetch call.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.Gardenworld;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetGardenworldTask extends AbstractTask<Gardenworld> {

	private static final String TAG = "GetGardenworldTask";
	private long id;

	public GetGardenworldTask(Context ctx, SharedPreferences pref, LoadListener<Gardenworld> lis, long id) {
		super(pref, lis, ctx);
		this.id = id;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected Gardenworld getModel() throws IOException, XmlPullParserException {
		return getWebservice().getGardenworld(id);
	}

}
