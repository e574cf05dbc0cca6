/*
 * Wraps a SOAP web service in typed Java calls that return model objects built from the SOAP
 * responses. Each public fetch method fills an ordered parameter map. createSoapParameters turns
 * the map into a request, and callMethod sends it over HttpTransportSE, retries server errors,
 * stores any returned session cookie and wraps the response. Most calls first look up a response
 * cached by the hosting activity, using a key made from the request text plus a language/country
 * suffix. That suffix, and the static lang and country it is built from, is shared by all
 * instances and is rewritten by loginEx and setLanguage. The cookie and its save time live in
 * SharedPreferences, and isLoggedIn treats a cookie younger than 29 minutes as a live session, so
 * loginEx is expected to run before the data calls.
 */
package de.fenlerel.webservice;

import android.content.SharedPreferences;
import android.util.Log;

import de.fenlerel.piardino.ActivityPiardino;
import de.fenlerel.piardino.fragments.contents.type.ModelType;
import de.fenlerel.webservice.config.Config;
import de.fenlerel.webservice.config.ICustomerConfig;
import de.fenlerel.webservice.model.CentreInformation;
import de.fenlerel.webservice.model.ChainStore;
import de.fenlerel.webservice.model.Gardenworld;
import de.fenlerel.webservice.model.GardenworldJournalisticContributionParagraph;
import de.fenlerel.webservice.model.ISearchCondition;
import de.fenlerel.webservice.model.Infos;
import de.fenlerel.webservice.model.JournalisticContributionParagraphs;
import de.fenlerel.webservice.model.LinkTarget;
import de.fenlerel.webservice.model.News;
import de.fenlerel.webservice.model.NoResult;
import de.fenlerel.webservice.model.NoSearchResult;
import de.fenlerel.webservice.model.PaginatedArticlesBloomingColorItems;
import de.fenlerel.webservice.model.PaginatedCachedItems;
import de.fenlerel.webservice.model.PaginatedChainStoreItems;
import de.fenlerel.webservice.model.PaginatedCustomerGardenItems;
import de.fenlerel.webservice.model.PaginatedGardenworldItems;
import de.fenlerel.webservice.model.PaginatedJournalisticContributionItems;
import de.fenlerel.webservice.model.PaginatedLeafletItems;
import de.fenlerel.webservice.model.PaginatedNewsItems;
import de.fenlerel.webservice.model.PaginatedPlantInstructions;
import de.fenlerel.webservice.model.PaginatedPlantdoctorPlantItems;
import de.fenlerel.webservice.model.PaginatedPlantdoctorReportItems;
import de.fenlerel.webservice.model.PaginatedProductCategoryItems;
import de.fenlerel.webservice.model.PaginatedProductItems;
import de.fenlerel.webservice.model.PaginatedPromotionItems;
import de.fenlerel.webservice.model.PaginatedRecipeItems;
import de.fenlerel.webservice.model.PaginatedVideoCategories;
import de.fenlerel.webservice.model.PaginatedVideoItems;
import de.fenlerel.webservice.model.Pictures;
import de.fenlerel.webservice.model.PlantCareTips;
import de.fenlerel.webservice.model.PlantChallenge;
import de.fenlerel.webservice.model.PlantGroups;
import de.fenlerel.webservice.model.PlantInstruction;
import de.fenlerel.webservice.model.PlantInstructionItem;
import de.fenlerel.webservice.model.PlantItem;
import de.fenlerel.webservice.model.PlantProfileGeneral;
import de.fenlerel.webservice.model.PlantReminder;
import de.fenlerel.webservice.model.PlantSearchItem;
import de.fenlerel.webservice.model.PlantdoctorReport;
import de.fenlerel.webservice.model.PlantdoctorReportItem;
import de.fenlerel.webservice.model.PlantdoctorSectionItem;
import de.fenlerel.webservice.model.PlatformSettings;
import de.fenlerel.webservice.model.ProductProfileGeneral;
import de.fenlerel.webservice.model.ProductSuggestionsAndIdeas;
import de.fenlerel.webservice.model.Recipe;
import de.fenlerel.webservice.model.SamplePicture;
import de.fenlerel.webservice.model.SuggestionsAndIdeas;
import de.fenlerel.webservice.model.Video;
import de.fenlerel.webservice.model.VideoItem;
import de.fenlerel.webservice.util.Encoder;
import de.fenlerel.webservice.util.ObjectCacher;
import de.fenlerel.webservice.util.WebserviceCacher;
import de.brilaro.jkvc.Session;
import de.brilaro.jkvc.SessionManager;

import java.io.IOException;
import java.net.UnknownHostException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Webservice {

	private static final String TAG = "Webservice";

	/**
	 * Set-Cookie is the response header that saveCookie reads. Cookie is both the request header
	 * name and the SharedPreferences key under which the trimmed cookie value is kept. Cookie-Time
	 * is the preferences key holding the moment the cookie was saved, in epoch milliseconds.
	 */
	private final String COOKIE_RESPONSE_KEY = "Set-Cookie";
	private final String COOKIE_REQUEST_KEY = "Cookie";
	private final String COOKIE_TIME_KEY = "Cookie-Time";

	/**
	 * Passed to each HttpTransportSE so the outgoing request starts with this UTF-8 XML
	 * declaration.
	 */
	private final String XML_VERSION_TAG = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

	/**
	 * 1000 * 60 * 29 = 1,740,000 ms, or 29 minutes, is the age below which isLoggedIn accepts a
	 * stored cookie. The 29L literal makes the last multiplication a long operation.
	 */
	private final Long VALID_TIME_COOKIE = 1000 * 60 * 29L;

	/**
	 * The default handed to SharedPreferences.getLong, so -1 is read back whenever no save time
	 * has been stored or it has been removed.
	 */
	private final Long COOKIE_TIME_NOT_FOUND = -1L;

	/**
	 * Used as the SOAP method name for login and to replace the request dump with "<hidden>" in
	 * the logs, because that request carries the password.
	 */
	private final String LOGIN_EX_METHOD = "LoginEx";

	/**
	 * The timeout in milliseconds (30 s) handed to every HttpTransportSE that callMethod creates.
	 */
	private final int TIME_OUT_CONNECTION = 30000;

	/**
	 * Holds the session cookie and its save time across app restarts. It is written by saveCookie,
	 * cleared by deleteCookie and read by getCookie and getCookieTime.
	 */
	private SharedPreferences sharedPreferences;
	private ICustomerConfig mCustomerConfig;

	/**
	 * The activity that stores and returns cached server responses through loadServerObject and
	 * saveServerObject in callMethod.
	 */
	private ActivityPiardino context;

	/**
	 * These statics are shared by every Webservice instance. The constructor fills lang and
	 * country from the default locale only while they are null, and loginEx and setLanguage
	 * overwrite them. postFix is their lower-cased concatenation with a leading underscore, and it
	 * is appended to every cache key.
	 */
	private static String lang;
	private static String country;
    private static String postFix;

    /**
     * Only hasCachedSoap uses this cacher. callMethod reads and writes its cache through the
     * activity instead.
     */
    private WebserviceCacher webserviceCacher;

	/**
	 * Stores the collaborators, seeds the static locale fields on first use, rebuilds postFix and
	 * obtains the WebserviceCacher. It sends no network request, so a session still needs loginEx.
	 */
	public Webservice(SharedPreferences sharedPreferences, ICustomerConfig pCustomerConfig, ActivityPiardino context) {
		this.context = context;
		this.sharedPreferences = sharedPreferences;
		mCustomerConfig = pCustomerConfig;
        // Configuration for the WebserviceCacher: a disk cache on internal storage only, never on
        // external storage.
        ObjectCacher.Config config = new ObjectCacher.Config() {
            @Override
            public int getDiskCacheSize() {
                // 10 * 1024 * 1024 = 10,485,760 bytes, i.e. 10 MiB.
                return 10 * 1024 * 1024;
            }

            @Override
            public boolean useExternalStorage() {
                return false;
            }

            @Override
            public boolean useInternalStorage() {
                return true;
            }
        };
        // A later instance keeps whatever an earlier instance or loginEx put here, so the default
        // locale is read only while the fields are still null.
        if(lang==null) lang = Locale.getDefault().getLanguage();
        if(country==null) country = Locale.getDefault().getCountry();


        // For example, lang "de" and country "CH" give "_dech". Lower-casing uses the default
        // locale's rules.
        postFix = "_"+lang.toLowerCase(Locale.getDefault())+country.toLowerCase(Locale.getDefault());
        webserviceCacher = WebserviceCacher.getInstance(config, context);
	}

	/**
	 * Returns null when no cookie has been stored, and callMethod then sends no extra headers.
	 * Otherwise it returns a Cookie header carrying the stored value unchanged.
	 */
	private HeaderProperty getCookie() {
		HeaderProperty headerProperty = null;

		String cookieValue = sharedPreferences.getString(COOKIE_REQUEST_KEY, null);

		if (cookieValue != null) {

			Log.d(TAG, "Cookie->Found");

			headerProperty = new HeaderProperty(COOKIE_REQUEST_KEY, cookieValue);

			Log.d(TAG, "HeaderProperty->" + headerProperty.getKey());

		} else
			Log.d(TAG, "Cookie->Not Found : Login required");

		return headerProperty;

	}

	private Long getCookieTime() {
		return sharedPreferences.getLong(COOKIE_TIME_KEY, COOKIE_TIME_NOT_FOUND);
	}

	/**
	 * Decides from the stored save time alone, without asking the server. The result is true only
	 * when a time exists and is less than 29 minutes old. Any successful response that carries a
	 * Set-Cookie header resets that time, which extends the window.
	 */
	public boolean isLoggedIn() {

		Long value = getCookieTime();
		Long currentTime = new Date().getTime();

		boolean result = false;

		// The -1 sentinel means no cookie time was ever saved, or it was removed by deleteCookie,
		// so a login is required.
		if (value != COOKIE_TIME_NOT_FOUND) {
			Long timeDifference = currentTime - value;

			Log.d(TAG, "isLoggedIn->Cookie time found: " + value);

			// Example: a cookie saved 20 minutes ago gives 1,200,000 ms, which is below 1,740,000,
			// so the method returns true. At 30 minutes (1,800,000 ms) it returns false.
			if (timeDifference < VALID_TIME_COOKIE) {
				Log.d(TAG, "isLoggedIn->Cookie is valid (cookie time < one hour)");
				result = true;
			} else
				Log.d(TAG, "isLoggedIn->Cookie is invalid (cookie time > one hour)");

		} else
			Log.d(TAG, "isLoggedIn->Cookie time not found: Login required");

		return result;

	}

	/**
	 * Convenience form that builds the request from the map and always takes the cached path.
	 * Methods that must reach the server every time call the three-argument form with useCache
	 * false.
	 */
	private Object callMethod(String methodName, Map<String, ?> methodParameters) throws IOException, XmlPullParserException{
		SoapObject request = createSoapParameters(methodName, methodParameters);
		return callMethod(methodName, request, true);
	}

	public SoapObject createSoapParameters(String methodName, Map<String, ?> methodParameters) {
		SoapObject response;
		response = new SoapObject("http://tempuri.org/", methodName);

		// A null map yields a request with no parameters, as does an empty one.
		if (methodParameters != null) {
			for (Map.Entry<String, ?> currentEntry : methodParameters.entrySet()) {

				String currentKey = currentEntry.getKey();
				Object currentValue = currentEntry.getValue();

				// String values become typed string properties in the request namespace. A value
				// of any other type, including null, matches neither branch and is silently left
				// out of the request. This is how the null host and version entries in loginEx
				// disappear.
				if (currentValue instanceof String) {
					PropertyInfo propertyInfo = new PropertyInfo();
					propertyInfo.setNamespace("http://tempuri.org/");
					propertyInfo.setType(PropertyInfo.STRING_CLASS);
					propertyInfo.setName(currentKey);
					propertyInfo.setValue(currentValue);

					response.addProperty(propertyInfo);
				} else if (currentValue instanceof Map) {
					SoapObject parameters = new SoapObject("http://tempuri.org/", currentKey);
					// The cast assumes every value in a nested map is a String. A non-String value
					// would cause a ClassCastException at setValue time at the latest.
					for (Map.Entry<String, String> parameterEntry : ((Map<String, String>) currentEntry.getValue())
							.entrySet()) {
						PropertyInfo propertyInfo = new PropertyInfo();
						propertyInfo.setNamespace("http://schemas.datacontract.org/2004/07/FenleRel.WebService.WCF.Classes.Entities");
						propertyInfo.setType(PropertyInfo.STRING_CLASS);
						propertyInfo.setName(parameterEntry.getKey());
						propertyInfo.setValue(parameterEntry.getValue());

						parameters.addProperty(propertyInfo);
					}
					response.addProperty(currentKey, parameters);
				}

			}
		}
		return response;
	}

    public Object getCachedSoap(SoapObject request){
        return null;
    }


    /**
     * Builds the key exactly as callMethod does, from the hash of the request's string form plus
     * postFix, and looks it up in webserviceCacher.
     */
    public boolean hasCachedSoap(SoapObject request){
        return webserviceCacher.has(request.toString().hashCode()+postFix);
    }


	/**
	 * Sends one SOAP call and returns envelope.getResponse(), which may be a SoapObject, a
	 * SoapPrimitive, a Vector or null, so callers cast. With useCache true, a hit in the activity
	 * cache returns at once, without any network traffic or cookie handling. A miss goes to the
	 * server and the non-null result is cached. Declared checked exceptions come from the
	 * transport. Other failures surface as RuntimeException.
	 */
	private Object callMethod(String methodName, SoapObject request, boolean useCache) throws IOException, XmlPullParserException {
		Log.d(TAG, "callMethod -> " + methodName);

		// SOAP 1.1 envelope. Setting dotNet adapts the ksoap2 serialization to .NET-style
		// services, and implicitTypes suppresses the xsi:type attributes on the outgoing values.
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);


		envelope.dotNet = true;

		envelope.implicitTypes = true;

		envelope.setOutputSoapObject(request);

		Object method = null;

        // The key depends only on the request's string form and the current locale suffix. The
        // same method with the same parameters in the same order maps to the same entry, while a
        // different language or country gives a separate entry. Example: a hash of 12345 with
        // postFix "_dede" gives "12345_dede".
        String key = request.toString().hashCode()+postFix;

		if (useCache) {

			// A null return is treated as a cache miss and leads to the network path below.
			method = context.loadServerObject(key);

		}

		Log.d(TAG, "callMethod " + methodName + " -> is Cached = " + method);

		if (method == null) {

			// A fresh transport per call, pointed at Config.URL with the 30 s timeout. The same
			// transport and envelope are reused across the retry attempts.
			HttpTransportSE androidHttpTransport = new HttpTransportSE(Config.URL, TIME_OUT_CONNECTION);
			androidHttpTransport.setXmlVersionTag(XML_VERSION_TAG);
			// ksoap2 records requestDump and responseDump only when debug is true, and the failure
			// and success logs below read them.
			androidHttpTransport.debug = true;

			HeaderProperty cookieProperty = getCookie();

			// Stays null when no cookie is stored, so the call goes out without extra headers.
			// This happens, for example, on the first LoginEx.
			List<HeaderProperty> propertyList = null;
			if (cookieProperty != null) {
				propertyList = new ArrayList<HeaderProperty>();
				propertyList.add(cookieProperty);
			}

			boolean failed = true;
			int failCount = 0;

			List<HeaderProperty> responseHeaders = null;

			// only server errors (HTTP 500) are retried, up to 3 attempts
			while (failed && failCount < 3) {
				try {

					responseHeaders = androidHttpTransport.call("http://tempuri.org/IService/" + methodName, envelope,
							propertyList);
					failed = false;
				} catch (Exception e) {

					// An unresolvable host is rethrown at once as the declared IOException
					// subtype, so no retries happen when there is no network or DNS fails.
					if (e instanceof UnknownHostException) {
						throw (UnknownHostException) e;
					}

					// Anything that is neither an IOException nor caused by one, and any failure
					// whose message is null or lacks "500", is wrapped in an unchecked
					// RuntimeException and ends the call immediately. Example: a timeout
					// IOException with no "500" in its message is not retried.
					if (!(e instanceof IOException || e.getCause() instanceof IOException)
							|| e.getMessage() == null || !e.getMessage().contains("500")) {
						throw new RuntimeException(e);
					}
					failCount++;

					Log.e(TAG, "#### Failed in " + methodName
							+ "#####");
					Log.e(TAG, "#### ----------------------------------");
					Log.e(TAG, "#### Request:" + (LOGIN_EX_METHOD.equals(methodName) ? "<hidden>"
							: androidHttpTransport.requestDump));
					Log.e(TAG, "#### ----------------------------------");
					Log.e(TAG, "#### Response:" + androidHttpTransport.responseDump);
					Log.e(TAG, "#### ----------------------------------");
					Log.e(TAG, "#### URL:" + Config.URL + ", method base url:"
							+ "http://tempuri.org/IService/");
					Log.e(TAG, "#### Trying again.. ");
					failed = true;

				}
			}

			// Reached only after three consecutive 500-type failures. The unchecked exception
			// replaces the declared IOException, so callers catching only IOException will not see
			// it.
			if (failed) {
				throw new RuntimeException("Method " + methodName + " failed in the 3 attempts");
			}
			// the login request carries the credentials
			Log.d(TAG, "#### Request:" + (LOGIN_EX_METHOD.equals(methodName) ? "<hidden>"
					: androidHttpTransport.requestDump));
			Log.d(TAG, "#### Response:" + androidHttpTransport.responseDump);

			// Runs before the response is read, so any Set-Cookie on any call, not just LoginEx,
			// replaces the stored cookie and restarts the 29-minute window.
			saveCookie(responseHeaders);

			method = envelope.getResponse();


			if (useCache) {
                // A null response is never cached, so the next identical call goes back to the
                // server. The cache session is created by name on every store.
                if(method!=null && key !=null) {
                    Session session = SessionManager.createSession("cache");
                    context.saveServerObject(session, key, method);
                }
			}

		}
		return method;
	}

	/**
	 * Does nothing when the transport returned no header list. Every header is examined, so when
	 * several exact "Set-Cookie" headers arrive, the last one processed overwrites the earlier
	 * ones.
	 */
	private void saveCookie(List<HeaderProperty> httpResponseHeaders) {
		if (httpResponseHeaders == null)
			return;
		String cookieKey = null;
		String cookieValue = null;

		for (HeaderProperty headerField : httpResponseHeaders) {

			cookieKey = headerField.getKey();
			cookieValue = headerField.getValue();

			// The case-insensitive match only writes a log line. Storing happens in the stricter
			// check below.
			if (COOKIE_RESPONSE_KEY.equalsIgnoreCase(cookieKey)) {
				Log.d(TAG, "saveCookie->Read Cookie Header=" + cookieKey);
			}

			// Only a header whose key is exactly "Set-Cookie", with the same case, is stored. A
			// lower-case "set-cookie" is logged above but not saved.
			if (cookieKey != null && cookieKey.compareTo(COOKIE_RESPONSE_KEY) == 0) {

				// keep only the session id part of the cookie
				String savedCookie = cookieValue.substring(0, 42);

				Log.d(TAG, "saveCookie->Save cookie");

				// The trimmed value and the current time are written together with a synchronous
				// commit, so isLoggedIn sees the new time as soon as this returns.
				SharedPreferences.Editor sharedEditor = sharedPreferences.edit();

				sharedEditor.putString(COOKIE_REQUEST_KEY, savedCookie);
				sharedEditor.putLong(COOKIE_TIME_KEY, new Date().getTime());
				sharedEditor.commit();

			}
		}
	}

	/**
	 * Android treats putString with a null value like remove, so both entries disappear.
	 * getCookieTime then returns -1 and isLoggedIn reports false.
	 */
	public void deleteCookie() {

		SharedPreferences.Editor sharedEditor = sharedPreferences.edit();

		sharedEditor.remove(COOKIE_REQUEST_KEY);
		sharedEditor.putString(COOKIE_TIME_KEY, null);
		sharedEditor.commit();

	}

	/**
	 * Logs in unless the stored cookie is still inside its 29-minute window, in which case nothing
	 * is sent. The language argument becomes the static lang and the country argument becomes
	 * the static country, and both feed the cache-key suffix.
	 */
	public void loginEx(String callerName, String language, String country) throws IOException, XmlPullParserException {
		// Logged at error level. Note that isLoggedIn is evaluated here and again below.
		Log.e(TAG, "loginEx---- locale:" + language + "-" + country + ". isLoggedIn?"
				+ isLoggedIn());

		// Returning early sends nothing and leaves lang, country and postFix unchanged, so
		// language or country arguments that differ from the last login are ignored while the
		// cookie is still fresh.
		if (isLoggedIn())
			return;

		// Parameter order here is the element order of the LoginEx request. The language and
		// country arguments must be non-null, because the equals checks below dereference them.
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("username", mCustomerConfig.getUserName());
		// The password is transformed by Encoder with the fixed second argument before it is sent.
		// The plain value from the config is never placed in the request.
		methodParameters.put("password", Encoder.encode(mCustomerConfig.getPassword(),
				"^A:;&"));
		methodParameters.put("vendorKey", mCustomerConfig.getVendorKey());
		methodParameters.put("caller", callerName);
		methodParameters.put("platformType", "PflanzeninfosNet");
		// A null value is dropped by createSoapParameters, so no host element is sent. The same
		// applies to version below.
		methodParameters.put("host", null);

		// For country "CH" with language de, it or fr the pair is sent as is,
		// for example "fr-CH". Other known codes map to a fixed locale, and anything unknown falls
		// back to "en-US".
		if (country.equals("CH")
				&& (language.equals("de") || language.equals("it") || language
						.equals("fr"))) {
			methodParameters.put("language", language + "-" + country);
		} else if (language.equals("de")) {
			methodParameters.put("language", "de-DE");
		} else if (language.equals("it")) {
			methodParameters.put("language", "it-IT");
		} else if (language.equals("fr")) {
			methodParameters.put("language", "fr-FR");
		} else if (language.equals("cs")) {
			methodParameters.put("language", "cs-CZ");
		} else if (language.equals("da")) {
			methodParameters.put("language", "da-DK");
		} else if (language.equals("sv")) {
			methodParameters.put("language", "sv-SE");
		} else if (language.equals("sl")) {
			methodParameters.put("language", "sl-SI");
		} else if (language.equals("hr")) {
			methodParameters.put("language", "hr-HR");
		} else if (language.equals("sk")) {
			methodParameters.put("language", "sk-SK");
		} else {
			methodParameters.put("language", "en-US");
		}
		methodParameters.put("version", null);
		methodParameters.put("country", country);

		// The statics change before the request is sent. If the call throws, lang and country
		// already hold the new values while postFix still carries the old suffix until the next
		// recomputation.
		Webservice.lang = language;
		Webservice.country = country;

		// Sent uncached. The session cookie arrives through callMethod's saveCookie, which also
		// stamps the time that isLoggedIn checks.
		callMethod(LOGIN_EX_METHOD, createSoapParameters(LOGIN_EX_METHOD, methodParameters), false);

        // Recomputed only after a successful login, so responses cached from now on are keyed
        // under the new locale, for example "_frch" for fr/CH.
        postFix = "_"+Webservice.lang.toLowerCase(Locale.getDefault())+Webservice.country.toLowerCase(Locale.getDefault());
	}


	/**
	 * Sends the raw language value (for example "de", without the region mapping done in loginEx),
	 * uncached. It then rebuilds postFix from the new lang and the unchanged static country. lang
	 * is updated even when the call fails, although postFix is not.
	 */
	public void setLanguage(String language) throws IOException, XmlPullParserException{
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();
		methodParameters.put("value", language);
		Webservice.lang = language;
		callMethod("SetLanguage", createSoapParameters("SetLanguage", methodParameters), false);
        postFix = "_"+Webservice.lang.toLowerCase(Locale.getDefault())+country.toLowerCase(Locale.getDefault());
	}

	/**
	 * Logs out, clears the stored cookie, then logs in again. Checked exceptions from the logout
	 * are held back so that the login is still attempted, and they are rethrown afterwards,
	 * IOException first. If the logout throws, deleteCookie is skipped, and loginEx then returns
	 * at once while the old cookie is under 29 minutes old. A RuntimeException from the logout
	 * stops the method before loginEx.
	 */
	public void renewLogin(String callerName, String language, String country) throws IOException, XmlPullParserException {
		IOException ioEx = null;
		XmlPullParserException xppEx = null;

		try {
			Map<String, String> logOutParamaters = new LinkedHashMap<String, String>();

			// An empty map yields a Logout request without parameters.
			SoapObject createSoapParameters = createSoapParameters("Logout", logOutParamaters);

			callMethod("Logout", createSoapParameters, false);

			deleteCookie();

		} catch (IOException e) {
			ioEx = e;
		} catch (XmlPullParserException e) {
			xppEx = e;
		}
		loginEx(callerName, language, country);

		if (ioEx != null)
			throw ioEx;

		if (xppEx != null)
			throw xppEx;
	}

	/**
	 * The typical single-item pattern: the id is sent as a decimal string, the response goes
	 * through the cached path and is wrapped in a model object. A cached entry is therefore
	 * returned until the activity store drops it.
	 */
	public PlantInstruction getPlantInstruction(long plantInstructionId) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("id", "" + plantInstructionId);

		SoapObject method = (SoapObject) callMethod("GetPlantInstruction", methodParameters);

		Log.d(TAG, "Response=" + method);

		PlantInstruction plantInstruction = new PlantInstruction(method);

		return plantInstruction;
	}

	/**
	 * pageSize is put before pageIndex here, unlike most paginated calls, so the request element
	 * order, and thus its cache key, follows that order.
	 */
	public PaginatedArticlesBloomingColorItems getArticleBloomingBaseColors(int pageIndex, int pageSize)
			throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageSize", "" + pageSize);
		methodParameters.put("pageIndex", "" + pageIndex);

		SoapObject method = (SoapObject) callMethod("GetArticleBloomingBaseColors", methodParameters);

		Log.d(TAG, "Response=" + method);

		PaginatedArticlesBloomingColorItems paginatedItems = new PaginatedArticlesBloomingColorItems(method);

		return paginatedItems;
	}

	/**
	 * Always fetched from the server, never from the cache. The difficulty is sent as
	 * "difficulty", while maxSearchCount is fixed at "15".
	 */
	public PlantChallenge getPlantChallenge(int answerCount, int difficulty) throws IOException, XmlPullParserException {

		// Start time for the duration log below. It does not affect the request.
		Long cron = System.currentTimeMillis();
		Log.d(TAG, "## GetPlantChallenge starting..");
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("answersCount", "" + answerCount);
		methodParameters.put("difficulty", "" + difficulty);
		methodParameters.put("maxSearchCount", "15");

		SoapObject createSoapParameters = createSoapParameters("GetPlantChallenge", methodParameters);

		// Uncached call, so each challenge is freshly generated by the server.
		SoapObject method = (SoapObject) callMethod("GetPlantChallenge", createSoapParameters, false);

		Log.d(TAG, "Response=" + method);

		PlantChallenge plantChallenge = new PlantChallenge(method);

		Long timeToExecute = System.currentTimeMillis() - cron;

		// Integer division truncates to whole seconds, so 2,450 ms is logged as 2.
		timeToExecute = timeToExecute / 1000;

		Log.d(TAG, "## GetPlantChallenge time:" + timeToExecute);

		return plantChallenge;
	}

	public ChainStore getChainStore(long id) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("id", "" + id);

		SoapObject method = (SoapObject) callMethod("GetChainStore", methodParameters);

		Log.d(TAG, "Response=" + method);

		ChainStore chainStore = new ChainStore(method);
		return chainStore;
	}

	public JournalisticContributionParagraphs getJournalisticContribution(long id) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("id", "" + id);

		SoapObject method = (SoapObject) callMethod("GetJournalisticContribution", methodParameters);

		Log.d(TAG, "Response=" + method);

		JournalisticContributionParagraphs paragraphs = new JournalisticContributionParagraphs(method);
		return paragraphs;
	}

	/**
	 * Reads the "Paragraphs" child of the response and wraps each non-null entry. A missing
	 * Paragraphs element yields an empty list, not an error. The response itself must be non-null,
	 * because getProperty is called on it directly.
	 */
	public List<GardenworldJournalisticContributionParagraph> getGardenworldJournalisticContributionParagraph(long id)
			throws IOException, XmlPullParserException {

		List<GardenworldJournalisticContributionParagraph> list = new ArrayList<GardenworldJournalisticContributionParagraph>();

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("id", "" + id);

		SoapObject method = (SoapObject) callMethod("GetGardenworldJournalisticContribution", methodParameters);

		Log.d(TAG, "Response=" + method);

		SoapObject soapObject;
		soapObject = (SoapObject) method.getProperty("Paragraphs");

		if (soapObject != null) {
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				SoapObject itemObject = (SoapObject) soapObject.getProperty(i);
				if (itemObject != null) {
					GardenworldJournalisticContributionParagraph item = new GardenworldJournalisticContributionParagraph(
							itemObject);
					list.add(item);
				}
			}

		}
		return list;
	}

	/**
	 * pages and giveAnswer are out-parameters, and callers must pass arrays of at least one
	 * element. The page count is written to pages[0] and an extra string result to giveAnswer[0].
	 * searchCondition must be non-null, and pageSize must be non-zero for the division below.
	 */
	public List<PlantSearchItem> searchPlants(String text, int pageSize, int pageIndex, int[] pages, String[] giveAnswer, ISearchCondition searchCondition) throws IOException, XmlPullParserException, NoSearchResult {

		List<PlantSearchItem> searchItems = new ArrayList<PlantSearchItem>();

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("searchText", text);
		methodParameters.put("conditionArrayString", searchCondition.toConditionString());
		methodParameters.put("pageSize", "" + pageSize);
		methodParameters.put("pageIndex", "" + pageIndex);


		// This call expects the response as a Vector whose entry 0 holds the items, entry 1 the
		// total hit count and entry 2 an answer string. A null response is reported as
		// NoSearchResult rather than as an empty list.
		Vector<?> resultado = (Vector<?>) callMethod("SearchPlants", methodParameters);
		if(resultado == null){
			throw new NoSearchResult();
		}
		

		Log.d(TAG, "Response=" + resultado);

		// Every child of the first entry is wrapped as a PlantSearchItem in response order.
		SoapObject pagedArticleEntrySearchItems = (SoapObject) resultado.get(0);

		for (int j = 0; j < pagedArticleEntrySearchItems.getPropertyCount(); j++) {

			PlantSearchItem searchItem = new PlantSearchItem((SoapObject) pagedArticleEntrySearchItems.getProperty(j));

			searchItems.add(searchItem);

		}

		// The total count is turned into pages by integer division. Example: 47 hits with pageSize
		// 10 gives 4, so a partial last page is not counted. When entry 1 is null, pages[0] keeps
		// the caller's value.
		if (resultado.get(1) != null) {
			pages[0] = Integer.valueOf(resultado.get(1).toString());
			pages[0] = pages[0] / pageSize;
		}

		// Left untouched when the server sends no value, so callers should preset giveAnswer[0].
		if (resultado.get(2) != null) {
			giveAnswer[0] = resultado.get(2).toString();
		}

		return searchItems;
	}

	/**
	 * Plant and product variants differ only in the SOAP method name, and both wrap the response
	 * in Pictures.
	 */
	public Pictures getPlantProfileFiles(long id) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("id", String.valueOf(id));

		SoapObject method = (SoapObject) callMethod("GetPlantProfileFiles", methodParameters);

		Log.d(TAG, "Response=" + method);

		Pictures profileFiles = new Pictures(method);

		return profileFiles;
	}

	public Pictures getProductProfileFiles(long id) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("id", String.valueOf(id));

		SoapObject method = (SoapObject) callMethod("GetProductProfileFiles", methodParameters);

		Log.d(TAG, "Response=" + method);

		Pictures profileFiles = new Pictures(method);

		return profileFiles;
	}

	/**
	 * Collects the entries of the "Videos" child as VideoItems, skipping null entries. A response
	 * without Videos yields an empty list.
	 */
	public List<VideoItem> getPlantProfileMedia(long id) throws IOException, XmlPullParserException {
		List<VideoItem> list = new ArrayList<VideoItem>();
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();
		methodParameters.put("id", String.valueOf(id));
		SoapObject method = (SoapObject) callMethod("GetPlantProfileMedia", methodParameters);
		Log.d(TAG, "Response=" + method);
		SoapObject soapObject;
		soapObject = (SoapObject) method.getProperty("Videos");

		if (soapObject != null) {
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				SoapObject itemObject = (SoapObject) soapObject.getProperty(i);
				if (itemObject != null) {
					VideoItem item = new VideoItem(itemObject);
					list.add(item);
				}
			}

		}
		return list;
	}

	/**
	 * Same shape as getPlantProfileMedia, but for products.
	 */
	public List<VideoItem> getProductProfileMedia(long id) throws IOException, XmlPullParserException {
		List<VideoItem> list = new ArrayList<VideoItem>();
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();
		methodParameters.put("id", String.valueOf(id));
		SoapObject method = (SoapObject) callMethod("GetProductProfileMedia", methodParameters);
		Log.d(TAG, "Response=" + method);
		SoapObject soapObject;
		soapObject = (SoapObject) method.getProperty("Videos");

		if (soapObject != null) {
			for (int i = 0; i < soapObject.getPropertyCount(); i++) {
				SoapObject itemObject = (SoapObject) soapObject.getProperty(i);
				if (itemObject != null) {
					VideoItem item = new VideoItem(itemObject);
					list.add(item);
				}
			}

		}
		return list;
	}

	public News getNews(long id) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();
		methodParameters.put("id", String.valueOf(id));
		SoapObject method = (SoapObject) callMethod("GetNews", methodParameters);
		Log.d(TAG, "Response=" + method);

		News news = new News(method);

		return news;
	}

	/**
	 * The request carries no parameters, so its cache key depends only on postFix and every call
	 * in the same locale maps to the same cache entry.
	 */
	public Video getVideoOfTheDay() throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();
		SoapObject method = (SoapObject) callMethod("GetVideoOfTheDay", methodParameters);
		Log.d(TAG, "Response=" + method);

		return new Video(method);
	}

	/**
	 * Public so callers can build the same parameter map that getVideoCategories sends, for
	 * example to rebuild its request or check its cache key.
	 */
	public Map<String, String> getVideoCategoriesParams(int pageIndex, int pageSize) {

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		return methodParameters;
	}

	/**
	 * The server method is named "GetVideosCategories", with an s after Videos.
	 */
	public PaginatedVideoCategories getVideoCategories(int pageIndex, int pageSize) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = getVideoCategoriesParams(pageIndex, pageSize);

		SoapObject method = (SoapObject) callMethod("GetVideosCategories", methodParameters);

		Log.d(TAG, "Response=" + method);

		PaginatedVideoCategories paginatedItems = new PaginatedVideoCategories(method);

		return paginatedItems;

	}

	public PaginatedProductCategoryItems getProductCategoryItems(int pageIndex, int pageSize) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		SoapObject method = (SoapObject) callMethod("GetProductCategories", methodParameters);

		System.out.println(method);

		PaginatedProductCategoryItems searchItems = new PaginatedProductCategoryItems(method);

		return searchItems;
	}

	/**
	 * A non-null search switches to the "Ex" variant with an added searchText. A null search sends
	 * only the paging values to GetGardenworlds, which is the same request the two-argument
	 * overload builds.
	 */
	public PaginatedGardenworldItems getGardenworlds(final String pSearch, int pageIndex, int pageSize) throws IOException, XmlPullParserException {

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		SoapObject method;
		if (pSearch != null) {


			methodParameters.put("searchText", pSearch);
			method = (SoapObject) callMethod("GetGardenworldsEx", methodParameters);

		} else
			method = (SoapObject) callMethod("GetGardenworlds", methodParameters);

		System.out.println(method);

		PaginatedGardenworldItems searchItems = new PaginatedGardenworldItems(method);

		return searchItems;
	}

	public PaginatedGardenworldItems getGardenworlds(int pageIndex, int pageSize) throws IOException, XmlPullParserException {

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));


		SoapObject method = (SoapObject) callMethod("GetGardenworlds", methodParameters);

		System.out.println(method);

		PaginatedGardenworldItems searchItems = new PaginatedGardenworldItems(method);

		return searchItems;
	}

    public PaginatedProductItems getProducts(long pCategoryId, int pageIndex, int pageSize) throws IOException,
            XmlPullParserException {
        return getProducts(null, pCategoryId, pageIndex, pageSize);
    }

    /**
     * Unlike getProducts, categoryID is always sent here, even when it is 0. pISearchCondition
     * must be non-null. A null pSearchText is silently omitted by createSoapParameters.
     */
    public PaginatedCachedItems search(String pSearchText, long pCategoryId, ISearchCondition pISearchCondition, int pageIndex, int pageSize) throws IOException,
            XmlPullParserException {
        Map<String, String> methodParameters = new LinkedHashMap<String, String>();
        methodParameters.put("searchText", pSearchText);
        methodParameters.put("categoryID", String.valueOf(pCategoryId));
        methodParameters.put("conditionArrayString", pISearchCondition.toConditionString());
        methodParameters.put("pageSize", String.valueOf(pageSize));
        methodParameters.put("pageIndex", String.valueOf(pageIndex));

        SoapObject method;

        method = (SoapObject) callMethod("Search", methodParameters);

        System.out.println(method);


        PaginatedCachedItems searchItems = new PaginatedCachedItems(method);

        return searchItems;

    }

	/**
	 * categoryID is sent only when it is non-zero, so 0 means no category filter. A non-null
	 * pSearch, even an empty one, selects GetProductsEx. Only null selects GetProducts.
	 */
	public PaginatedProductItems getProducts(final String pSearch, long pCategoryId, int pageIndex, int pageSize) throws IOException,
			XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));
		if (pCategoryId != 0)
			methodParameters.put("categoryID", String.valueOf(pCategoryId));


		SoapObject method;

		if (pSearch != null) {
			methodParameters.put("searchText", pSearch);
			method = (SoapObject) callMethod("GetProductsEx", methodParameters);
		} else
			method = (SoapObject) callMethod("GetProducts", methodParameters);

		System.out.println(method);

		PaginatedProductItems searchItems = new PaginatedProductItems(method);

		return searchItems;

	}

	public PaginatedPromotionItems getPlantProfileOffers(long id) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("id", String.valueOf(id));

		SoapObject method = (SoapObject) callMethod("GetPlantProfileOffers", methodParameters);

		PaginatedPromotionItems searchItems = new PaginatedPromotionItems(method);

		return searchItems;
	}

	/**
	 * The four customer-garden lists share this shape and differ only in the server method called.
	 * Each returns the response wrapped in PaginatedCustomerGardenItems.
	 */
	public PaginatedCustomerGardenItems getValidatedCustomerGardens(int pageIndex, int pageSize) throws IOException, XmlPullParserException,
			ParseException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		SoapObject method = (SoapObject) callMethod("GetValidatedCustomerGardens", methodParameters);

		System.out.println(method);

		PaginatedCustomerGardenItems searchItems = new PaginatedCustomerGardenItems(method);

		return searchItems;

	}

	/**
	 * Calls GetBestValidatedCustomerGardens despite the method's own spelling.
	 */
	public PaginatedCustomerGardenItems getBetValidatedCustomerGardens(int pageIndex, int pageSize)
			throws IOException, XmlPullParserException, ParseException {

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		SoapObject method = (SoapObject) callMethod("GetBestValidatedCustomerGardens", methodParameters);

		System.out.println(method);

		PaginatedCustomerGardenItems searchItems = new PaginatedCustomerGardenItems(method);

		return searchItems;

	}

	public PaginatedCustomerGardenItems getNewestValidatedCustomerGardens(int pageIndex, int pageSize)
			throws IOException, XmlPullParserException, ParseException {

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		SoapObject method = (SoapObject) callMethod("GetNewestValidatedCustomerGardens", methodParameters);

		System.out.println(method);

		PaginatedCustomerGardenItems searchItems = new PaginatedCustomerGardenItems(method);

		return searchItems;

	}

	public PaginatedCustomerGardenItems getLastValidatedCustomerGardens(int pageIndex, int pageSize)
			throws IOException, XmlPullParserException, ParseException {

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		SoapObject method = (SoapObject) callMethod("GetLastValidatedCustomerGardens", methodParameters);

		System.out.println(method);

		PaginatedCustomerGardenItems searchItems = new PaginatedCustomerGardenItems(method);

		return searchItems;

	}

	public PaginatedVideoItems getVideos(int pageIndex, int pageSize) throws IOException, XmlPullParserException {
		return getVideos(null, pageIndex, pageSize);
	}

	/**
	 * As with gardenworlds and products, a non-null pSearch picks the "Ex" server method and adds
	 * searchText. Otherwise only the paging values go to GetVideos.
	 */
	public PaginatedVideoItems getVideos(final String pSearch, int pageIndex, int pageSize) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		SoapObject method;
		if (pSearch != null) {

			methodParameters.put("searchText", pSearch);
			method = (SoapObject) callMethod("GetVideosEx", methodParameters);

		} else
			method = (SoapObject) callMethod("GetVideos", methodParameters);

		System.out.println(method);

		PaginatedVideoItems searchItems = new PaginatedVideoItems(method);

		return searchItems;

	}


	/**
	 * Put order is category, pageIndex, pageSize, then searchText only when it is non-null. The
	 * map is public so callers can rebuild the exact request of getCategoryVideos.
	 */
	public Map<String, String> getCategoryVideosParams(final String pSearch, long pVideoCategoryId, int pageIndex, int pageSize) {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("category", String.valueOf(pVideoCategoryId));
		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));
		if (pSearch != null)
			methodParameters.put("searchText", pSearch);
		return methodParameters;
	}

	/**
	 * Passes the same search argument to the parameter builder that decides the method name, so
	 * the Ex variant always carries searchText and the plain one never does.
	 */
	public PaginatedVideoItems getCategoryVideos(final String pSearch, long pVideoCategoryId, int pageIndex, int pageSize) throws IOException,
			XmlPullParserException {

		SoapObject method;

		if (pSearch != null)
			method = (SoapObject) callMethod("GetCategoryVideosEx", getCategoryVideosParams(pSearch, pVideoCategoryId, pageIndex,
					pageSize));
		else
			method = (SoapObject) callMethod("GetCategoryVideos", getCategoryVideosParams(pSearch, pVideoCategoryId, pageIndex,
					pageSize));

		System.out.println(method);

		PaginatedVideoItems searchItems = new PaginatedVideoItems(method);

		return searchItems;

	}

	public PaginatedVideoItems getCategoryVideos(long pCategoryId, int pageIndex, int pageSize) throws IOException, XmlPullParserException {
		return getCategoryVideos(null, pCategoryId, pageIndex, pageSize);
	}

	/**
	 * searchText is added only when it is non-null, matching getRecipes, which picks GetRecipesEx
	 * in exactly that case.
	 */
	public Map<String, String> getRecipesParams(final String searchText, int pageIndex, int pageSize) {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));
		if (searchText != null) {
			methodParameters.put("searchText", searchText);
		}
		return methodParameters;

	}

	public PaginatedRecipeItems getRecipes(int pageIndex, int pageSize) throws IOException, XmlPullParserException {
		return getRecipes(null, pageIndex, pageSize);
	}

	public PaginatedRecipeItems getRecipes(final String searchText, int pageIndex, int pageSize) throws IOException, XmlPullParserException {
		SoapObject method;
		if (searchText != null) {
			method = (SoapObject) callMethod("GetRecipesEx", getRecipesParams(searchText, pageIndex, pageSize));
		} else
			method = (SoapObject) callMethod("GetRecipes", getRecipesParams(searchText, pageIndex, pageSize));

		System.out.println(method);

		PaginatedRecipeItems searchItems = new PaginatedRecipeItems(method);

		return searchItems;


	}

	public PaginatedLeafletItems getLeaflets(int pageIndex, int pageSize) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();
		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		SoapObject method = (SoapObject) callMethod("GetLeaflets", methodParameters);

		System.out.println(method);

		PaginatedLeafletItems paginatedItems = new PaginatedLeafletItems(method);

		return paginatedItems;
	}

	/**
	 * countryCode is always put, but a null value is dropped by createSoapParameters. orderBy is
	 * added only when it is non-null.
	 */
	public PaginatedLeafletItems getLeafletsForCountry(int pageIndex, int pageSize, final String countryCode, final String orderBy) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));
		methodParameters.put("countryCode", countryCode);

		if (orderBy != null)
			methodParameters.put("orderBy", orderBy);

		SoapObject method = (SoapObject) callMethod("GetLeafletsForCountry", methodParameters);

		System.out.println(method);

		PaginatedLeafletItems paginatedItems = new PaginatedLeafletItems(method);

		return paginatedItems;
	}

	/**
	 * The type parameter is fixed at "3" for every call. Only the paging values vary.
	 */
	public Map<String, String> getJournalisticContributionsForTypeParams(int pageIndex, int pageSize) {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("type", "3");
		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));
		return methodParameters;
	}

	public PaginatedJournalisticContributionItems getJournalisticContributionsForType(int pageIndex, int pageSize)
			throws IOException, XmlPullParserException {

		SoapObject method;
		method = (SoapObject) callMethod("GetJournalisticContributionsForType", getJournalisticContributionsForTypeParams(
				pageIndex, pageSize));

		System.out.println(method);

		PaginatedJournalisticContributionItems paginatedItems = new PaginatedJournalisticContributionItems(
				method);

		return paginatedItems;
	}


	/**
	 * The day is fixed at 15, so only year and month select the contributions. month is passed
	 * through as given, with no conversion.
	 */
	public Map<String, String> GetJournalisticContributionsForDateParams(int pageIndex, int pageSize, int year, int month) {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("year", String.valueOf(year));
		methodParameters.put("month", String.valueOf(month));
		methodParameters.put("day", String.valueOf(15));
		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));
		return methodParameters;
	}

	public PaginatedJournalisticContributionItems getJournalisticContributionsForDate(int pageIndex, int pageSize, int year, int month)
			throws IOException, XmlPullParserException {
		SoapObject method;
		method = (SoapObject) callMethod("GetJournalisticContributionsForDate", GetJournalisticContributionsForDateParams(pageIndex,
				pageSize, year, month));

		System.out.println(method);

		PaginatedJournalisticContributionItems paginatedItems = new PaginatedJournalisticContributionItems(
				method);

		return paginatedItems;
	}

	public PaginatedPlantInstructions getPlantInstructions(int pageIndex, int pageSize) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		SoapObject method = (SoapObject) callMethod("GetPlantInstructions", methodParameters);

		System.out.println(method);

		PaginatedPlantInstructions plantInstructions = new PaginatedPlantInstructions(method);

		return plantInstructions;
	}

	/**
	 * Calls GetPlantInstructionsEx. A null searchText is dropped by createSoapParameters, leaving
	 * only the paging values in the request.
	 */
	public PaginatedPlantInstructions getPlantInstructions(int pageIndex, int pageSize, String searchText) throws IOException,
			XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));
		methodParameters.put("searchText", searchText);

		SoapObject method = (SoapObject) callMethod("GetPlantInstructionsEx", methodParameters);

		System.out.println(method);

		PaginatedPlantInstructions plantInstructions = new PaginatedPlantInstructions(method);

		return plantInstructions;
	}

	public PaginatedNewsItems getNewsList(int pageIndex, int pageSize) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();
		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		SoapObject method = (SoapObject) callMethod("GetNewsList", methodParameters);

		System.out.println(method);

		PaginatedNewsItems paginatedItems = new PaginatedNewsItems(method);

		return paginatedItems;
	}

	/**
	 * Same optional-orderBy handling as getLeafletsForCountry.
	 */
	public PaginatedNewsItems getNewsListForCountryCode(int pageIndex, int pageSize, final String countryCode, final String orderBy)
			throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));
		methodParameters.put("countryCode", countryCode);

		if (orderBy != null)
			methodParameters.put("orderBy", orderBy);

		SoapObject method = (SoapObject) callMethod("GetNewsListForCountryCode", methodParameters);

		System.out.println(method);

		PaginatedNewsItems paginatedItems = new PaginatedNewsItems(method);

		return paginatedItems;
	}

	/**
	 * latitude and longitude go out as Java's default double text, for example 52.52 as "52.52",
	 * so every distinct coordinate pair gets its own cache entry. A null or empty search selects
	 * GetNearestChainStores. A non-null empty search is still included as an empty element.
	 */
	public PaginatedChainStoreItems getChainStores(int pageIndex, int pageSize, double latitude, double longitude, String search)
			throws IOException, XmlPullParserException {

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();
		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));
		methodParameters.put("latitude", String.valueOf(latitude));
		methodParameters.put("longitude", String.valueOf(longitude));

		SoapObject method = null;

		if (search != null)
			methodParameters.put("search", search);

		if (search == null || search.length() == 0)
			method = (SoapObject) callMethod("GetNearestChainStores", methodParameters);
		else
			method = (SoapObject) callMethod("GetChainStores", methodParameters);

		System.out.println(method);

		PaginatedChainStoreItems paginatedItems = new PaginatedChainStoreItems(method);

		return paginatedItems;
	}

	public CentreInformation findCentreByCountryCode(String countryCode) throws IOException,
			XmlPullParserException {

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();
		methodParameters.put("countryCode", countryCode);

		SoapObject method = (SoapObject) callMethod("FindCentreByCountryCode", methodParameters);

		CentreInformation centreInformation = new CentreInformation(method);

		return centreInformation;
	}

	public Video getVideo(long id) throws IOException, XmlPullParserException {

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();
		methodParameters.put("id", String.valueOf(id));

		SoapObject method = (SoapObject) callMethod("GetVideo", methodParameters);

		return new Video(method);
	}


    public PlantProfileGeneral getPlantProfileGeneral(long pPlantID) throws IOException, XmlPullParserException {
        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(pPlantID));

        SoapObject method = (SoapObject) callMethod("GetPlantProfileGeneral", methodParameters);

        Log.d("Webservice", "Response=" + method);

        PlantProfileGeneral plantProfileGeneral = new PlantProfileGeneral(method);

        return plantProfileGeneral;
    }

	public ProductProfileGeneral getProductProfileGeneral(long productID) throws IOException, XmlPullParserException {
        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(productID));

        SoapObject method = (SoapObject) callMethod("GetProductProfileGeneral", methodParameters);

        Log.d("Webservice", "Response=" + method);

        ProductProfileGeneral productProfileGeneral = new ProductProfileGeneral(method);

        return productProfileGeneral;
    }

    public Infos getProductProfileInfosFields(long productID) throws IOException, XmlPullParserException {
        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(productID));

        SoapObject method = (SoapObject) callMethod("GetProductProfileInfosFields", methodParameters);

        Log.d(TAG, "Response=" + method);

        Infos infos = new Infos(method);

        return infos;
    }

	public Infos getPlantProfileInfosFields(long plantID) throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("id", String.valueOf(plantID));

		SoapObject method = (SoapObject) callMethod("GetPlantProfileInfosFields", methodParameters);

		Log.d(TAG, "Response=" + method);

		Infos infos = new Infos(method);

		return infos;
	}

	/**
	 * No parameters, so the settings response is cached under a key that changes only with
	 * postFix.
	 */
	public PlatformSettings getPlatformSettings() throws IOException, XmlPullParserException {
		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		SoapObject method = (SoapObject) callMethod("GetPlatformSettings", methodParameters);

		PlatformSettings platformSettings = new PlatformSettings(method);

		return platformSettings;
	}

	/**
	 * Returns null instead of a LinkTarget when the server sends no result, so callers must handle
	 * null.
	 */
	public LinkTarget getLinkTargetForUrl(String pUrl) throws IOException, XmlPullParserException, NoResult {

		Map<String, String> methodParameters = new LinkedHashMap<String, String>();

		methodParameters.put("url", pUrl);

		SoapObject method = (SoapObject) callMethod("GetLinkTargetForUrl", methodParameters);

		if(method == null){
		    return null;
		} else {
		    Log.d(TAG, "Response=" + method);

		    LinkTarget linkTarget = new LinkTarget(method);

		    return linkTarget;
		}

	}

    /**
     * The server method name is spelled "GetPlantProfilePlantCareTipps".
     */
    public PlantCareTips getPlantProfilePlantCareTips(long pPlantId) throws IOException, XmlPullParserException {

            Map<String, String> methodParameters = new LinkedHashMap<String, String>();

            methodParameters.put("id", String.valueOf(pPlantId));

            SoapObject method = (SoapObject) callMethod("GetPlantProfilePlantCareTipps", methodParameters);

            Log.d(TAG, "Response=" + method);

            PlantCareTips plantCareTips = new PlantCareTips(method);

            return plantCareTips;

    }

	/**
	 * Takes long paging values, unlike the int paging elsewhere. They are formatted the same way
	 * as decimal strings.
	 */
	public PlantGroups getPlantGroups(long pageIndex, long pageSize) throws IOException, XmlPullParserException {
        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("pageIndex", String.valueOf(pageIndex));
        methodParameters.put("pageSize", String.valueOf(pageSize));

        SoapObject method = (SoapObject) callMethod("GetPlantGroups", methodParameters);

        Log.d(TAG, "Response=" + method);

        PlantGroups plantGroups = new PlantGroups(method);

        return plantGroups;
    }

	/**
	 * Wraps every child of the "Items" element as a PlantItem, with no null check per child. A
	 * missing Items element yields an empty list.
	 */
	public List<PlantItem> getPlantPartners(long pPlantId) throws IOException, XmlPullParserException {
        List<PlantItem> list = new ArrayList<PlantItem>();

        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(pPlantId));

        SoapObject method = (SoapObject) callMethod("GetPlantProfilePlantPartners", methodParameters);

        Log.d(TAG, "Response=" + method);

        SoapObject soapObject = (SoapObject) method.getProperty("Items");

        if (soapObject != null) {
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject itemObject = (SoapObject) soapObject.getProperty(i);
                PlantItem item = new PlantItem(itemObject);
                list.add(item);
            }
        }

        return list;
    }

	/**
	 * Same Items-to-PlantItem conversion as getPlantPartners, for the similar-plants server
	 * method.
	 */
	public List<PlantItem> getSimilarPlants(long pPlantId) throws IOException, XmlPullParserException {

        List<PlantItem> list = new ArrayList<PlantItem>();

        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(pPlantId));

        SoapObject method = (SoapObject) callMethod("GetPlantProfileSimilarPlants", methodParameters);

        Log.d(TAG, "Response=" + method);

        SoapObject soapObject = (SoapObject) method.getProperty("Items");

        if (soapObject != null) {
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject itemObject = (SoapObject) soapObject.getProperty(i);
                PlantItem item = new PlantItem(itemObject);
                list.add(item);
            }
        }

        return list;
    }

	/**
	 * A non-null name searches by text and ignores pPlantId. Only a null name sends the id. The
	 * two public overloads below pass either null or 0 to select one mode.
	 */
	private List<PlantInstructionItem> getPlantInstructions(String pPlantName, long pPlantId) throws IOException, XmlPullParserException {

        List<PlantInstructionItem> list = new ArrayList<PlantInstructionItem>();

        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        SoapObject method;
        if (pPlantName != null) {

            methodParameters.put("searchText", pPlantName);

            method = (SoapObject) callMethod("GetPlantProfilePlantInstructionsEx", methodParameters);

        } else {

            methodParameters.put("id", String.valueOf(pPlantId));

            method = (SoapObject) callMethod("GetPlantProfilePlantInstructions", methodParameters);

        }

        Log.d(TAG, "Response=" + method);

        SoapObject soapObject = (SoapObject) method.getProperty("Items");

        if (soapObject != null) {
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject itemObject = (SoapObject) soapObject.getProperty(i);
                PlantInstructionItem item = new PlantInstructionItem(itemObject);
                list.add(item);
            }
        }

        return list;
    }

	public List<PlantInstructionItem> getPlantInstructions(long pPlantId) throws IOException,
            XmlPullParserException {
        return getPlantInstructions(null, pPlantId);
    }

	public List<PlantInstructionItem> getPlantInstructions(String pPlantName) throws IOException,
            XmlPullParserException {
        return getPlantInstructions(pPlantName, 0);
    }

	public SuggestionsAndIdeas getSuggestionsAndIdeas(long id) throws IOException, XmlPullParserException {

        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(id));

        SoapObject method = (SoapObject) callMethod("GetPlantProfileInicitationsAndIdeas", methodParameters);

        Log.d(TAG, "Response=" + method);

        SuggestionsAndIdeas suggestionsAndIdeas = new SuggestionsAndIdeas(method);
        return suggestionsAndIdeas;
    }

	public ProductSuggestionsAndIdeas getProductSuggestionsAndIdeas(long id) throws IOException, XmlPullParserException {

        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(id));

        SoapObject method = (SoapObject) callMethod("GetProductProfileInicitationsAndIdeas", methodParameters);

        Log.d(TAG, "Response=" + method);

        ProductSuggestionsAndIdeas suggestionsAndIdeas = new ProductSuggestionsAndIdeas(method);
        return suggestionsAndIdeas;
    }

	public Gardenworld getGardenworld(long pID) throws IOException, XmlPullParserException {
        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(pID));

        SoapObject method = (SoapObject) callMethod("GetGardenworld", methodParameters);

        Log.d(TAG, "Response=" + method);

        Gardenworld gardenworld = new Gardenworld(method);

        return gardenworld;

    }

	/**
	 * Sends today's date taken from the device calendar, four weeks, the two preferred days and
	 * coordinates fixed at 0. Because the date is part of the request, the cache key changes each
	 * day. pPlants is passed through as the "ids" string.
	 */
	public PlantReminder getPlantReminder(String pPlants, int pAgreement, int pDistribution) throws IOException, XmlPullParserException, ParseException {

        Calendar calendar = Calendar.getInstance();

        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("ids", pPlants);

        methodParameters.put("year", "" + calendar.get(Calendar.YEAR));
        // Calendar.MONTH is zero-based, so January (0) is sent as 1.
        methodParameters.put("month", "" + (calendar.get(Calendar.MONTH) + 1));
        methodParameters.put("day", "" + (calendar.get(Calendar.DAY_OF_MONTH)));
        methodParameters.put("countWeeks", "4");
        methodParameters.put("preferredDay1", "" + (pAgreement));
        methodParameters.put("preferredDay2", "" + (pDistribution));
        methodParameters.put("latitude", "" + 0);
        methodParameters.put("longitude", "" + 0);

        SoapObject method = (SoapObject) callMethod("GetPlantReminder", methodParameters);

        Log.d(TAG, "Response=" + method);
        PlantReminder plantReminder = new PlantReminder(method);

        return plantReminder;
    }

	public Recipe getRecipe(long id) throws IOException, XmlPullParserException {
        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(id));

        SoapObject method = (SoapObject) callMethod("GetRecipe", methodParameters);

        Log.d(TAG, "Response=" + method);

        Recipe recipe = new Recipe(method);

        return recipe;
    }

	public SamplePicture getSamplePicture(long id) throws IOException, XmlPullParserException {
        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(id));

        SoapObject method = (SoapObject) callMethod("GetPlantSamplePicture", methodParameters);

        Log.d(TAG, "Response=" + method);

        SamplePicture samplePicture = new SamplePicture(method);

        return samplePicture;
    }

	public SamplePicture getGardenworldSamplePicture(long id) throws IOException, XmlPullParserException {
        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(id));

        SoapObject method = (SoapObject) callMethod("GetGardenworldSamplePicture", methodParameters);

        Log.d(TAG, "Response=" + method);

        SamplePicture samplePicture = new SamplePicture(method);

        return samplePicture;
    }

	public PlantdoctorReport getPlantdoctorReport(long pId) throws IOException, XmlPullParserException {

        Map<String, String> methodParameters = new LinkedHashMap<String, String>();

        methodParameters.put("id", String.valueOf(pId));

        SoapObject method = (SoapObject) callMethod("GetPlantdoctorReport", methodParameters);

        Log.d(TAG, "Response=" + method);

        PlantdoctorReport plantdoctorReport = new PlantdoctorReport(method);

        return plantdoctorReport;

    }

	/**
	 * Sends empty search and orderBy strings, which unlike null values do appear in the request. A
	 * null response yields an empty list. Items whose "Key" is not a primitive value are skipped.
	 */
	public List<PlantdoctorSectionItem> getPaginatedPlantdoctorSections(int pageIndex, int pageSize) throws IOException,
            XmlPullParserException {

        List<PlantdoctorSectionItem> list = new ArrayList<PlantdoctorSectionItem>();
        Map<String, String> methodParameters = new LinkedHashMap<String, String>();
        methodParameters.put("pageIndex", String.valueOf(pageIndex));
        methodParameters.put("pageSize", String.valueOf(pageSize));
        methodParameters.put("search", "");
        methodParameters.put("orderBy", "");

        SoapObject method = (SoapObject) callMethod("GetPaginatedPlantdoctorSections", methodParameters);

        Log.d(TAG, "Response=" + method);
        if (method != null) {
            SoapObject soapObject = (SoapObject) method.getProperty("Items");
            // Assumes that a non-null response always contains an Items child.
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject itemObject = (SoapObject) soapObject.getProperty(i);
                if (itemObject.getProperty("Key") instanceof SoapPrimitive) {
                    PlantdoctorSectionItem item = new PlantdoctorSectionItem(itemObject);
                    list.add(item);
                }
            }
        }

        return list;
    }

	/**
	 * Empty searchText and orderBy are always sent. A missing Items element yields an empty list.
	 */
	public List<PlantdoctorReportItem> getPlantdoctorReportsForSection(String pSectionKey, int pageIndex, int pageSize)
            throws IOException, XmlPullParserException {

        List<PlantdoctorReportItem> list = new ArrayList<PlantdoctorReportItem>();

        Map<String, String> methodParameters = new LinkedHashMap<String, String>();
        methodParameters.put("sectionKey", pSectionKey);
        methodParameters.put("pageIndex", String.valueOf(pageIndex));
        methodParameters.put("pageSize", String.valueOf(pageSize));
        methodParameters.put("searchText", "");
        methodParameters.put("orderBy", "");

        SoapObject method = (SoapObject) callMethod("GetPlantdoctorReportsForSection", methodParameters);

        Log.d(TAG, "Response=" + method);

        SoapObject soapObject = (SoapObject) method.getProperty("Items");

        if (soapObject != null) {
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject itemObject = (SoapObject) soapObject.getProperty(i);
                PlantdoctorReportItem item = new PlantdoctorReportItem(itemObject);
                list.add(item);
            }
        }
        return list;
    }

	public PaginatedPlantdoctorPlantItems getPlantdoctorPlants(String pSectionKey, int pageIndex, int pageSize)
            throws IOException, XmlPullParserException {

        Map<String, String> methodParameters = new LinkedHashMap<String, String>();
        methodParameters.put("sectionKey", pSectionKey);
        methodParameters.put("pageIndex", String.valueOf(pageIndex));
        methodParameters.put("pageSize", String.valueOf(pageSize));
        methodParameters.put("search", "");
        methodParameters.put("orderBy", "");
        SoapObject method = (SoapObject) callMethod("GetPlantdoctorPlants", methodParameters);

        Log.d(TAG, "Response=" + method);

        PaginatedPlantdoctorPlantItems itemsList = new PaginatedPlantdoctorPlantItems(method);

        return itemsList;
    }

	/**
	 * A non-empty section key selects the section-and-plant method. A null or empty key selects
	 * GetPlantdoctorReports. Both requests carry the same parameter set, and a null pSearchText is
	 * dropped from the request.
	 */
	public PaginatedPlantdoctorReportItems getPlantdoctorReportItems(String pSectionKey, String pPlantKey, int pageIndex,
            int pageSize, String pSearchText) throws IOException, XmlPullParserException {
        Map<String, String> methodParameters = new LinkedHashMap<String, String>();
        methodParameters.put("sectionKey", pSectionKey);
        methodParameters.put("plantKey", pPlantKey);
        methodParameters.put("pageIndex", String.valueOf(pageIndex));
        methodParameters.put("pageSize", String.valueOf(pageSize));
        methodParameters.put("search", pSearchText);
        methodParameters.put("orderBy", "");
        SoapObject method;
        if (pSectionKey != null && !"".equals(pSectionKey)) {
            method = (SoapObject) callMethod("GetPlantdoctorReportsForSectionAndPlant", methodParameters);
        } else {
            method = (SoapObject) callMethod("GetPlantdoctorReports", methodParameters);
        }
        Log.d(TAG, "Response=" + method);
        PaginatedPlantdoctorReportItems itemsList = new PaginatedPlantdoctorReportItems(method);
        return itemsList;
    }

	/**
	 * The nested settings map holds ModuleType and an entry keyed by
	 * ModelType.getTypeName(pItemType) with the item id. For the ProductID model type ModuleType
	 * comes first, and for every other type it comes second. That order is the element order
	 * inside the settings object.
	 */
	public Map<String, Object> findCrossJournalisticContributionsParams(long pItemID, int pType, int pItemType, int pageIndex, int pageSize) {
		Map<String, Object> methodParameters = new LinkedHashMap<String, Object>();
		Map<String, String> settings = new LinkedHashMap<String, String>();

		if (ModelType.getModelType(pItemType).equals(ModelType.ProductID)) {
			settings.put("ModuleType", "" + pItemType);
			settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
		} else {
			settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
			settings.put("ModuleType", "" + pItemType);

		}
		methodParameters.put("settings", settings);
		// The contribution type is sent outside the settings object, next to the paging values.
		methodParameters.put("type", "" + pType);
		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));
		return methodParameters;
	}

	public PaginatedJournalisticContributionItems findCrossJournalisticContributions(long pItemID, int pType, int pItemType,
            int pageIndex, int pageSize) throws IOException, XmlPullParserException {
        Log.d(TAG, "#### FINDCROSS!");
        SoapObject method;


        method = (SoapObject) callMethod("FindCrossJournalisticContributions", findCrossJournalisticContributionsParams(pItemID,
                pType, pItemType, pageIndex, pageSize));

        Log.d(TAG, "Response=" + method);
        PaginatedJournalisticContributionItems items = new PaginatedJournalisticContributionItems(method);
        return items;

    }

	/**
	 * Builds the same settings object as the journalistic variant, but without a type parameter.
	 */
	public Map<String, Object> findCrossPlantDoctorReportsParams(long pItemID, int pItemType, int pageIndex, int pageSize) {

		Map<String, Object> methodParameters = new LinkedHashMap<String, Object>();
		Map<String, String> settings = new LinkedHashMap<String, String>();

		if (ModelType.getModelType(pItemType).equals(ModelType.ProductID)) {
			settings.put("ModuleType", "" + pItemType);
			settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
		} else {
			settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
			settings.put("ModuleType", "" + pItemType);
		}

		methodParameters.put("settings", settings);
		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		return methodParameters;
	}

	public PaginatedPlantdoctorReportItems findCrossPlantDoctorReports(long pItemID, int pItemType, int pageIndex, int pageSize)
            throws IOException, XmlPullParserException {
        Log.d(TAG, "#### FINDCROSS!");
        SoapObject method;

        method = (SoapObject) callMethod("FindCrossPlantDoctorReports", findCrossPlantDoctorReportsParams(pItemID, pItemType,
                pageIndex, pageSize));

        Log.d(TAG, "Response=" + method);

        PaginatedPlantdoctorReportItems items = new PaginatedPlantdoctorReportItems(method);
        return items;

    }

	/**
	 * Paging is fixed at page 0 with 100 items, so at most one page of 100 plants can be
	 * requested.
	 */
	public Map<String, Object> findCrossPlantsParams(long pItemID, int pItemType) {
		Map<String, Object> methodParameters = new LinkedHashMap<String, Object>();
		Map<String, String> settings = new LinkedHashMap<String, String>();

		if (ModelType.getModelType(pItemType).equals(ModelType.ProductID)) {
			settings.put("ModuleType", "" + pItemType);
			settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
		} else {
			settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
			settings.put("ModuleType", "" + pItemType);
		}

		methodParameters.put("settings", settings);
		methodParameters.put("pageIndex", "0");
		methodParameters.put("pageSize", "100");

		return methodParameters;
	}

	/**
	 * Sent uncached, so each call reaches the server. Every child of Items becomes a PlantItem. A
	 * missing Items element yields an empty list.
	 */
	public List<PlantItem> findCrossPlants(long pItemID, int pItemType) throws IOException, XmlPullParserException {

        Log.d(TAG, "#### FINDCROSS!");

        List<PlantItem> list = new ArrayList<PlantItem>();

        SoapObject request = createSoapParameters("FindCrossPlants", findCrossPlantsParams(pItemID, pItemType));

        SoapObject method = (SoapObject) callMethod("FindCrossPlants", request, false);

        Log.d(TAG, "Response=" + method);
        SoapObject soapObject = (SoapObject) method.getProperty("Items");

        if (soapObject != null) {
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject articleObject = (SoapObject) soapObject.getProperty(i);

                PlantItem plant = new PlantItem(articleObject);
                list.add(plant);
            }
        }

        return list;
    }

    /**
     * Same settings ordering rule as the other findCross builders, with caller-supplied paging.
     */
    public Map<String, Object> findCrossProductsParams(long pItemID, int pItemType, int pageIndex, int pageSize) {
        Map<String, Object> methodParameters = new LinkedHashMap<String, Object>();
        Map<String, String> settings = new LinkedHashMap<String, String>();

        if (ModelType.getModelType(pItemType).equals(ModelType.ProductID)) {
            settings.put("ModuleType", "" + pItemType);
            settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
        } else {
            settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
            settings.put("ModuleType", "" + pItemType);
        }

        methodParameters.put("settings", settings);
        methodParameters.put("pageIndex", String.valueOf(pageIndex));
        methodParameters.put("pageSize", String.valueOf(pageSize));
        return methodParameters;
    }

    public PaginatedProductItems findCrossProducts(long pItemID, int pItemType, int pageIndex, int pageSize) throws IOException,
            XmlPullParserException {

        Log.d(TAG, "#### FINDCROSS!");

        SoapObject request = (SoapObject) callMethod("FindCrossProducts", findCrossProductsParams(pItemID, pItemType, pageIndex,
                pageSize));

        Log.d(TAG, "Response=" + request);

        PaginatedProductItems itemProducts = new PaginatedProductItems(request);

        return itemProducts;
    }

    /**
     * Builds its settings inline with the same ordering rule, and paging is fixed at page 0 with
     * 100 items. The response goes through the cached path.
     */
    public PaginatedPromotionItems findCrossPromotions(long pItemID, int pItemType) throws IOException, XmlPullParserException {

        Log.d(TAG, "#### FINDCROSS!");
        Map<String, Object> methodParameters = new LinkedHashMap<String, Object>();
        Map<String, String> settings = new LinkedHashMap<String, String>();

        if (ModelType.getModelType(pItemType).equals(ModelType.ProductID)) {
            settings.put("ModuleType", "" + pItemType);
            settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
        } else {
            settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
            settings.put("ModuleType", "" + pItemType);
        }

        methodParameters.put("settings", settings);
        methodParameters.put("pageIndex", "0");
        methodParameters.put("pageSize", "100");

        SoapObject request = (SoapObject) callMethod("FindCrossPromotions", methodParameters);

        Log.d(TAG, "Response=" + request);

        PaginatedPromotionItems itemPromotions = new PaginatedPromotionItems(request);

        return itemPromotions;
    }

	/**
	 * Note the argument order: the item type comes last here, after the paging values, unlike the
	 * other findCross builders.
	 */
	public Map<String, Object> findCrossRecipesParams(long pItemID, int pageIndex, int pageSize, int pItemType) {
		Map<String, Object> methodParameters = new LinkedHashMap<String, Object>();
		Map<String, String> settings = new LinkedHashMap<String, String>();

		if (ModelType.getModelType(pItemType).equals(ModelType.ProductID)) {
			settings.put("ModuleType", "" + pItemType);
			settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
		} else {
			settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
			settings.put("ModuleType", "" + pItemType);
		}

		methodParameters.put("settings", settings);
		methodParameters.put("pageIndex", String.valueOf(pageIndex));
		methodParameters.put("pageSize", String.valueOf(pageSize));

		return methodParameters;
	}

	/**
	 * Sent uncached, like findCrossPlants. The whole response is wrapped in PaginatedRecipeItems.
	 */
	public PaginatedRecipeItems findCrossRecipes(long pItemID, int pageIndex, int pageSize, int pItemType) throws IOException,
			XmlPullParserException {

		Log.d(TAG, "#### FINDCROSS!");

		SoapObject request = createSoapParameters("FindCrossRecipes", findCrossRecipesParams(pItemID, pageIndex, pageSize, pItemType));

		SoapObject method = (SoapObject) callMethod("FindCrossRecipes", request, false);

		Log.d(TAG, "Response=" + method);

		PaginatedRecipeItems recipeList = new PaginatedRecipeItems(method);

		return recipeList;

	}

	/**
	 * Builds the settings inline with the same ordering rule and collects the non-null entries of
	 * Items as VideoItems. A missing Items element yields an empty list.
	 */
	public List<VideoItem> findCrossVideos(long pItemID, int pItemType, int pageIndex, int pageSize) throws IOException,
            XmlPullParserException {
        Log.d(TAG, "#### FINDCROSS!");
        List<VideoItem> list = new ArrayList<VideoItem>();
        Map<String, Object> methodParameters = new LinkedHashMap<String, Object>();

        Map<String, String> settings = new LinkedHashMap<String, String>();

        if (ModelType.getModelType(pItemType).equals(ModelType.ProductID)) {
            settings.put("ModuleType", "" + (pItemType));
            settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
        } else {
            settings.put(ModelType.getTypeName(pItemType), "" + pItemID);
            settings.put("ModuleType", "" + (pItemType));
        }

        methodParameters.put("settings", settings);
        methodParameters.put("pageIndex", "" + pageIndex);
        methodParameters.put("pageSize", "" + pageSize);

        SoapObject method = (SoapObject) callMethod("FindCrossVideos", methodParameters);

        Log.d(TAG, "Response=" + method);

        SoapObject soapObject;
        soapObject = (SoapObject) method.getProperty("Items");

        if (soapObject != null) {
            for (int i = 0; i < soapObject.getPropertyCount(); i++) {
                SoapObject itemObject = (SoapObject) soapObject.getProperty(i);
                if (itemObject != null) {
                    VideoItem item = new VideoItem(itemObject);
                    list.add(item);
                }
            }

        }

        return list;
    }

	/**
	 * Convenience overload that fetches page 0 with 100 entries.
	 */
	public List<VideoItem> findCrossVideos(long pItemID, int pItemType) throws IOException, XmlPullParserException {
        return findCrossVideos(pItemID, pItemType, 0, 100);
    }

	/**
	 * The container key is sent as a string under "key". A null key would be dropped by
	 * createSoapParameters, leaving a request without parameters.
	 */
	public Map<String, Object> getContainerByKeyParams(String pItemID) {
		Map<String, Object> methodParameters = new LinkedHashMap<String, Object>();
		methodParameters.put("key", pItemID);
		return methodParameters;
	}

	public ContainerItems getContainerByKey(String pItemID) throws IOException, XmlPullParserException {
		Map<String, Object> methodParameters = getContainerByKeyParams(pItemID);

		SoapObject method = (SoapObject) callMethod("GetContainerByKey", methodParameters);

		Log.d(TAG, "Response=" + method);

		ContainerItems container = new ContainerItems(method);

		return container;
	}

}
