/*
 * Retrieves one Recipe from the webservice by its id. The id is stored at construction and passed
 * unchanged to the call in getModel, while AbstractTask keeps the preferences, listener and
 * context.
 */
package de.fenlerel.piardino.fragments.contents;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.piardino.provider.AbstractTask;
import de.fenlerel.piardino.provider.LoadListener;
import de.fenlerel.webservice.model.Recipe;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

class GetRecipeTask extends AbstractTask<Recipe> {

	private static final String TAG = "GetRecipeItemTask";
	private long recipeId;

	public GetRecipeTask(Context ctx, SharedPreferences pref, LoadListener<Recipe> lis, long recipeId) {
		super(pref, lis, ctx);
		this.recipeId = recipeId;
	}

	@Override
	protected String getTag() {
		return TAG;
	}

	@Override
	protected Recipe getModel() throws IOException, XmlPullParserException {
		return getWebservice().getRecipe(recipeId);
	}
	
}
