/*
 * Loads one page of products through one of three webservice queries: items linked to an id and
 * model type, a text search, or an unfiltered listing. getModel picks one from findCross and the
 * search text.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.PaginatedProductItems;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetProductsTask extends AbstractTask<PaginatedProductItems>
{
	private int pageSize;
	private int pageIndex;
	private String search;
	private boolean findCross;
	private long id;
	private int modelType;
	
	private static final String TAG = "GetProductsTask";
	
	public GetProductsTask(Context context, SharedPreferences prefs,LoadListener<PaginatedProductItems> loadListener, int pageSize, int pageIndex, String search, boolean findCross, long id, int modelType)
	{
		super(prefs, loadListener, context);
		this.search = search;
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.id = id;
		this.findCross = findCross;
		this.modelType = modelType;
	}


	@Override
	protected PaginatedProductItems getModel() throws IOException, XmlPullParserException
	{
		// findCross is checked first, so when it is true the search text is ignored.
		if(findCross){
			return getWebservice().findCrossProducts(id, modelType, pageIndex, pageSize);
		}else{
			// A null or an empty search both fall through to the unfiltered listing. The 0L in
			// both product queries is a fixed argument, not a field.
			if (search != null && search.length() != 0)
			{
				return getWebservice().getProducts(search, 0L, pageIndex, pageSize);
			}
			else
			{
				return getWebservice().getProducts(0L, pageIndex, pageSize);
			}
		}
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}
}
