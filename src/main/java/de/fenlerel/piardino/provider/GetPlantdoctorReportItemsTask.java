/*
 * Loads one page of plant doctor reports in one of two ways: reports linked to a plant id and
 * model type, or a list filtered by section key, plant key and search text. The constructor keeps
 * every parameter, and getModel picks the query from findCross.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.PaginatedPlantdoctorReportItems;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetPlantdoctorReportItemsTask extends AbstractTask<PaginatedPlantdoctorReportItems>
{
	private int pageSize;
	private int pageIndex;
	private String sectionKey;
	private String plantKey;
	private String search;
	private boolean findCross;
	private int modelType;
	private long idPlant;
	
	private static final String TAG = "GetPlantdoctorReportItemsTask";
	
	public GetPlantdoctorReportItemsTask(Context context, SharedPreferences prefs,LoadListener<PaginatedPlantdoctorReportItems> loadListener, int pageSize, int pageIndex, String sectionKey, String plantKey, String search, boolean findCross, long idPlant, int modelType)
	{
		super(prefs, loadListener, context);
		this.sectionKey = sectionKey;
		this.plantKey = plantKey;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.search = search;
		this.idPlant = idPlant;
		this.findCross = findCross;
		this.modelType = modelType;
	}


	@Override
	protected PaginatedPlantdoctorReportItems getModel() throws IOException, XmlPullParserException
	{
		// The branches read separate fields. True reads idPlant and modelType, false reads
		// sectionKey, plantKey and search, and both pass pageIndex and pageSize.
		if(findCross){
			return getWebservice().findCrossPlantDoctorReports(idPlant,modelType,pageIndex, pageSize);
		}else{
			return getWebservice().getPlantdoctorReportItems(sectionKey, plantKey, pageIndex, pageSize, search);
		}
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}
}
