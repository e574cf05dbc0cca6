/*
 * Loads one page of journalistic contributions through AbstractTask, either those cross-referenced
 * to an item or those for a month of the current year. The constructor's findCross flag picks the
 * mode. The matching setter must be called before execute, because getModel reads these fields on
 * the background thread.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.PaginatedJournalisticContributionItems;

import java.io.IOException;
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParserException;

public class GetPaginatedJournalisticContributionItemsTask extends AbstractTask<PaginatedJournalisticContributionItems>{

	private static final String TAG = "GetPaginatedJournalisticContributionItemsTask";
	private int pageIndex;
	private int pageSize;
	private boolean findCross;
	private long id;
	private int type;
	private int modelType;
	private int selectedMonth;

	public GetPaginatedJournalisticContributionItemsTask(Context context, SharedPreferences preferences, LoadListener<PaginatedJournalisticContributionItems> listener, int pageSize, int pageIndex, boolean findCross) {
		super(preferences, listener, context);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.findCross = findCross;
	}
	
	/**
	 * Used only when findCross is true; values that are never set stay 0.
	 */
	public void setFindCrossAttribute(long id, int type, int modelType) {
		this.id = id;
		this.type = type;
		this.modelType = modelType;
	}
	
	/**
	 * Used only when findCross is false; if this is never called, the month passed is 0.
	 */
	public void setSelectedMonth(int selectedMonth) {
		this.selectedMonth = selectedMonth;
	}

	@Override
	protected PaginatedJournalisticContributionItems getModel() throws IOException, XmlPullParserException {
		if(findCross){
			return getWebservice().findCrossJournalisticContributions(id, type, modelType, pageIndex, pageSize);
		}else{
			// The year comes from the device clock when the load runs, and selectedMonth is passed
			// unchanged.
			Calendar now = Calendar.getInstance();
			return getWebservice().getJournalisticContributionsForDate(pageIndex, pageSize, now.get(Calendar.YEAR), selectedMonth);
		}
	}
	
	@Override
	protected String getTag() {
		return TAG;
	}
}
