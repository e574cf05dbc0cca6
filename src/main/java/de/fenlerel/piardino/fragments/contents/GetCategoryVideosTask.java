/*
 * Background task that loads one page of videos for a category. It hands preferences, listener and
 * context to AbstractTask, and getModel returns the video list from the web service's category
 * response.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.VideoItem;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class GetCategoryVideosTask extends AbstractTask<List<VideoItem>> {

	private static final String TAG = "GetPlantProfileMedaTask";

	private long categoryId;
	private int pageIndex;
	private int pageSize;

	/**
	 * The constructor takes pageSize before pageIndex, while getCategoryVideos receives pageIndex
	 * before pageSize.
	 */
	public GetCategoryVideosTask(Context mContext,
			SharedPreferences preferences, LoadListener<List<VideoItem>> listener,
			long categoryId, int pageSize,	int pageIndex  ) {
		super(preferences, listener, mContext);
		this.categoryId = categoryId;
		this .pageIndex = pageIndex;
		this .pageSize = pageSize;
	}

	@Override
	protected List<VideoItem> getModel() throws IOException, XmlPullParserException {

		// The result is the list returned by getVideoItems of the category response.
		return getWebservice().getCategoryVideos(categoryId, pageIndex, pageSize)
				.getVideoItems();

	}

	@Override
	protected String getTag() {

		return TAG;

	}

}
