/*
 * Loads one page of plant doctor sections as a plain list, using a page size and index fixed at
 * construction, and delivers it through the listener kept by AbstractTask.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.PlantdoctorSectionItem;

import java.io.IOException;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

class GetPlantdoctorSectionItemsTask extends AbstractTask<List<PlantdoctorSectionItem>> {
	
	private final String TAG = "GetPlantdoctorSectionItemsTask";
	private int pageSize;
	private int pageIndex;

	public GetPlantdoctorSectionItemsTask(Context ctx, SharedPreferences pref, LoadListener<List<PlantdoctorSectionItem>> lis, int pageSize, int pageIndex) {
		super(pref, lis, ctx);
		this.pageSize = pageSize;
		this.pageIndex = pageIndex;
	}

	@Override
	protected List<PlantdoctorSectionItem> getModel() throws IOException, XmlPullParserException {
		// The web call takes pageIndex before pageSize, the reverse of the constructor, so new
		// GetPlantdoctorSectionItemsTask(ctx, pref, lis, 10, 2) requests page 2 holding 10
		// sections.
		return getWebservice().getPaginatedPlantdoctorSections(pageIndex, pageSize);
	}

	@Override
	protected String getTag() {
		return TAG;
	}


}
