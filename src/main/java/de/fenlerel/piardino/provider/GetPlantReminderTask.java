/*
 * Fetches a reminder for the plants held by MyPlantsHandler, sending them to the webservice
 * together with the handler's two preferred days.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;

import de.fenlerel.webservice.model.PlantReminder;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class GetPlantReminderTask extends AbstractTask<PlantReminder>
{
	private String TAG = "GetPlantReminderTask";
	private MyPlantsHandler myPlantsHandler;
	
	public GetPlantReminderTask(SharedPreferences prefs, LoadListener<PlantReminder> loadListener, Context context)
	{
		super(prefs, loadListener, context);
		myPlantsHandler = MyPlantsHandler.getInstance(context);
	}

	@Override
	protected String getTag()
	{
		return TAG;
	}
	
	@Override
	protected PlantReminder getModel() throws IOException, XmlPullParserException
	{
		// Any exception in this block, including one from the handler or the webservice, is
		// printed and replaced by a bare IOException, so callers only ever see IOException here.
		try{
			String myPlants = myPlantsHandler.getMyPlantsAsString();
			System.out.println("myPlants: "+myPlants);
			// An empty plant string skips the webservice call and returns null, so the result of
			// this task can be null.
			if(myPlants.compareTo("") != 0){
				return getWebservice().getPlantReminder(myPlants,myPlantsHandler.getPreferredDay1(),myPlantsHandler.getPreferredDay2());
			} else{
				return null;
			}
		}catch(Exception e){
			e.printStackTrace();
			throw new IOException();
		}
		
	}
}
