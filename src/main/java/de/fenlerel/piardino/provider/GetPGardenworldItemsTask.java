/*
 * Loads one page of journalistic contributions for a type through AbstractTask, which logs in on a
 * background thread first and reports the outcome to the listener.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.PaginatedJournalisticContributionItems;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetPGardenworldItemsTask extends AbstractTask<PaginatedJournalisticContributionItems>{

	private final String TAG = "GetPGardenworldItemsTask";
	private int pageIndex;
	private int pageSize;

	public GetPGardenworldItemsTask(Context context, SharedPreferences preferences, LoadListener<PaginatedJournalisticContributionItems> listener, int pageSize, int pageIndex) {
		super(preferences, listener, context);
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}
	
	@Override
	protected PaginatedJournalisticContributionItems getModel() throws IOException, XmlPullParserException {
		// The constructor takes pageSize before pageIndex, while this call takes pageIndex first.
		return getWebservice().getJournalisticContributionsForType(pageIndex, pageSize);
	}
	
	@Override
	protected String getTag() {
		return TAG;
	}
}
