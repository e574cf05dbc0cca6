/*
 * Retrieves one News entry by its id from the webservice, with AbstractTask holding the
 * preferences, listener and context passed to the constructor. The subclass contributes only the
 * id, its log tag and the single fetch call.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.News;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetNewsTask extends AbstractTask<News> {

	private static final String TAG = "GetNewsTask";
	private long id;

	public GetNewsTask(Context ctx, SharedPreferences pref, LoadListener<News> lis, long id) {
		super(pref, lis, ctx);
		this.id = id;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected News getModel() throws IOException, XmlPullParserException {
		return getWebservice().getNews(id);
	}

}
