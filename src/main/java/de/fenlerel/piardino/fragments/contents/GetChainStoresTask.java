/*
 * Task that fetches one page of chain stores for a position and a search string, returned as
 * PaginatedChainStoreItems from the web service provided by AbstractTask.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.PaginatedChainStoreItems;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetChainStoresTask extends AbstractTask<PaginatedChainStoreItems> {

	private static final String TAG = "GetChainStoresTask";

	private int pageIndex;
	private int pageSize;
	private double longitude;
	private double latitude;
	private String search;

	/**
	 * The constructor takes pageSize, pageIndex, longitude, latitude. getChainStores receives
	 * pageIndex, pageSize, latitude, longitude, so both pairs are reordered at the call. The
	 * search string is passed through unchanged.
	 */
	public GetChainStoresTask(Context mContext, SharedPreferences preferences,
			LoadListener<PaginatedChainStoreItems> listener, int pageSize,
			int pageIndex, double longitude, double latitude,
			String search) {

		super(preferences, listener, mContext);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.longitude = longitude;
		this.latitude = latitude;
		this.search = search;
	}

	@Override
	protected PaginatedChainStoreItems getModel()
			throws IOException, XmlPullParserException {
		return getWebservice().getChainStores(pageIndex,
				pageSize, latitude, longitude, search);
	}

	@Override
	protected String getTag() {

		return TAG;

	}

}
