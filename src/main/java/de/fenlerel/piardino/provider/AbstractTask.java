package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import de.fenlerel.piardino.ActivityPiardino;
import de.fenlerel.webservice.Webservice;

import java.io.IOException;
import java.net.UnknownHostException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Provides an asynctask for loading data. Subclasses may implement different methods for loading different data
 *
 * @param <Model>The resulting data type
 */
public abstract class AbstractTask<Model> extends AsyncTask<String, Void, Model>{

	/**
	 * This is only set when the context is an ActivityPiardino; otherwise it stays null.
	 */
	private Webservice webservice;
	private LoadListener<Model> loadListener;
	private boolean loadFailed;
	private Context context;
	private boolean connectionLost;
	
	public AbstractTask(SharedPreferences preferences, LoadListener<Model> listener, Context context) {
		if (context instanceof ActivityPiardino) {
			webservice = ((ActivityPiardino)context).getWebservice();
		}
		loadListener = listener;
		loadFailed = false;
		connectionLost = false;
		this.context = context;
	}

	@Override
	protected Model doInBackground(String... params) {
		// The model stays null on failure; onPostExecute picks the callback from the flags, not
		// from the result.
		Model model = null;
		// log in first, then load the data
		try{
			tryTologin();
			model = getModel();
		} catch (XmlPullParserException e) {
			loadFailed = true;
			Log.e(getTag(), e.getMessage(), e);
		} catch(UnknownHostException e){
			// The host lookup failure counts as connection lost only if the activity reports no
			// connection. Otherwise the load counts as failed.
			connectionLost = !((ActivityPiardino)context).isConnected();
			loadFailed = !connectionLost;
			Log.e(getTag(), e.getMessage(), e);
		} catch (IOException e) {
			// An IOException whose message contains "500" leads to a login renewal and one more
			// load attempt.
			if(e.getMessage() != null && e.getMessage().contains("500")){
				// try renewing login
				try{
				webservice.renewLogin("Piardino", CountrySettings.getLanguage(), CountrySettings.getCountry());
				model = getModel();
				} catch(UnknownHostException ex){
					connectionLost = !((ActivityPiardino)context).isConnected();
					loadFailed = !connectionLost;
					ex.printStackTrace();
				} catch (IOException ex) {
					loadFailed = true;
					ex.printStackTrace();
				} catch (XmlPullParserException ex) {
					loadFailed = true;
					ex.printStackTrace();
				} catch(Exception ex){
					loadFailed = true;
					Log.e(getTag(), ex.getMessage(), ex);
				}
			} else{
			// loadFailed is set before the retry, so the listener reports failure whatever the
			// retry returns.
			loadFailed = true;
			try{
			tryTologin();
			model = getModel();
			} catch(Exception ex){}
			Log.e(getTag(), e.getMessage(), e);
			}
		} catch(Exception e){
			// For any other exception, the load is retried once after login. The listener then
			// gets onLoadFinished with the retry's result, or onLoadFailed if the retry fails.
			try{
				tryTologin();
				model = getModel();
				} catch(Exception ex){
					loadFailed = true;
				}
			Log.e(getTag(), e.getMessage(), e);
		}
		return model;
	}

	private void tryTologin() throws Exception {
		//The Default Login
		webservice.loginEx("Piardino", CountrySettings.getLanguage(), CountrySettings.getCountry());
	}
	
	/**
	 * Reads data from webservice with the help of the Webservice class. 
	 * @see de.fenlerel.webservice.Webservice
	 * @return model
	 * @throws IOException
	 * @throws XmlPullParserException
	 */
	protected abstract Model getModel() throws IOException, XmlPullParserException;
	
	/**
	 * Gets a tag which will be used for logging
	 * @return log tag
	 */
	protected abstract String getTag();
	
	/**
	 * The Webservice which is used to call the api
	 * @return webservice
	 */
	protected Webservice getWebservice() {
		return webservice;
	}

	@Override
	protected void onPostExecute(Model result) {
		// Connection lost takes priority over load failed, and load failed takes priority over
		// success.
		if (connectionLost) {
			loadListener.onConnectionLost();
		} else if (loadFailed) {
			loadListener.onLoadFailed();
		} else {
			loadListener.onLoadFinished(result);
		}
	}
}
