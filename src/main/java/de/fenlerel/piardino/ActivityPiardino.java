/*
 * Base activity that decides which content sections show for the current language and country, and
 * keeps a disk cache of teaser image URLs and the video of the day fetched from the webservice.
 * ensureImagesSync logs in, fetches each container, preloads its first main picture through Glide,
 * stores the URL under a CACHE_KEY entry and then stamps the time; a missing entry or a stamp
 * older than one day triggers a refetch. Readers go through getCachedObjectAsync or
 * getCachedKeyUrl, which submit the work through GCD. setLocale, run on create and on each
 * configuration change, drops the cached content when the language differs from the one the cache
 * was filled for, and onPause flushes every session.
 */
package de.fenlerel.piardino;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.WindowManager;

import com.bumptech.glide.Glide;

import de.fenlerel.piardino.provider.CountrySettings;
import de.fenlerel.webservice.ContainerItems;
import de.fenlerel.webservice.Webservice;
import de.fenlerel.webservice.config.ICustomerConfig;
import de.fenlerel.webservice.model.MainPicture;
import de.fenlerel.webservice.model.Video;
import de.brilaro.android.core.app.IActivity;
import de.brilaro.android.core.app.IActivityModule;
import de.brilaro.android.core.app.WDYActivityFragment;
import de.brilaro.android.core.ui.UIProperties;
import de.brilaro.core.concurrent.GCD;
import de.brilaro.core.concurrent.ListenableFuture;
import de.brilaro.core.io.ByteArrayOutputStream;
import de.brilaro.jkvc.Entry;
import de.brilaro.jkvc.Result;
import de.brilaro.jkvc.Session;
import de.brilaro.jkvc.SessionManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public class ActivityPiardino extends WDYActivityFragment<ApplicationPiardino> implements IActivity {
    /**
     * In milliseconds, 1000 * 60 * 60 * 24 = 86,400,000, which still fits an int before widening;
     * ensureImagesSync and loadServerObject compare it against now minus a stored timestamp.
     */
    private static final long MAX_CACHE_TIME = 1000 * 60 * 60 * 24; // 1 day
    public static final String KEY = "V1MEUltXV1wfBwAEDB9WBwJYTwQHBVwfVwcHWVMDBlZcVwVSAwIFVA==";
    /**
     * Static, so it is shared by every activity; getWebserviceConfig builds it on first use and
     * returns any value already assigned here.
     */
    public static ICustomerConfig webserviceConfig;
    /**
     * Memo from container key to bitmap URL, filled by getCachedKeyContainer; it lives only as
     * long as this activity instance, and setLocale does not touch it.
     */
    private Map<String, String> cachedUrlMap = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones get the theme without an action bar, larger screens the base theme.
        if (UIProperties.IsScreenSmarphone()) {
            setTheme(R.style.AppBaseThemeNoActionBar);
        } else {
            setTheme(R.style.AppBaseTheme);
        }

        // Checks the cached language against the current one on every creation.
        setLocale();
    }

    @Override
    protected List<IActivityModule> createModules() {
        return super.createModules();
    }

    /**
     * Returns whether the active network is connected; when it is not, the connection-lost dialog
     * is also posted to the UI thread, so the method can be called off the UI thread, and the post
     * skips the dialog if the activity is already finishing.
     */
    public boolean isConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean connect = false;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            connect = true;
        }
        if (!connect) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        Dialogs.showConnectionLostDialog(ActivityPiardino.this);
                    }
                }
            });
        }
        return connect;
    }

    /**
     * Lazily builds the config on the first call and hands back the same instance on later calls.
     */
    public static ICustomerConfig getWebserviceConfig() {
        if (webserviceConfig == null) {
            webserviceConfig = new ICustomerConfig() {
                @Override
                public int getDesign() {
                    return 124;
                }

                @Override
                public String getPassword() {
                    return "YOUR_PASSWORD";
                }

                @Override
                public String getUserName() {
                    return "exampleuser";
                }

                @Override
                public String getVendorKey() {
                    return "YOUR_VENDOR_KEY";
                }
            };
        }
        return webserviceConfig;
    }

    /**
     * Builds a new Webservice on each call, backed by the private "WEBSERVICE" preferences file
     * and the shared config.
     */
    public Webservice getWebservice() {
        return new Webservice(getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE), getWebserviceConfig(), this);
    }

    /**
     * Videos show only for German or English, as reported by CountrySettings.
     */
    public boolean isShowVideos() {
        String language = CountrySettings.getLanguage();
        return language.equals("de") || language.equals("en");
    }

    public boolean isShowDoctorPlant() {
        // Unlike the other flags, this reads the device default locale rather than
        // CountrySettings.
        return Locale.getDefault().getLanguage().equals("de");
    }

    public boolean isShowLeaflet() {
        String country = CountrySettings.getCountry();
        String language = CountrySettings.getLanguage();
        // Hidden for English, and for Italian in Switzerland; for example it/CH gives false while
        // it/IT gives true.
        return !language.equals("en") && !(language.equals("it") && country.equals("CH"));
    }

    /**
     * Same rule as isShowVideos: German or English only.
     */
    public boolean isShowRecipes() {
        String language = CountrySettings.getLanguage();
        return language.equals("de") || language.equals("en");
    }

    public boolean isShowProduct() {
        String language = CountrySettings.getLanguage();
        String country = CountrySettings.getCountry();
        // Hidden for English and for the countries CZ and SK; for example de/CZ gives false while
        // de/AT gives true.
        return !country.equals("CZ") && !language.equals("en") && !country.equals("SK");
    }

    /**
     * Synchronized on the activity, so overlapping calls from getCachedObjectAsync run one after
     * another and the later one finds the fresh timestamp instead of fetching again. The refresh
     * check covers the timestamp and the four image entries but not the video entry.
     */
    protected synchronized void ensureImagesSync(Webservice webservice) throws IOException, XmlPullParserException, ExecutionException, InterruptedException {
        Session cache = SessionManager.createSession(ApplicationPiardino.CACHE_ALIAS);
        // A stamp 25 hours old gives 90,000,000 > 86,400,000, so the refresh runs; the session is
        // closed on both branches.
        if (cache.get(CACHE_KEY.TIME) == null || System.currentTimeMillis() - cache.get(CACHE_KEY.TIME).getLong("long") > MAX_CACHE_TIME
                || cache.get(CACHE_KEY.PLANTS) == null
                || cache.get(CACHE_KEY.PRODUCTS) == null
                || cache.get(CACHE_KEY.PLANT_DOCTOR) == null
                || cache.get(CACHE_KEY.BACKGROUND) == null
                ) {
            // Teaser images are requested square at the default image size.
            int size = UIConstant.getDefaultSizeImage();
            int height = UIConstant.getDefaultSizeImage();

            System.out.println("##### cache, ensureImagesSync by:" + getClass().getName());
            try {
                ContainerItems boxPlantsPics = null;
                ContainerItems boxProductsPics = null;
                ContainerItems boxPlantDoctorPics = null;
                ContainerItems background = null;

                // Logs in first, with the current language and country, before the container
                // fetches.
                webservice.loginEx("Piardino", CountrySettings.getLanguage(), CountrySettings.getCountry());
                boxPlantsPics = webservice.getContainerByKey("box-our-plants-pic_");
                cacheImage(cache, boxPlantsPics, CACHE_KEY.PLANTS, size, height);
                boxProductsPics = webservice.getContainerByKey("box-our-products-pic_");
                cacheImage(cache, boxProductsPics, CACHE_KEY.PRODUCTS, size, height);
                boxPlantDoctorPics = webservice.getContainerByKey("box-doctor");
                cacheImage(cache, boxPlantDoctorPics, CACHE_KEY.PLANT_DOCTOR, size, height);

                DisplayMetrics displaymetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displaymetrics);
                int screenHeight = displaymetrics.heightPixels;
                int screenWidth = displaymetrics.widthPixels;
                // The background is requested square at the longer screen side; a 1080 x 1920
                // display gives 1920 x 1920, so it covers either orientation.
                int backgroundImageSize = Math.max(screenWidth, screenHeight);
                background = webservice.getContainerByKey("background");
                cacheImage(cache, background, CACHE_KEY.BACKGROUND, backgroundImageSize, backgroundImageSize);

                // The video of the day is fetched and cached only where videos are shown.
                if(isShowVideos() ) {
                    cacheVideoDay(cache, webservice, size, height);
                }

                // Stamped only after every fetch has returned; an exception skips this line,
                // leaving the old stamp, so the next call tries again, although images cached
                // before the failure stay stored.
                saveTime(cache, CACHE_KEY.TIME, System.currentTimeMillis());
            } finally {
                // Closes the session even when a fetch throws; the exception still propagates to
                // the caller.
                cache.close();
            }
        } else {
            cache.close();
        }
    }

    /**
     * Returns the URL of the first item's main picture in the container, asking the webservice
     * directly rather than the disk cache. A successful URL is memoized in cachedUrlMap; an
     * exception, an empty container or a missing picture gives null, which is not memoized, so the
     * next call asks again.
     */
    private String getCachedKeyContainer(String key) {
        String url = cachedUrlMap.get(key);
        if (url != null) {
            return url;
        }
        ContainerItems container = null;
        try {
            Webservice webservice = getWebservice();

            webservice.loginEx("Piardino", CountrySettings.getLanguage(), CountrySettings.getCountry());
            container = webservice.getContainerByKey(key);

            if(container != null && !container.isEmpty()) {
                MainPicture mainPicture = container.get(0).getMainPicture();
                if(mainPicture != null) {
                    // default icon size
                    int iconSize = UIConstant.getDefaultSizeImage();
                    int iconHeight = UIConstant.getDefaultSizeImage();

                    // Reference comparison holds here because getCachedKeyUrlSync passes the
                    // literal "background", which is the same interned string as the compile-time
                    // constant CACHE_KEY.BACKGROUND; the background is then sized square to the
                    // longer screen side, as in ensureImagesSync.
                    if(CACHE_KEY.BACKGROUND == key) {
                        // screen size
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                        wm.getDefaultDisplay().getMetrics(displaymetrics);
                        int screenHeight = displaymetrics.heightPixels;
                        int screenWidth = displaymetrics.widthPixels;
                        iconSize = Math.max(screenWidth, screenHeight);
                        iconHeight = iconSize;
                    }
                    String url1 = mainPicture.getBitmapUrl(iconSize, iconHeight);
                    cachedUrlMap.put(key, url1);
                    return url1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs getCachedKeyUrlSync through GCD and blocks the calling thread for up to 10 seconds; a
     * timeout or any failure is printed and yields null.
     */
    public String getCachedKeyUrl(final String key) {

        ListenableFuture<String> backgroundFuture = GCD.submit("loading bitmap from storage", new Callable<String>() {
            @Override
            public String call() throws Exception {
                return getCachedKeyUrlSync(key);
            }
        });

        String result = null;
        try {
            result = backgroundFuture.get(10, TimeUnit.SECONDS);
        } catch (Exception se) {
            se.printStackTrace();
        }
        return result;
    }

    /**
     * Maps a cache key to its webservice container key, and VIDEO_DAY_IMAGE to the picture of the
     * cached video of the day. Unknown keys give null.
     */
    public String getCachedKeyUrlSync(final String key) {
        if (CACHE_KEY.PLANTS.equals(key)) {
            return getCachedKeyContainer("box-our-plants-pic_");
        } else if (CACHE_KEY.PRODUCTS.equals(key)) {
            return getCachedKeyContainer("box-our-products-pic_");
        } else if (CACHE_KEY.PLANT_DOCTOR.equals(key)) {
            return getCachedKeyContainer("box-doctor");
        } else if (CACHE_KEY.BACKGROUND.equals(key)) {
            return getCachedKeyContainer("background");
        } else if (CACHE_KEY.VIDEO_DAY_IMAGE.equals(key)) {
            // the picture of the video of the day that the warm-up cached, at its preload size
            Video video = (Video) loadObject(CACHE_KEY.VIDEO_DAY);
            if (video != null && video.getMainPicture() != null) {
                return video.getMainPicture().getBitmapUrl(UIConstant.getDefaultSizeImage(), UIConstant.getDefaultSizeImage());
            }
        }
        return null;
    }

    /**
     * Preloads the first item's main picture into Glide at the given size and stores its URL under
     * key. Returns silently when there is no container, no item or no picture.
     */
    private void cacheImage(Session cache, ContainerItems containers, String key, int width, int height) throws ExecutionException, InterruptedException {
        if (containers == null || containers.isEmpty()) {
            return;
        }
        MainPicture mainPicture = containers.get(0).getMainPicture();
        if (mainPicture == null) {
            return;
        }
        String thumbUrl = mainPicture.getBitmapUrl(width, height);
        // preload() only starts the Glide load, so the URL is stored whether or not the image has
        // finished loading.
        Glide.with(this).load(thumbUrl).preload();
        saveObject(cache, key, thumbUrl);
    }

    /**
     * Fetches the video of the day, starts preloading its picture at the given size and stores the
     * whole Video object under VIDEO_DAY, from which getCachedKeyUrlSync later rebuilds the
     * picture URL at the default size.
     */
    private void cacheVideoDay(Session cache, Webservice webservice, int width, int height) throws ExecutionException, InterruptedException, IOException, XmlPullParserException {
        System.out.println("## caching VideoDay...");
        Video video = webservice.getVideoOfTheDay();
        System.out.println("## caching video:" + video);

        MainPicture mainPicture = video.getMainPicture();
        if (mainPicture != null) {
            String thumbUrl = mainPicture.getBitmapUrl(width, height);
            Glide.with(this).load(thumbUrl).preload();
        }

        saveObject(cache, CACHE_KEY.VIDEO_DAY, video);
    }

    /**
     * Every object entry keeps its value in the field "object", which loadObject reads back.
     */
    public void saveObject(Session cache, String key, Object object) {
        Entry entry = new Entry();
        entry.setObject("object", object);
        cache.put(key, entry);
    }

    /**
     * Only SoapObject values are stored: they are written as a SOAP 1.1 envelope in UTF-8 XML, the
     * bytes are saved under key and the save time under key + "time", which loadServerObject
     * checks. Any other object is only logged and nothing is stored.
     */
    public void saveServerObject(Session cache, String key, Object object) throws IOException {
        if (object instanceof SoapObject) {
            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.setOutputSoapObject(object);
            XmlSerializer xmlSerializer = android.util.Xml.newSerializer();
            de.brilaro.core.io.ByteArrayOutputStream bout = new de.brilaro.core.io.ByteArrayOutputStream();
            try {
                xmlSerializer.setOutput(bout, "UTF-8");
                soapSerializationEnvelope.write(xmlSerializer);
                xmlSerializer.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
            saveObject(cache, key, bout.getBackingBuffer());
            saveTime(cache, key + "time", System.currentTimeMillis());
        } else {
            Log.e(ActivityPiardino.class.getSimpleName(), "ERROR, saveServerObject cannot serialize: " + object);
        }
    }

    /**
     * Returns null when the key + "time" stamp is absent or older than MAX_CACHE_TIME, leaving the
     * stale entry in place. A stored byte array is parsed back as a SOAP 1.1 envelope and its
     * bodyIn returned; any other stored value is returned as it is, and a parse failure is logged
     * and gives null.
     */
    public Object loadServerObject(String key) {


        Session cache = SessionManager.createSession(ApplicationPiardino.CACHE_ALIAS);
        try {

            Long time = loadTime(key+"time");
            if(time == null || System.currentTimeMillis() - time > MAX_CACHE_TIME) {
                Log.e(ActivityPiardino.class.getSimpleName(), "loadServerObject -> Time: " + time);
                return null;
            }

            Object object = loadObject(key);
            if(object == null) return null;
            if(!(object instanceof  byte[])) return object;

            byte[] result = (byte[]) object;
            InputStream in = new ByteArrayInputStream(result, 0, result.length);

            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            try {
                XmlPullParser parser = Xml.newPullParser();

                String ENCODING = "UTF-8";
                parser.setInput(in, ENCODING);
                soapSerializationEnvelope.parse(parser);

                return soapSerializationEnvelope.bodyIn;

            } catch (Exception e) {
                Log.e(ActivityPiardino.class.getSimpleName(), "ERROR, loadServerObject cannot load key: "+key);
            }
            return null;
        } finally {
            cache.close();
        }
    }

    /**
     * Stores the timestamp in the field "long", which loadTime and the freshness check in
     * ensureImagesSync read back.
     */
    private void saveTime(Session cache, String key, long time) {
        Entry entry = new Entry();
        entry.setLong("long", time);
        cache.put(key, entry);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(this.getClass().getName(), "BitmapCreatorQueue onDestroy Activity -> " + this.getClass().getName());
    }

    /**
     * On the GCD background, refreshes the cache if it is needed and then returns the cached entry
     * for key; because the callable catches nothing, a failed refresh fails the future with that
     * exception.
     */
    public ListenableFuture<Object> getCachedObjectAsync(final String key) {
        return GCD.submit("loading bitmap from storage", new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ensureImagesSync(getWebservice());
                return loadObject(key);
            }
        });
    }

    /**
     * Opens a separate session per call and returns the "object" field, or null when the key is
     * absent.
     */
    private Object loadObject(String key) {
        Session cache = SessionManager.createSession(ApplicationPiardino.CACHE_ALIAS);
        Object result = null;
        Result obj = cache.get(key);
        if (obj != null) {
            result = obj.getObject("object");
        }
        cache.close();
        return result;
    }

    /**
     * Returns null when no entry exists, which loadServerObject treats as expired.
     */
    private Long loadTime(String key) {
        Session cache = SessionManager.createSession(ApplicationPiardino.CACHE_ALIAS);
        Long result = null;
        Result obj = cache.get(key);
        if (obj != null) {
            result = obj.getLong("long");
        }
        cache.close();
        return result;
    }
    /**
     * Returns the binary field "bout" of the entry, or null when the key is absent.
     */
    private InputStream loadByteArray(String key) {
        Session cache = SessionManager.createSession(ApplicationPiardino.CACHE_ALIAS);
        try {
             InputStream result = null;
            Result obj = cache.get(key);
            if (obj != null) {
                result = obj.getBinaryStream("bout");
            }
            return result;
        }
        finally {
            cache.close();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists pending cache writes of every session each time the activity pauses.
        SessionManager.flushAll();
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rechecks the cached language, since a configuration change can carry a new locale.
        setLocale();
    }

    /**
     * Keeps CACHE_KEY.LANGUAGE equal to the current CountrySettings language. The first run only
     * stores it; later, with "de" stored and "en" current, the content entries are removed and
     * flushed and "en" is stored, so the next ensureImagesSync finds them missing and refetches.
     */
    private void setLocale() {
        Session cache = SessionManager.createSession(ApplicationPiardino.CACHE_ALIAS);
        // remember the language the cache was filled for
        String cahcedLanguage = null;
        if(cache.get(CACHE_KEY.LANGUAGE) == null) {
            cahcedLanguage = CountrySettings.getLanguage();
            saveObject(cache, CACHE_KEY.LANGUAGE, cahcedLanguage);
        } else {
            Object e = loadObject(CACHE_KEY.LANGUAGE);
            if(e == null) {
                cahcedLanguage = CountrySettings.getLanguage();
                saveObject(cache, CACHE_KEY.LANGUAGE, cahcedLanguage);
            } else {
                cahcedLanguage = e.toString();
            }
        }

        // language changed: drop the cached content
        if(!cahcedLanguage.equals(CountrySettings.getLanguage())) {
            cache.remove(CACHE_KEY.TIME);
            cache.remove(CACHE_KEY.PLANTS);
            cache.remove(CACHE_KEY.PRODUCTS);
            cache.remove(CACHE_KEY.PLANT_DOCTOR);
            cache.remove(CACHE_KEY.BACKGROUND);
            cache.remove(CACHE_KEY.VIDEO_DAY);
            cache.remove(CACHE_KEY.VIDEO_DAY_IMAGE);
            // Writes the removals out before the new language is saved.
            cache.flush();
            cahcedLanguage = CountrySettings.getLanguage();
            saveObject(cache, CACHE_KEY.LANGUAGE, cahcedLanguage);
            Log.d(this.getClass().getSimpleName(), "## setLocale flush!");
        }


        cache.close();
        Log.d(this.getClass().getSimpleName(), "## setLocale activity, language:" + cahcedLanguage);
    }

}
