/*
 * Loads either video search results or a page of video categories, and getModel returns either
 * response typed only as Serializable.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParserException;

public class GetVideoCategoriesTask extends AbstractTask<Serializable>
{
	private int pageSize;
	private int pageIndex;
	private String search;
	private final String TAG = "GetVideoCategoriesTask";
	
	public GetVideoCategoriesTask(Context context, SharedPreferences prefs,LoadListener<Serializable> loadListener, int pageSize, int pageIndex, String search)
	{
		super(prefs, loadListener, context);
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
		this.search = search;
	}

	@Override
	protected Serializable getModel() throws IOException, XmlPullParserException
	{
		// A non-empty search returns matching videos, while null or empty returns categories.
		// Listeners therefore receive one of two different response types through the same
		// callback.
		if (search != null && search.length() != 0)
		{
			return getWebservice().getVideos(search, pageIndex, pageSize);
		}
		else
		{
			return getWebservice().getVideoCategories(pageIndex,	pageSize);
		}
		
		
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}
}
