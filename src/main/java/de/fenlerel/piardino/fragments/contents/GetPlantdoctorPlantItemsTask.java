/*
 * Requests one page of plant doctor plant items, filtered by a key, and returns the paginated
 * result through AbstractTask's listener. All three parameters are fixed when the task is built.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.PaginatedPlantdoctorPlantItems;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetPlantdoctorPlantItemsTask extends AbstractTask<PaginatedPlantdoctorPlantItems> {

	private static final String TAG = "GetPlantdoctorPlantItemsTask";
	private String key;
	private int pageIndex;
	private int pageSize;
	

	public GetPlantdoctorPlantItemsTask(Context ctx, SharedPreferences pref, LoadListener<PaginatedPlantdoctorPlantItems> lis, int pageSize, int pageIndex, String key) {
		super(pref, lis, ctx);
		this.key = key;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected PaginatedPlantdoctorPlantItems getModel() throws IOException, XmlPullParserException {
		// Argument order differs from the constructor: the key comes first, then pageIndex before
		// pageSize, so a constructor call with (ctx, pref, lis, 20, 0, key) asks for page 0 of
		// size 20.
		return getWebservice().getPlantdoctorPlants(key, pageIndex, pageSize);
	}

}
