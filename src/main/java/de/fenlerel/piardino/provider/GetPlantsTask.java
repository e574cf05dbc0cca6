/*
 * Runs a plant search off the main thread and reports the outcome to a SearchListener. The
 * constructor takes the Webservice from the context when that context is an ActivityPiardino.
 * doInBackground logs in and searches, with one more login-and-search attempt after a general
 * failure. onPostExecute then turns the result and the suggestion slot into exactly one listener
 * callback.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import de.fenlerel.piardino.ActivityPiardino;
import de.fenlerel.webservice.Webservice;
import de.fenlerel.webservice.model.ArticleSearchCondidtion;
import de.fenlerel.webservice.model.PlantSearchItem;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class GetPlantsTask extends AsyncTask<String, Void, List<PlantSearchItem>>
{
	private Webservice webservice;
	private int pageIndex;
	private int pageSize;
	private ArticleSearchCondidtion articleSearchCondidtion;
	private String searchTerm;
	/**
	 * One-element arrays handed to searchPlants and read later in onPostExecute and
	 * getPageCounter, so whatever it stores in slot 0 reaches the listener.
	 */
	private int[] pageCounter;
	private String[] doyoumean;
	private SearchListener searchListener;
	private Context context;
	
	public GetPlantsTask(Context context, SharedPreferences prefs,
			SearchListener searchListener,
			ArticleSearchCondidtion articleSearchCondidtion, int pageSize,
			int pageIndex, String searchTerm)
	{
		this.context = context;
		// For any other context, webservice stays null. Both attempts in doInBackground then throw
		// into the catch blocks, and the listener gets onSearchFailed.
		if (context instanceof ActivityPiardino)
		{
			ActivityPiardino ap = (ActivityPiardino) context;
			webservice = ap.getWebservice();
		}
		this.searchListener = searchListener;
		this.pageCounter = new int[1];
		this.doyoumean = new String[1];
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
		this.searchTerm = searchTerm;
		this.articleSearchCondidtion = articleSearchCondidtion;
		
	}
	
	@Override
	protected List<PlantSearchItem> doInBackground(String... params)
	{
		List<PlantSearchItem> result = new ArrayList<PlantSearchItem>();
		try
		{
			webservice.loginEx("Piardino", CountrySettings.getLanguage(), CountrySettings.getCountry());
			result = webservice.searchPlants(searchTerm, this.pageSize, this.pageIndex, this.pageCounter, 
                    this.doyoumean, articleSearchCondidtion);
		}
		catch(UnknownHostException uhe)
		{
			// With no host reachable, no retry runs. result is set to null, so the listener then
			// gets onSearchFailed.
			Log.e("GetPlantTask", uhe.getMessage(), uhe);
			result = null;
		}
		catch (Exception e) {
			e.printStackTrace();
			// Clearing result here means a failed second attempt, whose exception is dropped,
			// still ends in onSearchFailed.
			result = null;
			// Retry once after logging in again
			try
			{
				webservice.loginEx("Piardino", CountrySettings.getLanguage(), CountrySettings.getCountry());
				result = webservice.searchPlants(searchTerm, this.pageSize, this.pageIndex, this.pageCounter, 
	                    this.doyoumean, articleSearchCondidtion);
			}catch(Exception qe)
			{
			}
		}
		return result;
	}

	
	@Override
	protected void onPostExecute(List<PlantSearchItem> result)
	{
		if(result !=null)
		{
			// A set suggestion takes precedence: any result with doyoumean[0] non-null goes to
			// onDoYouMean, whatever its size. For example, 3 items and no suggestion call
			// onSearchFinished with pageCounter[0], and 0 items call onNothingFound.
			if (result.size() > 0 && doyoumean[0] == null)
			{
				 searchListener.onSearchFinished(result, pageCounter[0]);
			}
			else if (result.size() == 0 && doyoumean[0] == null)
			{
				searchListener.onNothingFound();
			}
			else if (doyoumean[0] != null)
			{
				searchListener.onDoYouMean(doyoumean[0]);
			}
			else
			{
				searchListener.onSearchFailed();
			}
		}
		else
		{
			searchListener.onSearchFailed();
		}
	}
	
	
	/**
	 * Stays 0 unless searchPlants has stored a value in slot 0.
	 */
	public int getPageCounter()
	{
		return pageCounter[0];
	}

}
