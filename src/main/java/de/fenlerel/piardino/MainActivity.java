/*
 * Hosts the main screen: a bar of four tabs (home, news, scan, stores) over one fragment
 * container, a custom action bar, and many navigation methods that each pack a Bundle and hand a
 * new fragment to showFragment. Startup records the device locale and may change the stored
 * country or the UI language, and a later locale change restarts the app. Results from other
 * activities arrive in onActivityResult. There a scanned text is resolved through the webservice
 * on a background task, or an id is stored that onResume turns into navigation. Tab switches go
 * through TabManager, which clears the back stack, creates the tab's fragment and records the tab
 * index in the static currentTab that onBackPressed reads. Opening the stores tab or screen first
 * asks a PermissionHandler for location access, and the answer is routed back through
 * onRequestPermissionsResult.
 */
package de.fenlerel.piardino;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.google.zxing.integration.android.IntentIntegrator;

import de.fenlerel.piardino.fragments.EntertainmentFragment;
import de.fenlerel.piardino.fragments.FurtherInformationsFragment;
import de.fenlerel.piardino.fragments.GardenworldFragment;
import de.fenlerel.piardino.fragments.GardenworldsFragment;
import de.fenlerel.piardino.fragments.GuideFragment;
import de.fenlerel.piardino.fragments.HighscoreFragment;
import de.fenlerel.piardino.fragments.HomeFragment;
import de.fenlerel.piardino.fragments.HomeFragmentTablet;
import de.fenlerel.piardino.fragments.IncludedPlantsFragment;
import de.fenlerel.piardino.fragments.InfoFragment;
import de.fenlerel.piardino.fragments.JournalisticContributionFragment;
import de.fenlerel.piardino.fragments.LeafletsFragment;
import de.fenlerel.piardino.fragments.MyPlantDetailFragment;
import de.fenlerel.piardino.fragments.MyPlantsFragment;
import de.fenlerel.piardino.fragments.NewsFragment;
import de.fenlerel.piardino.fragments.NewsItemFragment;
import de.fenlerel.piardino.fragments.OffersFragment;
import de.fenlerel.piardino.fragments.PaginatedJournalisticContributionFragment;
import de.fenlerel.piardino.fragments.PicturesFragment;
import de.fenlerel.piardino.fragments.PlantAndCareInstructionFragment;
import de.fenlerel.piardino.fragments.PlantGroupsFragment;
import de.fenlerel.piardino.fragments.PlantSearchFragment;
import de.fenlerel.piardino.fragments.PlantdoctorMenuFragment;
import de.fenlerel.piardino.fragments.PlantdoctorPlantsFragment;
import de.fenlerel.piardino.fragments.PlantdoctorReportFragment;
import de.fenlerel.piardino.fragments.PlantdoctorReportsFragment;
import de.fenlerel.piardino.fragments.PlantdoctorTextsearchFragment;
import de.fenlerel.piardino.fragments.PlantdoctoreGroupsFragment;
import de.fenlerel.piardino.fragments.PlantprofileFragment;
import de.fenlerel.piardino.fragments.PlantsFragment;
import de.fenlerel.piardino.fragments.PreferencesFragment;
import de.fenlerel.piardino.fragments.ProductprofileFragment;
import de.fenlerel.piardino.fragments.QRFragment;
import de.fenlerel.piardino.fragments.QuizFragment;
import de.fenlerel.piardino.fragments.QuizMainFragment;
import de.fenlerel.piardino.fragments.QuizModeFragment;
import de.fenlerel.piardino.fragments.QuizResultFragment;
import de.fenlerel.piardino.fragments.QuizSeverityFragment;
import de.fenlerel.piardino.fragments.RecipeFragment;
import de.fenlerel.piardino.fragments.RecipesFragment;
import de.fenlerel.piardino.fragments.SeasonalGardenTipsFragment;
import de.fenlerel.piardino.fragments.SimilarPlantsFragment;
import de.fenlerel.piardino.fragments.StoreFragment;
import de.fenlerel.piardino.fragments.StoresFragment;
import de.fenlerel.piardino.fragments.VideoCategoriesFragment;
import de.fenlerel.piardino.fragments.VideoCategoriesFragmentTablet;
import de.fenlerel.piardino.fragments.VideoPreviewFragment;
import de.fenlerel.piardino.fragments.VideosFragment;
import de.fenlerel.piardino.provider.CountrySettings;
import de.fenlerel.piardino.provider.QuizProvider;
import de.fenlerel.webservice.Webservice;
import de.fenlerel.webservice.config.Config;
import de.fenlerel.webservice.model.ArticleSearchCondidtion;
import de.fenlerel.webservice.model.LinkTarget;
import de.fenlerel.webservice.model.Video;
import de.fenlerel.webservice.model.VideoItem;
import de.brilaro.android.core.ui.UIProperties;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Implements the permission result callback so the system's answer to a location request made by a
 * PermissionHandler reaches onRequestPermissionsResult, which hands it to the pending handler.
 */
public class MainActivity extends ActivityPiardino implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Key in the "LOCALE" preferences holding the upper-case country code last detected from the
     * device locale, so showGeolocationAlert reacts only when that code changes.
     */
    private final static String LAST_COUNTRY = "last_country";
    /**
     * Key in the "LOCALE" preferences for a flag that reads true until the first detected country
     * change has been stored; it picks between setting the country directly and adjusting the UI
     * language.
     */
    private final static String FIRST_START_COUNTRY = "first_start_country";

    /**
     * Key under which onCreate stores the locale as language, underscore, country (for example
     * "de_DE"); onConfigurationChanged compares the new locale against it.
     */
    private static final String APP_LOCALE = "app_locale";

    /**
     * Index into TabManager.tabs of the selected tab, written by TabManager.tabChanged and read by
     * onBackPressed; it is static, so every instance of this activity shares it.
     */
    private static int currentTab;

    private TabHost mTabHost;
    private TabManager mTabManager;
    /**
     * The four indicator views are kept so hideTabBar and showTabBar can toggle them, and
     * homeTabIndicator also supplies the window token for hideSoftInput.
     */
    private View homeTabIndicator;
    private View newsTabIndicator;
    private View qrTabIndicator;
    private View storesTabIndicator;

    public static String errMsg;

    private long startTimestamp;

    /**
     * Title label inside the custom action bar; it stays null when there is no action bar, which
     * is why both setTitleActionBar overloads check it first.
     */
    private TextView titleActionBar;

    /**
     * Pending navigation set by onActivityResult and used once by onResume; 0 means nothing is
     * pending, and isPlant picks which argument key the included-plants screen receives.
     */
    private long samplePictureId;
    private boolean isPlant;
    /**
     * Pending plant doctor report id, set by onActivityResult and shown by onResume; 0 means none,
     * and only one of this and samplePictureId is non-zero at a time.
     */
    private long reportId;

    /**
     * Permission request in progress, if any; it is kept here so onRequestPermissionsResult can
     * pass the system's answer to it, and it is cleared once that answer or the granted callback
     * has run.
     */
    private PermissionHandler mPermissionHandler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The timestamp is taken before super.onCreate, so it marks the start of creation itself.
        startTimestamp = Calendar.getInstance().getTimeInMillis();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        // Phones are locked to portrait, while tablets may rotate; createTabs and backHome make
        // the same phone or tablet choice for layouts.
        if (UIProperties.IsScreenSmarphone())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The tabs must exist before anything else runs, because hideSoftInput and the tab bar
        // toggles use the indicator views that createTabs builds.
        createTabs();

        // The locale saved here is the reference onConfigurationChanged compares against; a device
        // with language "de" and country "AT" is stored as "de_AT".
        Locale locale = getResources().getConfiguration().locale;
        SharedPreferences settings = getSharedPreferences("LOCALE", Context.MODE_PRIVATE);
        Editor prefsEditor = settings.edit();
        prefsEditor.putString(APP_LOCALE, locale.getLanguage() + "_" + locale.getCountry());
        // commit writes synchronously, so the stored locale is in place before
        // showGeolocationAlert reads the same preferences file.
        prefsEditor.commit();

        try {
            showGeolocationAlert();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The custom action bar is built last, after any locale change made by
        // showGeolocationAlert, so its title string is loaded with the resources as they are then
        // configured.
        customActionBar();
    }

    /**
     * Builds the action bar content by hand. A ViewActionBarMenu is pinned to the right, and a
     * clickable area on the left shows an up arrow and the screen title and acts as the back key.
     * It returns without changes when the activity has no action bar.
     */
    private void customActionBar() {
        ActionBar bar = getActionBar();
        if (bar == null)
            return;

        RelativeLayout base = new RelativeLayout(this);

        ViewActionBarMenu menu = new ViewActionBarMenu(this) {
            @Override
            protected boolean showHomeButton() {
                return true;
            }
        };

        // An explicit id is needed because the back area below is placed LEFT_OF the menu, and
        // RelativeLayout rules refer to siblings by id.
        menu.setId(112233);

        RelativeLayout.LayoutParams pMenu = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .MATCH_PARENT);
        pMenu.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);


        base.addView(menu, pMenu);
        bar.setCustomView(base, new ActionBar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        bar.setDisplayShowCustomEnabled(true);
        // The built-in up arrow and title are turned off because the custom view draws its own,
        // and the app relies on only one of each being visible.
        bar.setDisplayHomeAsUpEnabled(false);
        bar.setDisplayShowTitleEnabled(false);

        LinearLayout buHome = new LinearLayout(this);
        buHome.setClickable(true);
        buHome.setBackgroundResource(R.drawable.actionbar_item_background);
        buHome.setGravity(Gravity.CENTER_VERTICAL);
        buHome.setOrientation(LinearLayout.HORIZONTAL);
        // Tapping the left area runs onBackPressed, so it follows the same rules as the hardware
        // back key: switch to the home tab first, then unwind the quiz, then go back.
        buHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MainActivity.this.onBackPressed();
            }
        });
        ImageView iv = new ImageView(this);
        iv.setImageResource(R.drawable.ic_actionbar_up_indicator);
        buHome.addView(iv, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        titleActionBar = new TextView(this);
        titleActionBar.setGravity(Gravity.CENTER_VERTICAL);
        titleActionBar.setTextSize(20);
        titleActionBar.setText(R.string.piardino);
        titleActionBar.setTypeface(Typeface.DEFAULT_BOLD);
        titleActionBar.setTextColor(Color.WHITE);
        // One line with an ellipsis at the end keeps a long title from pushing under the menu; for
        // example, a long plant name is cut off with an ellipsis.
        titleActionBar.setLines(1);
        titleActionBar.setEllipsize(TextUtils.TruncateAt.END);
        titleActionBar.setPadding(0, 0, UIProperties.dipToPix(5), 0);
        buHome.addView(titleActionBar, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        LinearLayout contentBack = new LinearLayout(this);
        contentBack.setGravity(Gravity.CENTER_VERTICAL);
        contentBack.addView(buHome, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .MATCH_PARENT));

        RelativeLayout.LayoutParams pContentBack = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        pContentBack.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        pContentBack.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // LEFT_OF the menu limits the width of the back area so it ends where the menu begins and
        // the two never overlap.
        pContentBack.addRule(RelativeLayout.LEFT_OF, menu.getId());
        base.addView(contentBack, pContentBack);

        getActionBar().show();

    }

    /**
     * Sets the title from a string resource; it does nothing when the custom action bar was not
     * built.
     */
    public void setTitleActionBar(int string) {
        if (titleActionBar != null) {
            titleActionBar.setText(string);
        }
    }

    public void setTitleActionBar(String string) {
        if (titleActionBar != null) {
            titleActionBar.setText(string);
        }
    }

    /**
     * Fills the background image view with the cached "background" picture, cropped to fill the
     * screen, but only when the caller passes true. Nothing changes when no cache key is found for
     * "background".
     */
    public void useImageAsBackground(boolean empty) {
        if (!empty)
            return;
        String imgcacheKey = getCachedKeyUrl("background");
        if (imgcacheKey != null) {
            ImageViewBitmapDisplay iv = (ImageViewBitmapDisplay) findViewById(R.id.backgroundImage);
            iv.updateBitmapDisplay(imgcacheKey);
            iv.setImageMatchParent();
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Despite the name, no dialog is shown. It reads the country of the default locale in upper
     * case and returns if that country is not supported or is already the active one. Otherwise,
     * if it differs from the last stored country, it stores it. On the first such change the app
     * country is switched, and on later changes the UI language is adjusted.
     */
    private void showGeolocationAlert() throws IOException {
        String countryCodeSim = Locale.getDefault().getCountry();
        if (countryCodeSim == null) {
            return;
        }
        String currentCountryCode = CountrySettings.getCountry();
        countryCodeSim = countryCodeSim.toUpperCase();
        Log.d("showGeolocationAlert", "Found country " + countryCodeSim + " vs. " + currentCountryCode);

        // Stops for countries CountrySettings does not know and for the country already active, so
        // only a supported country that differs from the active one goes on.
        if (!CountrySettings.containCountry(countryCodeSim) || currentCountryCode.equals(countryCodeSim)) {
            return;
        }

        SharedPreferences settings = getSharedPreferences("LOCALE", Context.MODE_PRIVATE);
        String lastCountry = settings.getString(LAST_COUNTRY, "");
        boolean fistStart = settings.getBoolean(FIRST_START_COUNTRY, true);
        Log.d("showGeolocationAlert", "Old country " + lastCountry + " vs. new " + countryCodeSim);
        // Example: the stored last country is "DE" and the device now reports "AT", so the code
        // takes this branch. It stores "AT" and clears the first-start flag, so the next detected
        // change takes the else path.
        if (!countryCodeSim.equals(lastCountry)) {
            Editor prefsEditor = settings.edit();
            prefsEditor.putString(LAST_COUNTRY, countryCodeSim);
            prefsEditor.putBoolean(FIRST_START_COUNTRY, false);
            prefsEditor.commit();
            if (fistStart) {
                Log.d("showGeolocationAlert", "First start, setting location to " + countryCodeSim);
                // On the first detected change the country is set directly, and the UI language is
                // left as it is.
                CountrySettings.setCountry(this, countryCodeSim);
            } else {
                Log.d("showGeolocationAlert", "Location changed - showing dialog");

                Locale locale = null;

                // DE, AT and CH get German and every other supported country gets US English, but
                // only when the current language differs. For example, an "FR" device in French
                // gets English, and an "AT" device already in German is left unchanged.
                if (!("DE".equals(countryCodeSim) || "AT".equals(countryCodeSim) || "CH".equals(countryCodeSim)) &&
                        !Locale.getDefault().getLanguage().equals(Locale.US.getLanguage())) {
                    // Übersetzung in Englisch
                    locale = Locale.US;
                } else if (("DE".equals(countryCodeSim) || "AT".equals(countryCodeSim) || "CH".equals(countryCodeSim)) && !Locale.getDefault().getLanguage().equals(Locale.GERMANY.getLanguage())) {
                    // Übersetzung in Deutsch
                    locale = Locale.GERMANY;
                }

                // A null locale means the language already matches, so the resources are left as
                // they are.
                if (locale != null) {
                    Configuration config = new Configuration();
                    config.locale = locale;
                    getResources().updateConfiguration(config, getResources().getDisplayMetrics());
                }
            }
        }
    }

    /**
     * When the new locale string differs from the one onCreate stored, it drops the webservice
     * cookie, finishes this activity and starts the app's launch activity in a new task, so every
     * screen is rebuilt in the new language. A matching locale passes straight to the superclass.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SharedPreferences settings = getSharedPreferences("LOCALE", Context.MODE_PRIVATE);
        String lastLocale = settings.getString(APP_LOCALE, "");
        if (!newConfig.locale.toString().equals(lastLocale)) {
            // The cookie is deleted before the restart, so the new process state logs in again.
            getWebservice().deleteCookie();
            finish();
            Intent i = getBaseContext().getPackageManager()
                    .getLaunchIntentForPackage(getBaseContext().getPackageName());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Compares the pixel size of the default display, so a square display counts as portrait.
     */
    public boolean isLandscape() {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels > metrics.heightPixels;
    }


    /**
     * The four action bar callbacks map to the stores screen (behind the location permission), the
     * scanner tab screen, plant search and preferences; showFragment ignores a repeat tap while
     * the same one of these screens is on top.
     */
    public void onClickActionBarLocalization() {
        showStoresFragment();
    }

    public void onClickActionBarScan() {
        showScanFragment();
    }

    public void onClickActionBarSearch() {
        showPlantSearchFragment();
    }

    public void onClickActionBarSettings() {
        showPreferencesFragment();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Navigation that onActivityResult requested is carried out here, after the activity has
     * resumed, so the fragment transaction runs while the activity is active. Each id is reset to
     * 0 after use, so a later resume does not repeat it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (samplePictureId != 0) {
            showIncludedPlantsFragment(samplePictureId, isPlant);
            samplePictureId = 0;
        } else if (reportId != 0) {
            showPlantdoctorReport(reportId);
            reportId = 0;
        }
    }

    /**
     * Handles three kinds of result: a sample picture id, a report id, or a barcode scan text from
     * the IntentIntegrator scanner started in startQR. Picture and report ids are only stored, and
     * onResume shows them. Scan text is either the fixed debug trigger or a value looked up
     * through the webservice. The extras are read without a null check.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            // Setting one pending id clears the other, so onResume never has both to choose from.
            if (intent.getExtras().containsKey("SAMPLE_PICTURE_ID")) {
                samplePictureId = intent.getExtras().getLong("SAMPLE_PICTURE_ID");
                isPlant = intent.getBooleanExtra("IS_PLANT", false);
                reportId = 0;
            } else if (intent.getExtras().containsKey("REPORT_ID")) {
                reportId = intent.getExtras().getLong("REPORT_ID");
                samplePictureId = 0;
            } else {
                final String contents = intent.getStringExtra("SCAN_RESULT");
                // The fixed debug trigger opens a dialog for editing the webservice URL instead of
                // looking up a plant.
                if (contents.compareTo("entkaeferungsmodus") == 0) {
                    Log.d("DebugMode", "Start debug mode.");
                    AlertDialog.Builder alert = new AlertDialog.Builder(this);
                    alert.setTitle("DEBUG MODE");
                    alert.setMessage("Modify Webservice URL");
                    final EditText input = new EditText(this);
                    input.setText("http://wsstage.example/service.svc");
                    alert.setView(input);
                    alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            // Config.URL is a static field, so the new address applies to every
                            // webservice call made afterwards. The cookie is dropped and the login
                            // is repeated on a separate thread, because the network call must not
                            // run on the UI thread.
                            Config.URL = String.valueOf(input.getText());
                            getWebservice().deleteCookie();
                            new Thread(() -> {
                                try {
                                    getWebservice().loginEx("Piardino", CountrySettings.getLanguage(), CountrySettings
                                            .getCountry());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }).start();
                        }

                    });
                    alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    });
                    alert.show();
                } else {
                    Log.i("Barcode Result", contents);
                    // The progress dialog is dismissed in onPostExecute on every path, because
                    // doInBackground returns 0 instead of throwing.
                    final ProgressDialog progressDialog = PopUps.getProgressDialog(this);
                    new AsyncTask<Void, Void, Long>() {
                        @Override
                        protected Long doInBackground(Void... params) {
                            try {
                                // A new Webservice with its own "WEBSERVICE" preferences is
                                // created and logged in for this lookup, instead of using the
                                // shared instance from getWebservice.
                                Webservice webservice = new Webservice(
                                        MainActivity.this.getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE),
                                        getWebserviceConfig(), MainActivity.this);
                                webservice.loginEx("Piardino", CountrySettings.getLanguage(), CountrySettings
                                        .getCountry());
                                // The scanned text is resolved to a link target. A missing target
                                // or any exception gives 0, which means "no plant".
                                LinkTarget linkTarget = webservice.getLinkTargetForUrl(contents);
                                if (linkTarget != null)
                                    return linkTarget.getArticleId();
                                else
                                    return 0L;
                            } catch (Exception e) {
                                e.printStackTrace();
                                return 0L;
                            }
                        }

                        // Runs on the UI thread. A non-zero id opens the plant profile. Otherwise
                        // a text starting with "http" opens in whatever app handles ACTION_VIEW
                        // for that Uri, and anything else shows a "plant not found" toast.
                        protected void onPostExecute(Long articleId) {
                            progressDialog.dismiss();
                            if (articleId != 0) {
                                showPlantprofileFragment(articleId);
                            } else if (contents.startsWith("http")) {
                                Intent in = new Intent("android.intent.action.VIEW");
                                in.setData(Uri.parse(contents));
                                startActivity(in);
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.plant_not_found,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }.execute();
                }
            }
        } else if (resultCode == RESULT_CANCELED) {

            Log.i("Barcode Result", "Result canceled");

        }
    }

    /**
     * Creates the TabManager before adding tabs, because each addTab call registers a TabInfo in
     * it. The tabs are added in the same order as TabManager.tabs (home, news, QR, stores), so an
     * index in that list matches a tab position.
     */
    private void createTabs() {
        mTabHost = (TabHost) findViewById(android.R.id.tabhost);
        mTabHost.setup();
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTabManager = new TabManager(this, mTabHost, android.R.id.tabcontent);
        homeTabIndicator = getTabIndicator(inflator, R.string.home, R.drawable.ic_tab_ic_actiom_home);
        newsTabIndicator = getTabIndicator(inflator, R.string.news, R.drawable.ic_tab_ic_actiom_news);
        qrTabIndicator = getTabIndicator(inflator, R.string.scan, R.drawable.ic_tab_ic_actiom_qr);
        storesTabIndicator = getTabIndicator(inflator, R.string.stores, R.drawable.ic_tab_ic_actiom_stores);

        // Phones get HomeFragment and tablets HomeFragmentTablet under the same HOME tag; backHome
        // makes the same choice.
        if (UIProperties.IsScreenSmarphone()) {
            mTabManager.addTab(mTabHost.newTabSpec(TabManager.TAB_HOME).setIndicator(homeTabIndicator), HomeFragment
                    .class, null);
        } else {
            mTabManager.addTab(mTabHost.newTabSpec(TabManager.TAB_HOME).setIndicator(homeTabIndicator),
                    HomeFragmentTablet.class, null);
        }
        mTabManager.addTab(mTabHost.newTabSpec(TabManager.TAB_NEWS).setIndicator(newsTabIndicator), NewsFragment
                .class, null);
        mTabManager.addTab(mTabHost.newTabSpec(TabManager.TAB_QR).setIndicator(qrTabIndicator), QRFragment.class,
                null);
        mTabManager.addTab(mTabHost.newTabSpec(TabManager.TAB_STORES).setIndicator(storesTabIndicator), StoresFragment
                .class, null);
        // The home indicator's own click listener replaces the TabHost default, so tapping Home
        // always calls backHome, which clears the back stack and shows a new home screen even when
        // Home is already selected.
        mTabHost.getTabWidget().getChildAt(0).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backHome();
            }
        });
        // Tablets keep the tabs but hide every indicator, so they navigate only through the action
        // bar and the screens.
        if (UIProperties.IsScreenSmarphone())
            showTabBar();
        else
            hideTabBar();
    }

    /**
     * Inflates one tab indicator from layout_tab with no parent and fills in its title text and
     * icon from the given resource ids.
     */
    private View getTabIndicator(LayoutInflater inflator, int tabtitle, int tabIcon) {
        View view = inflator.inflate(R.layout.layout_tab, null, false);

        TextView title = (TextView) view.findViewById(R.id.textView);
        title.setText(tabtitle);

        ImageView icon = (ImageView) view.findViewById(R.id.imageView);
        icon.setImageResource(tabIcon);

        return view;
    }


    private void hideTabBar() {
        homeTabIndicator.setVisibility(View.GONE);
        newsTabIndicator.setVisibility(View.GONE);
        qrTabIndicator.setVisibility(View.GONE);
        storesTabIndicator.setVisibility(View.GONE);
    }

    private void showTabBar() {
        homeTabIndicator.setVisibility(View.VISIBLE);
        newsTabIndicator.setVisibility(View.VISIBLE);
        qrTabIndicator.setVisibility(View.VISIBLE);
        storesTabIndicator.setVisibility(View.VISIBLE);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The home indicator only supplies a window token; any view in this window would do, but
        // this requires createTabs to have run.
        imm.hideSoftInputFromWindow(homeTabIndicator.getWindowToken(), 0);
    }

    /**
     * Back first returns to the home tab from any other tab. On the home tab, a visible quiz
     * result pops the back stack up to and including the entry named "QuizFragmentTAG", so the
     * questions are not shown again. Otherwise the default back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        hideSoftInput();

        // With home at index 0 of the tab list, being on the news tab (index 1) makes this true,
        // so back switches tabs instead of unwinding screens.
        if (currentTab != mTabManager.tabs.indexOf(mTabManager.TAB_HOME)) {
            mTabHost.setCurrentTab(mTabManager.tabs.indexOf(mTabManager.TAB_HOME));
        } else {
            Fragment fragQuizResult = getSupportFragmentManager().findFragmentByTag("QuizResultFragmentTAG");
            if (fragQuizResult != null && fragQuizResult.isVisible()) {
                // POP_BACK_STACK_INCLUSIVE also removes the named entry, so both the quiz and its
                // result screens go and the screen before the quiz returns.
                getSupportFragmentManager().popBackStack("QuizFragmentTAG",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Replaces the content of the tab container with the given fragment. The second argument
     * decides whether the transaction goes on the back stack; backHome passes false so that home
     * is not a step that back can return to.
     */
    protected void showFragment(Fragment fragment, boolean anim) {
        hideSoftInput();
        Fragment present = getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
        // Stores, QR, plant search and preferences are never stacked on themselves: if the top
        // fragment already has the same class, nothing happens. Other screens such as plant
        // profiles may be stacked repeatedly.
        if (present != null && fragment.getClass() == present.getClass()
                && (fragment.getClass() == StoresFragment.class || fragment
                .getClass() == QRFragment.class || fragment.getClass() == PlantSearchFragment.class
                || fragment.getClass() == PreferencesFragment.class)) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (present != null) {
            ft.detach(present);
        }
        // The quiz result gets a tag so onBackPressed can find it, and the quiz transaction gets a
        // back stack name so onBackPressed can pop back to it.
        if (fragment instanceof QuizResultFragment)
            ft.replace(android.R.id.tabcontent, fragment, "QuizResultFragmentTAG");
        else
            ft.replace(android.R.id.tabcontent, fragment);
        if (anim) {
            if (fragment instanceof QuizFragment)
                ft.addToBackStack("QuizFragmentTAG");
            else
                ft.addToBackStack(null);
        }
        ft.commit();
    }

    /**
     * Shorthand that always adds the transaction to the back stack.
     */
    protected void showFragment(Fragment fragment) {
        showFragment(fragment, true);
    }

    public void showPlantSearchFragment() {
        PlantSearchFragment fragment = new PlantSearchFragment();
        showFragment(fragment);
    }

    public void showPlantGroupsFragment() {
        PlantGroupsFragment fragment = new PlantGroupsFragment();
        showFragment(fragment);
    }

    /**
     * Plant list for one plant group, titled by the caller.
     */
    public void showPlantsFragment(String title, short plantGroupId) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putShort("PLANT_GROUP_ID", plantGroupId);
        PlantsFragment fragment = new PlantsFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Plant list for a search; the title is the fixed search-results string, and the condition is
     * sent through as a Serializable.
     */
    public void showPlantsFragment(ArticleSearchCondidtion articleSearchCondidtion, String searchTerm) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.search_results));
        bundle.putString("SEARCH_TERM", searchTerm);
        bundle.putSerializable("ARTICLE_SEARCH_CONDIDTION", articleSearchCondidtion);
        PlantsFragment fragment = new PlantsFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * The plant id goes under "PLANT_ID", the key PlantprofileFragment is given here and by the
     * scan lookup in onActivityResult.
     */
    public void showPlantprofileFragment(long plantID) {
        Bundle bundle = new Bundle();
        bundle.putLong("PLANT_ID", plantID);
        PlantprofileFragment fragment = new PlantprofileFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showMyPlantdetailFragment(long articleID) {
        Bundle bundle = new Bundle();
        bundle.putLong("PLANT_ID", articleID);
        MyPlantDetailFragment fragment = new MyPlantDetailFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Offers screen with no id, so it is not a find-cross list; compare showFindCrossProducts,
     * which uses the same fragment with an id.
     */
    public void showProductsFragment() {
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE_RES_ID", R.string.offers);
        OffersFragment fragment = new OffersFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showProductprofileFragment(long articleID) {
        Bundle bundle = new Bundle();
        bundle.putLong("PRODUCT_ID", articleID);
        ProductprofileFragment fragment = new ProductprofileFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Unwinds every back stack entry with the immediate pop so the stack is empty before the next
     * steps. It then selects the home tab and places a new phone or tablet home fragment without a
     * back stack entry, so back from there reaches the default behaviour.
     */
    public void backHome() {
        FragmentManager fm = getSupportFragmentManager();
        while (fm.getBackStackEntryCount() > 0)
            fm.popBackStackImmediate();
        mTabHost.setCurrentTab(mTabManager.tabs.indexOf(mTabManager.TAB_HOME));
        // A home fragment is shown explicitly after selecting the tab, so the home screen is in
        // place whether or not selecting the tab replaced the content.
        Fragment fragment = UIProperties.IsScreenSmarphone() ? new HomeFragment() : new HomeFragmentTablet();
        showFragment(fragment, false);
    }


    public void showPicturesFragment(long plantID) {
        Bundle bundle = new Bundle();
        bundle.putLong("PLANT_ID", plantID);
        PicturesFragment fragment = new PicturesFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * The showFindCross* methods share one argument pattern: the id of the source item, its
     * MODEL_TYPE and FIND_CROSS set to true, which the target list fragment receives in place of a
     * normal listing.
     */
    public void showFindCrossJournalisticContributions(long id, int type, int modelType, int titleResID) {
        Bundle bundle = new Bundle();
        bundle.putLong("ID", id);
        bundle.putInt("TITLE_RES_ID", titleResID);
        bundle.putInt("TYPE", type);
        bundle.putInt("MODEL_TYPE", modelType);
        bundle.putBoolean("FIND_CROSS", true);
        PaginatedJournalisticContributionFragment fragment = new PaginatedJournalisticContributionFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showFindCrossPlantDoctorReports(long id, int modelType) {
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", getString(R.string.plant_doctor));
        bundle.putLong("ID", id);
        bundle.putBoolean("FIND_CROSS", true);
        bundle.putInt("MODEL_TYPE", modelType);
        PlantdoctorReportsFragment fragment = new PlantdoctorReportsFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showFindCrossPlants(long id, int modelType) {
        Bundle bundle = new Bundle();
        bundle.putLong("ID", id);
        bundle.putBoolean("FIND_CROSS", true);
        bundle.putInt("MODEL_TYPE", modelType);
        SimilarPlantsFragment fragment = new SimilarPlantsFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showFindCrossProducts(long id, int modelType) {
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE_RES_ID", R.string.profile_menu_products);
        bundle.putLong("ID", id);
        bundle.putBoolean("FIND_CROSS", true);
        bundle.putInt("MODEL_TYPE", modelType);
        OffersFragment fragment = new OffersFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showFindCrossRecipes(long id, int modelType) {
        Bundle bundle = new Bundle();
        bundle.putLong("ID", id);
        bundle.putBoolean("FIND_CROSS", true);
        bundle.putInt("MODEL_TYPE", modelType);
        RecipesFragment fragment = new RecipesFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showFindCrossVideos(long id, int modelType) {
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE_RES_ID", R.string.videos);
        bundle.putLong("ID", id);
        bundle.putBoolean("FIND_CROSS", true);
        bundle.putInt("MODEL_TYPE", modelType);
        VideosFragment fragment = new VideosFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }


    /**
     * Reuses PicturesFragment for a product by adding IS_PRODUCT next to PRODUCT_ID, whereas plant
     * pictures pass only PLANT_ID.
     */
    public void showProcutPicturesFragment(long productID) {
        Bundle bundle = new Bundle();
        bundle.putLong("PRODUCT_ID", productID);
        bundle.putBoolean("IS_PRODUCT", true);
        PicturesFragment fragment = new PicturesFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Videos for one plant, passed under "ID"; showVideosFragment(short, String) instead passes a
     * category under "CATEGORY_ID".
     */
    public void showVideosFragment(long plantID) {
        Bundle bundle = new Bundle();
        bundle.putInt("TITLE_RES_ID", R.string.videos);
        bundle.putLong("ID", plantID);
        VideosFragment fragment = new VideosFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Two overloads send either a VideoItem under "VIDEO_ITEM" or a Video under "VIDEO", so
     * VideoPreviewFragment receives exactly one of the two keys.
     */
    public void showVideoPreviewFragment(VideoItem videoItem) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO_ITEM", videoItem);
        VideoPreviewFragment fragment = new VideoPreviewFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showVideoPreviewFragment(Video video) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("VIDEO", video);
        VideoPreviewFragment fragment = new VideoPreviewFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * FurtherInformationsFragment receives either PLANT_ID from this method or PRODUCT_ID from the
     * product version below.
     */
    public void showPlantFurtherInformationFragment(long plantID) {
        Bundle bundle = new Bundle();
        bundle.putLong("PLANT_ID", plantID);
        FurtherInformationsFragment fragment = new FurtherInformationsFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showProductFurtherInformationFragment(long productID) {
        Bundle bundle = new Bundle();
        bundle.putLong("PRODUCT_ID", productID);
        FurtherInformationsFragment fragment = new FurtherInformationsFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showPlantAndCareInstructionFragment(long groupID, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong("PLANT_INSTRUCTION_ID", groupID);
        bundle.putString("TITLE", title);
        PlantAndCareInstructionFragment fragment = new PlantAndCareInstructionFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showEntertainmentFragment() {
        EntertainmentFragment fragment = new EntertainmentFragment();
        showFragment(fragment);
    }

    public void showRecipesFragment() {
        RecipesFragment fragment = new RecipesFragment();
        showFragment(fragment);
    }

    /**
     * The id goes under "ID" for a plant and under "GARDENWORL_ID" otherwise, so
     * IncludedPlantsFragment can tell the two kinds of picture apart by key.
     */
    public void showIncludedPlantsFragment(long samplePictureID, boolean isPlant) {
        Bundle bundle = new Bundle();
        if (isPlant)
            bundle.putLong("ID", samplePictureID);
        else
            bundle.putLong("GARDENWORL_ID", samplePictureID);
        IncludedPlantsFragment fragment = new IncludedPlantsFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showStoreFragment(long chainStoreID) {
        Bundle bundle = new Bundle();
        bundle.putLong("CHAIN_STORE_ID", chainStoreID);
        StoreFragment fragment = new StoreFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showNewsFragment() {
        NewsFragment fragment = new NewsFragment();
        showFragment(fragment);
    }

    public void showScanFragment() {
        QRFragment fragment = new QRFragment();
        showFragment(fragment);
    }

    /**
     * The stores screen opens only through the handler's callback, which runs once location access
     * is granted and then clears the field. The handler is stored first so
     * onRequestPermissionsResult can reach it while the request is open.
     */
    public void showStoresFragment() {
        mPermissionHandler = new PermissionHandler(this, PermissionHandler.Permission.Location, () -> {
            showFragment(new StoresFragment());
            mPermissionHandler = null;
        });
        mPermissionHandler.handlePermissions();
    }

    /**
     * Shows the same InfoFragment as showInfoFragment.
     */
    public void showDSGVOFragment() {
        InfoFragment fragment = new InfoFragment();
        showFragment(fragment);
    }

    public void showInfoFragment() {
        InfoFragment fragment = new InfoFragment();
        showFragment(fragment);
    }

    public void showLeafletsFragment() {
        LeafletsFragment fragment = new LeafletsFragment();
        showFragment(fragment);
    }

    public void showMyPlantsFragment() {
        MyPlantsFragment fragment = new MyPlantsFragment();
        showFragment(fragment);
    }


    /**
     * The short category id is widened to a long, so the fragment must read "CATEGORY_ID" as a
     * long.
     */
    public void showVideosFragment(short videoCategoryID, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong("CATEGORY_ID", videoCategoryID);
        bundle.putString("TITLE", title);
        VideosFragment fragment = new VideosFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showNewsItemFragment(long latestID, String newsTitle) {
        Bundle bundle = new Bundle();
        bundle.putLong("NEWS_ID", latestID);
        bundle.putString("TITLE", newsTitle);
        NewsItemFragment fragment = new NewsItemFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * The int passed as titleActionBar is sent to the fragment under "TITLE_ACTIONBAR"; inside
     * this method the name refers to the parameter, not to the action bar TextView field.
     */
    public void showJournalisticContributionFragment(long journalisticContributionID, String title, int titleActionBar) {
        Bundle bundle = new Bundle();
        bundle.putLong("JOURNALISTIC_CONTRIBUTION_ID", journalisticContributionID);
        bundle.putString("TITLE", title);
        bundle.putInt("TITLE_ACTIONBAR", titleActionBar);
        JournalisticContributionFragment fragment = new JournalisticContributionFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);

    }

    public void showRecipeFragment(long recipeID) {
        Bundle bundle = new Bundle();
        bundle.putLong("RECIPE_ID", recipeID);
        RecipeFragment fragment = new RecipeFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showVideoCategoriesFragment() {
        VideoCategoriesFragment fragment = new VideoCategoriesFragment();
        showFragment(fragment);
    }

    public void showVideoCategoriesFragmentTablet() {
        VideoCategoriesFragmentTablet fragment = new VideoCategoriesFragmentTablet();
        showFragment(fragment);
    }

    public void showGuide() {
        GuideFragment fragment = new GuideFragment();
        showFragment(fragment);
    }

    /**
     * Alias for showSeasonalGardentips.
     */
    public void showGardenTips() {
        showSeasonalGardentips();
    }

    public void showQuizMain() {
        QuizMainFragment fragment = new QuizMainFragment();
        showFragment(fragment);
    }

    public void showLibrary() {

    }

    public void showGardenworlds() {
        GardenworldsFragment fragment = new GardenworldsFragment();
        showFragment(fragment);
    }

    public void showGardenworld(long id, String title) {
        Bundle bundle = new Bundle();
        bundle.putLong("ID", id);
        bundle.putString("TITLE", title);
        GardenworldFragment fragment = new GardenworldFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showSeasonalGardentips() {
        SeasonalGardenTipsFragment fragment = new SeasonalGardenTipsFragment();
        showFragment(fragment);
    }

    public void showPreferencesFragment() {
        PreferencesFragment fragment = new PreferencesFragment();
        showFragment(fragment);
    }

    public void showQuizMode() {
        QuizModeFragment fragment = new QuizModeFragment();
        showFragment(fragment);
    }

    public void showQuizHighscore() {
        HighscoreFragment fragment = new HighscoreFragment();
        showFragment(fragment);
    }

    /**
     * The section key is used both as the id and as the screen title.
     */
    public void showPlantDoctorPlants(String sectionKey) {
        Bundle bundle = new Bundle();
        bundle.putString("ID", sectionKey);
        bundle.putString("TITLE", sectionKey);
        PlantdoctorPlantsFragment fragment = new PlantdoctorPlantsFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showQuizSeverity(int gameMode) {
        QuizSeverityFragment fragment = new QuizSeverityFragment();
        Bundle b = new Bundle();
        b.putInt("GAME_MODE", gameMode);
        fragment.setArguments(b);
        showFragment(fragment);
    }

    /**
     * Changes the caller's bundle by adding SEVERITY, then uses it as the arguments of the quiz.
     * showFragment adds this transaction to the back stack under the name "QuizFragmentTAG".
     */
    public void showStartQuiz(Bundle bundle, int severity) {
        bundle.putInt("SEVERITY", severity);
        QuizFragment fragment = new QuizFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * The QuizProvider goes in as a Serializable; showFragment tags this fragment
     * "QuizResultFragmentTAG", which onBackPressed looks for.
     */
    public void showQuizResult(QuizProvider qp) {
        QuizResultFragment fragment = new QuizResultFragment();
        Bundle b = new Bundle();
        b.putSerializable("QUIZ_PROVIDER", qp);
        fragment.setArguments(b);
        showFragment(fragment);
    }

    public void showPlantDoctor() {
        PlantdoctorMenuFragment fragment = new PlantdoctorMenuFragment();
        showFragment(fragment);
    }

    public void showPlantDoctorGroups() {
        PlantdoctoreGroupsFragment fragment = new PlantdoctoreGroupsFragment();
        showFragment(fragment);
    }

    public void showPlantDoctorTextSearch() {
        Bundle bundle = new Bundle();
        bundle.putString("SECTION_KEY", "");
        bundle.putString("PLANT_KEY", "");
        PlantdoctorTextsearchFragment fragment = new PlantdoctorTextsearchFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showPlantDoctorPictureSearchGrid(String sectionKey) {
        PicturesFragment fragment = new PicturesFragment();
        Bundle bundle = new Bundle();
        bundle.putString("0", sectionKey);
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * The title joins a fixed German prefix with the plant key.
     */
    public void showPlantDoctorReports(String sectionKey, String plantKey) {
        Bundle bundle = new Bundle();
        bundle.putString("SECTION_KEY", sectionKey);
        bundle.putString("PLANT_KEY", plantKey);
        bundle.putString("TITLE", "Schaderreger " + plantKey);
        PlantdoctorReportsFragment fragment = new PlantdoctorReportsFragment();
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    /**
     * Also reached from onResume when a returning activity delivered a REPORT_ID.
     */
    public void showPlantdoctorReport(long reportId) {
        PlantdoctorReportFragment fragment = new PlantdoctorReportFragment();
        Bundle b = new Bundle();
        b.putLong("REPORT_ID", reportId);
        fragment.setArguments(b);
        showFragment(fragment);
    }

    /**
     * Called with the view that was clicked; starts the barcode scanner, whose text returns to
     * onActivityResult under "SCAN_RESULT".
     */
    public void startQR(View v) {
        IntentIntegrator scanIntegrator = new IntentIntegrator(this);
        scanIntegrator.initiateScan();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The pending handler is read and cleared before delegating, so each handler gets at most
        // one answer and a new handler created while delegating is kept.
        PermissionHandler handler = mPermissionHandler;
        mPermissionHandler = null;
        if (handler != null) {
            handler.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Supplies empty placeholder views as tab content, because the real content of each tab is a
     * fragment placed in the shared tab container.
     */
    class DummyTabFactory implements TabHost.TabContentFactory {
        private final Context mContext;

        public DummyTabFactory(Context context) {
            mContext = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(mContext);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }
    }

    /**
     * Helper class that manages the tabs of the TabHost. Each tab gets an
     * empty dummy view as its content; when the selected tab changes, the
     * back stack is cleared and the fragment belonging to the tab is added
     * to the container.
     */
    private class TabManager implements TabHost.OnTabChangeListener {
        /**
         * Routes tab changes into fragment transactions on the container given as mContainerId.
         * mTabs maps each tag to its TabInfo, and mLastTab is the tab shown before the current
         * one.
         */
        private final FragmentActivity mActivity;
        private final TabHost mTabHost;
        private final int mContainerId;
        private final HashMap<String, TabInfo> mTabs = new HashMap<String, TabInfo>();
        TabInfo mLastTab;
        private static final String TAB_HOME = "HOME";
        private static final String TAB_NEWS = "NEWS";
        private static final String TAB_QR = "QR";
        private static final String TAB_STORES = "STORES";
        /**
         * Fixed order of the tab tags; the index of a tag here is what currentTab stores and what
         * onBackPressed and backHome compare with, and an unknown tag gives -1.
         */
        private List<String> tabs = new ArrayList<String>();

        /**
         * Describes one tab: its tag, the fragment class and arguments to create, and the fragment
         * instance now shown, if any.
         */
        final class TabInfo {
            private final String tag;
            private final Class<?> clss;
            private final Bundle args;
            private Fragment fragment;

            TabInfo(String _tag, Class<?> _class, Bundle _args) {
                tag = _tag;
                clss = _class;
                args = _args;
            }
        }

        public TabManager(FragmentActivity activity, TabHost tabHost, int containerId) {
            tabs.add(TabManager.TAB_HOME);
            tabs.add(TabManager.TAB_NEWS);
            tabs.add(TabManager.TAB_QR);
            tabs.add(TabManager.TAB_STORES);
            mActivity = activity;
            mTabHost = tabHost;
            mContainerId = containerId;
            mTabHost.setOnTabChangedListener(this);
            for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++)
                mTabHost.getTabWidget().getChildAt(i).setBackgroundColor(mActivity.getResources().getColor(R.color.green));
        }


        /**
         * Gives the tab an empty placeholder view and registers its TabInfo. If a fragment with
         * this tag already exists in the fragment manager and is attached, it is detached, so it
         * is not shown on top of the fragment the tab creates.
         */
        public void addTab(TabHost.TabSpec tabSpec, Class<?> clss, Bundle args) {
            tabSpec.setContent(new DummyTabFactory(mActivity));
            String tag = tabSpec.getTag();

            TabInfo info = new TabInfo(tag, clss, args);
            info.fragment = mActivity.getSupportFragmentManager().findFragmentByTag(tag);
            if (info.fragment != null && !info.fragment.isDetached()) {
                FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                ft.detach(info.fragment);
                ft.commit();
            }

            mTabs.put(tag, info);
            mTabHost.addTab(tabSpec);
        }


        /**
         * popBackStack only queues each pop, so the entry count stays the same during the loop and
         * one pop is queued per entry; with three entries, three pops are queued.
         */
        public void clearBackStack() {
            FragmentManager fm = mActivity.getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                fm.popBackStack();
            }
        }

        /**
         * Switching to the stores tab waits for location permission and runs tabChanged only from
         * the granted callback; every other tab switches at once.
         */
        @Override
        public void onTabChanged(String tabId) {
            if (tabId.equals(TAB_STORES)) {
                mPermissionHandler = new PermissionHandler(MainActivity.this, PermissionHandler.Permission.Location, () -> {
                    tabChanged(tabId);
                    mPermissionHandler = null;
                });
                mPermissionHandler.handlePermissions();
            } else
                tabChanged(tabId);
        }

        /**
         * Records the new index in currentTab, clears the back stack and adds a new instance of
         * the tab's fragment class with its arguments to the container, under the tab tag. A new
         * fragment is created on every switch, so a tab does not keep its earlier screen.
         */
        private void tabChanged(String tabId) {
            TabInfo newTab = this.mTabs.get(tabId);
            System.out.println("currentTab= " + currentTab + "tab id:"
                    + tabId);
            currentTab = tabs.indexOf(tabId);
            System.out.println("currentTab= " + currentTab);
            clearBackStack();
            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
            if (newTab != null) {
                // Fragment.instantiate creates the fragment by class name through its public
                // no-argument constructor and attaches the stored args.
                newTab.fragment = Fragment.instantiate(mActivity, newTab.clss.getName(), newTab.args);
                ft.add(mContainerId, newTab.fragment, newTab.tag);
            }
            TabInfo oldTab = this.mLastTab;
            // The tab being left is remembered before mLastTab moves on to the new tab.
            this.mLastTab = newTab;
            ft.commit();

            if (oldTab != null && oldTab.fragment != null) {
                ft.remove(oldTab.fragment);
                oldTab.fragment = null;
            }

        }
    }

}
