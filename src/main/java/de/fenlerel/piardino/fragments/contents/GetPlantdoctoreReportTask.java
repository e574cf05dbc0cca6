/*
 * Fetches a single plant doctor report by the report id passed to the constructor. The superclass
 * receives preferences, listener and context, and this class supplies its log tag plus the one
 * webservice call whose result becomes the task's model.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.PlantdoctorReport;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetPlantdoctoreReportTask extends AbstractTask<PlantdoctorReport> {

	private static final String TAG = "GetPlantdoctoreReportTask";
	private long idReport;

	public GetPlantdoctoreReportTask(Context ctx, SharedPreferences pref, LoadListener<PlantdoctorReport> lis, long idReport) {
		super(pref, lis, ctx);
		this.idReport = idReport;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected PlantdoctorReport getModel() throws IOException, XmlPullParserException {
		return getWebservice().getPlantdoctorReport(idReport);
	}

}
