package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.CountrySettings;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.PaginatedLeafletItems;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Loads one page of leaflets for the device language.
 */
class GetLeafletsTask extends AbstractTask<PaginatedLeafletItems> {

	private static final String TAG = "GetLeafletsTask";
	private int pageIndex;
	private int pageSize;

	/**
	 * Page size comes before page index here, but getModel hands them to the webservice as index,
	 * then size.
	 */
	public GetLeafletsTask(Context ctx, SharedPreferences pref, LoadListener<PaginatedLeafletItems> lis, int pageSize, int pageIndex) {
		super(pref, lis,ctx);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected PaginatedLeafletItems getModel() throws IOException, XmlPullParserException {
		// The country is read when the model is fetched, not when the task is built, so a later
		// country change is picked up.
		return getWebservice().getLeafletsForCountry(pageIndex, pageSize, CountrySettings.getCountry(), null);
		
	}

}
