/*
 * Keeps the app-wide country choice in static fields and persists it as a serialized
 * LocaleSettings in "locale.pref" through MyPlantsHandler. initLocalSettings restores it and falls
 * back to DE on any read error. setCountry stores a new value and, for an ActivityPiardino
 * context, logs into the webservice again on a background AsyncTask. Both recompute countryIdx,
 * the country's position in the supported array. The language is never stored and is read from the
 * device default locale each time.
 */
package de.fenlerel.piardino.provider;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;

import de.fenlerel.piardino.ActivityPiardino;
import de.fenlerel.piardino.R;
import de.fenlerel.webservice.Webservice;

import java.io.IOException;
import java.io.Serializable;
import java.util.Locale;

/**
 * Maintains the actual used country and language settings
 */
public class CountrySettings {
	/**
	 * Serializable wrapper written to locale.pref; changing serialVersionUID makes stored files
	 * unreadable, which initLocalSettings treats as no setting and falls back to DE.
	 */
	static class LocaleSettings implements Serializable {
		private static final long serialVersionUID = -5100850302541491295L;

		LocaleSettings(String country){
			this.country = country;
		}
		
		public String country;
	}
	
	/** The available countries  */
	private static String[] countries = {"CZ","DK","AT","DE","CH","SE","SI","HR","SK"};
	
	/** The used country  */
	private static String country;
	
	/** The used country index in countries array */
	private static int countryIdx = 3;
	
	/** The used language index */
	private static int langIdx = 0;
	
	/**
	 * True only while setCountry runs on the calling thread; the background login it starts can
	 * still be running after this is cleared.
	 */
	private static boolean loadingCountry;
	
	/**
	 * Returns the shared array, not a copy, so writes to it change what containCountry and
	 * renewIndices see.
	 */
	public static String[] getCountries() {
		return countries;
	}
	
	/**  Checks if its a supported country  */
	public static boolean containCountry(String cntry) {
		// Matching is case-sensitive, so "de" is rejected here although renewIndices would still
		// match it to index 3; a null argument returns false.
		for(String country : countries){
			if(country.equals(cntry)){
				return true;
			}
		}
		return false;
	}
	
	public static String getLanguage(){
		return Locale.getDefault().getLanguage();
	}
	
	public static String getCountry() {
		// Before initLocalSettings or setCountry has run, this reports DE without storing it.
		if(country == null){
			return getDefaultCountry();
		}
		return country;
	}
	
	/**
	 * renewIndices resets this to 0, and nothing here sets another value.
	 */
	public static int getLanguageIndex() {
		return langIdx;
	}
	
	public static int getCountryIndex() {
		return countryIdx;
	}
	
	/**
	 * initialize the local locale settings with the ones stored in the preferences file.
	 * The default country is used if the file can't be read
	 * @param context
	 */
	public static void initLocalSettings(Context context){
		MyPlantsHandler handler = MyPlantsHandler.getInstance(context);
		LocaleSettings settings;
		try {
			// Any failure, such as a missing file or an object of another class, lands in the
			// catch and selects DE.
			settings = (LocaleSettings)handler.deserialize("locale.pref");
			country = settings.country;
		} catch (Exception e) {
			country = getDefaultCountry();
		}
		renewIndices();
	}
	
	/**
	 * Sets the country to the given value and refreshes the indices correspondingly.
	 * This does also re-login to the Webservice with the new locale
	 * @param cntry
	 */
	public static void setCountry(Context context, String cntry){
		loadingCountry = true;
		country = cntry;
		
		try {
			// A failed write is only logged; the new country still applies in memory for this
			// process.
			MyPlantsHandler.getInstance(context).serialize(new LocaleSettings(country), "locale.pref");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		renewIndices();
		
		// The webservice login is renewed only when the context is an ActivityPiardino; otherwise
		// only the stored settings change.
		if (context instanceof ActivityPiardino) {
			final Webservice webservice = ((ActivityPiardino)context).getWebservice();
			
			new AsyncTask<Void, Void, Void>(){
	
				@Override
				protected Void doInBackground(Void... params) {
					// Reads the static country when the task runs, so a later setCountry that
					// happens before it starts sends the newer value.
					String language = Locale.getDefault().getLanguage();
					try {
						// If renewing fails for any reason, a fresh loginEx is tried; a failure of
						// that too is only printed.
						webservice.renewLogin("Piardino", language, country);
					} catch (Exception e) {
						e.printStackTrace();
						try{
						webservice.loginEx("Piardino", language, country);
						}catch(Exception ex){
							ex.printStackTrace();
						}
					}
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
				}
				
			}.execute();
		}
		loadingCountry = false;
	}
	
	/**
	 * Sets the indices referring to the the actually selected values
	 */
	private static void renewIndices() {
		// An unsupported country, e.g. "GB", leaves the index at 0, the position of CZ; "se"
		// matches "SE" at index 5 because the comparison ignores case.
		countryIdx = 0;
		langIdx = 0;

		for(int i = 0; i < countries.length; i++){
			if(countries[i].equalsIgnoreCase(country)){
				countryIdx = i;
			}
		}
	}

	public static boolean isLoadingCountry() {
		return loadingCountry;
	}
	
	/**
	 * Expects a non-null upper-case code; NO and GB get names even though they are not in
	 * countries, and any unmatched code, DE included, yields the Germany string.
	 */
	public static String getStrCountry(Resources res, String country){
		if(country.equals("AT")){
			return res.getString(R.string.country_austria);
		} else if(country.equals("CH")){
			return res.getString(R.string.country_switzerland);
		} else if(country.equals("CZ")){
			return res.getString(R.string.country_czech_republic);
		} else if(country.equals("DK")){
			return res.getString(R.string.country_denmark);
		} else if(country.equals("NO")){
			return res.getString(R.string.country_norway);
		} else if(country.equals("SE")){
			return res.getString(R.string.country_sweden);
		} else if(country.equals("GB")){
			return res.getString(R.string.country_united_kingdom);
		} else if(country.equals("SI")){
			return res.getString(R.string.country_slovenia);
		} else if(country.equals("HR")){
			return res.getString(R.string.country_croatia);
		} else if(country.equals("SK")){
			return res.getString(R.string.country_slovakia);
		} else{
			return res.getString(R.string.country_germany);
		}
	}
	
	/**
	 * Uses getCountry, so an unset country counts as DE; for CH the device language picks German,
	 * Italian or French, defaulting to German, and unmatched countries give de_DE.
	 */
	public static Locale getCurrentLocale(){
		if(getCountry().equals("DE")){
			return new Locale("de","DE");
		} else if(getCountry().equals("AT")){
			return new Locale("de","AT");
		} else if(getCountry().equals("CH")){
			if(getLanguage().equals("de")){
				return new Locale("de","CH");
			} else if(getLanguage().equals("it")){
				return new Locale("it","CH");
			}else if(getLanguage().equals("fr")){
				return new Locale("fr","CH");
			} else{
				return new Locale("de","CH");
			} 
		} else if(getCountry().equals("SE")){
			return new Locale("sv","SE");
		} else if(getCountry().equals("CZ")){
			return new Locale("cs","CZ");
		} else if(getCountry().equals("DK")){
			return new Locale("da","DK");
		} else if(getCountry().equals("SI")){
			return new Locale("sl","SI");
		} else if(getCountry().equals("HR")){
			return new Locale("hr","HR");
		} else if(getCountry().equals("SI")){
			return new Locale("sl","SI");
		} else if(getCountry().equals("SK")){
			return new Locale("sk","SK");
		} else{
			return new Locale("de","DE");
		}
	}
	
	private static String getDefaultCountry(){
		return "DE";
	}
}
