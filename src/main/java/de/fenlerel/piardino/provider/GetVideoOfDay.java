/*
 * Fetches the video of the day as an AbstractTask that needs only prefs, listener and context.
 * getModel returns the webservice response as the result.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.Video;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetVideoOfDay extends AbstractTask<Video>
{
	private final String TAG = "GetVideoOfDay";
	
	public GetVideoOfDay(Context context,
			SharedPreferences prefs, LoadListener<Video> loadListener)
	{
		super(prefs, loadListener, context);

	}
	
	@Override
	protected Video getModel() throws IOException, XmlPullParserException
	{
		return getWebservice().getVideoOfTheDay();
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}
}
