/*
 * Loads one page of article blooming base colors as an AbstractTask, which logs in on a background
 * thread before calling getModel and hands the result or failure to the listener.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.PaginatedArticlesBloomingColorItems;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetArticleBloomingBaseColors extends AbstractTask<PaginatedArticlesBloomingColorItems>{

	private static final String TAG = "GetArticleBloomingBaseColors";
	private int pageIndex;
	private int pageSize;

	public GetArticleBloomingBaseColors(SharedPreferences preferences, LoadListener<PaginatedArticlesBloomingColorItems> listener, Context context, int pageSize, int pageIndex) {
		super(preferences, listener, context);
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}
	
	@Override
	protected PaginatedArticlesBloomingColorItems getModel() throws IOException, XmlPullParserException {
		// The constructor takes pageSize before pageIndex, but the webservice call takes pageIndex
		// first; keep the two in step when editing.
		return getWebservice().getArticleBloomingBaseColors(pageIndex, pageSize);
	}
	
	@Override
	protected String getTag() {
		return TAG;
	}
}
