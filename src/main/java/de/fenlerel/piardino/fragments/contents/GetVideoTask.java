/*
 * Loads a single Video by the id given at construction through the webservice. AbstractTask stores
 * the preferences, listener and context, and this class adds only the id, a log tag and the fetch
 * call.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.Video;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetVideoTask extends AbstractTask<Video> {

	private static final String TAG = "GetVideoTask";
	private long videoId;

	public GetVideoTask(Context ctx, SharedPreferences pref, LoadListener<Video> lis, long videoId) {
		super(pref, lis, ctx);
		this.videoId = videoId;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected Video getModel() throws IOException, XmlPullParserException {
		return getWebservice().getVideo(videoId);
	}


}
