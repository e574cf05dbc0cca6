/*
 * Fetches the paragraphs of one journalistic contribution, identified by the id given at
 * construction, and delivers them through the LoadListener kept by AbstractTask. Only the log tag
 * and the web call are supplied here; everything else comes from the superclass.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.JournalisticContributionParagraphs;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetJournalisticContributionParagraphsTask extends AbstractTask<JournalisticContributionParagraphs> {

	private static final String TAG = "GetJournalisticContributionParagraphsTask";
	private long journalisticContributionId;

	public GetJournalisticContributionParagraphsTask(Context ctx, SharedPreferences pref,
			LoadListener<JournalisticContributionParagraphs> lis, long journalisticContributionId) {
		super(pref, lis, ctx);
		this.journalisticContributionId = journalisticContributionId;
	}

	@Override
	protected String getTag() {
		return TAG;
	} 

	@Override
	protected JournalisticContributionParagraphs getModel() throws IOException,
			XmlPullParserException {
		// The id passed to the constructor is the contribution's id, and the call's result is
		// returned directly as the paragraphs model this task is typed on.
		return getWebservice().getJournalisticContribution(journalisticContributionId);
	}
	
}
