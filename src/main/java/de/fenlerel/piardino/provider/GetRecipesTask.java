/*
 * Loads one page of recipes through one of three webservice queries: items linked to an id and
 * model type, a text search, or an unfiltered listing. getModel picks one from findCross and the
 * search text.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.PaginatedRecipeItems;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetRecipesTask extends AbstractTask<PaginatedRecipeItems>
{
	private int pageSize;
	private int pageIndex;
	private String search;
	private boolean findCross;
	private long id;
	private int modelType;
	
	private static final String TAG = "GetRecipesTask";
	
	public GetRecipesTask(Context context, SharedPreferences prefs,LoadListener<PaginatedRecipeItems> loadListener, int pageSize, int pageIndex, String search, boolean findCross, long id, int modelType)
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
	protected PaginatedRecipeItems getModel() throws IOException, XmlPullParserException
	{
		if(findCross){
			// Here modelType is the last argument, whereas findCrossProducts takes it second.
			return getWebservice().findCrossRecipes(id, pageIndex, pageSize, modelType);
		}else{
			// A null or an empty search both use the unfiltered listing, and findCross true has
			// already bypassed the search text.
			if (search != null && search.length() != 0)
			{
				return getWebservice().getRecipes(search, pageIndex, pageSize);
			}
			else
			{
				return getWebservice().getRecipes(pageIndex, pageSize);
			}
		}
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}
}
