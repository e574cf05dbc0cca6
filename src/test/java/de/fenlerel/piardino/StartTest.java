/*
 * Robolectric tests of the app start, driven through AppStart against the stub server. They cover
 * the storage permission dialog, the login cookie and the cache warm-up, an alarm set again on the
 * next start, the phone and tablet home screens, and a start without network. Each test stores its
 * AppStart in app, and @After stops that app's server.
 */
package de.fenlerel.piardino;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TabWidget;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import de.brilaro.jkvc.Session;
import de.brilaro.jkvc.SessionManager;
import de.fenlerel.piardino.fragments.contents.HomeContentFragment;
import de.fenlerel.piardino.fragments.contents.HomeContentFragmentTablet;
import de.fenlerel.piardino.provider.CountrySettings;
import de.fenlerel.piardino.provider.MyPlantsHandler;
import de.fenlerel.piardino.provider.NotificationService;
import de.fenlerel.piardino.tablet.MetroItemMenu;
import de.fenlerel.piardino.tablet.MetroItemVideoOfDay;
import de.fenlerel.piardino.ViewActionBarMenu;
import de.fenlerel.webservice.Webservice;
import de.fenlerel.webservice.config.Config;
import de.fenlerel.webservice.model.Video;

/** The start: from SplashScreenActivity to the home screen, against the stub server. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class StartTest {
	// The last AppStart a test started, or null; the alarm test replaces it after stopping the
	// first one itself.
	private AppStart app;

	@After
	public void stop() {
		// Null when a test failed before starting anything.
		if (app != null)
			app.stop();
	}

	@Test
	public void splashAsksForStorageLogsInWarmsUpAndOpensMain() throws Exception {
		// launch stops at the splash while the permission info dialog is showing, so the dialog's
		// message can be checked before grantStorage answers it.
		app = AppStart.launch(AppStart.SAMPLE_DATA);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(info).getMessage().toString().contains(app.splash.get().getString(R.string.permission_storage)));
		app.grantStorage();
		// The first permission of the request must be WRITE_EXTERNAL_STORAGE.
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				shadowOf(app.splash.get()).getLastRequestedPermission().requestedPermissions[0]);

		MainActivity main = app.openMain();
		// errMsg stays null when the start against the server succeeds.
		assertNull(MainActivity.errMsg);
		// A stored Cookie in the WEBSERVICE preferences shows that the login succeeded.
		assertNotNull(main.getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE).getString("Cookie", null));
		// The session opens the disk cache that AppStart.freshProcess registered under this alias
		// for the current application.
		Session cache = SessionManager.createSession(ApplicationPiardino.CACHE_ALIAS);
		// The cached video of the day must be the one the stub server picks for today.
		assertEquals(videoOfTheDay(), ((Video) cache.get(CACHE_KEY.VIDEO_DAY).getObject("object")).getTitle());
		assertNotNull(cache.get(CACHE_KEY.TIME));
		assertNotNull(cache.get(CACHE_KEY.PLANTS)); // else every later call fetches all containers again
	}

	@Test
	public void splashSetsTheAlarmForAPlantStoredWithItsReminderOn() throws Exception {
		// a first run stores plant 1 with its water reminder on, as the profile's my-plants button does
		app = AppStart.start();
		// The first run's MainActivity stays in use below, also to reach the AlarmManager after
		// the server has stopped.
		MainActivity main = app.main();
		Webservice ws = main.getWebservice();
		// Logs in before fetching plant 1's profile from the web service.
		ws.loginEx("Piardino", CountrySettings.getLanguage(), CountrySettings.getCountry());
		MyPlantsHandler plants = MyPlantsHandler.getInstance(main);
		plants.serialize(ws.getPlantProfileGeneral(1), "1");
		plants.addWaterReminder(1);
		// settle lets background work end before the server stops.
		app.settle();
		app.stop();
		// All alarms from the first run are cancelled, so any alarm found after the second start
		// was set by that start.
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms())
			alarms.cancel(alarm.operation);

		// the next start sets the reminder's alarm again
		app = AppStart.start();
		app.settle();
		// Only the next scheduled alarm is checked; its PendingIntent must target
		// NotificationService.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
		assertNotNull(alarm);
		assertEquals(NotificationService.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
	public void phoneReachesTheTabbedHomeWithTheServersPicture() throws Exception {
		// On a phone, the tab bar shows four tabs and the home content is HomeContentFragment.
		View decor = startHome("[Home, News, Scan, Stores]", HomeContentFragment.class);
		assertPictureShown(AppStart.find(decor, MetroItemMenu.class, m -> m.getId() == R.id.home_btn_plants));
	}

	@Test
	@org.robolectric.annotation.Config(qualifiers = "xlarge-land")
	public void tabletReachesTheTileHomeWithTheVideoOfTheDay() throws Exception {
		// On a tablet, the tab bar shows no texts and the tile home HomeContentFragmentTablet is
		// shown.
		View decor = startHome("[]", HomeContentFragmentTablet.class);
		assertNotNull(AppStart.find(decor, ViewActionBarMenu.class, m -> true));
		assertTrue(AppStart.texts(decor).contains("Garden tips for March"));
		MetroItemVideoOfDay video = AppStart.find(decor, MetroItemVideoOfDay.class, v -> true);
		// The tile must show exactly one text: the prefix and today's title.
		assertEquals("[Video of the day: " + videoOfTheDay() + "]", AppStart.texts(video).toString());
		assertPictureShown(video);
	}

	/** Starts the app, checks the tab bar's texts and the home content shown, returns the window's view. */
	private View startHome(String tabTexts, Class<?> content) throws Exception {
		// settle before reading views, so content from background loads is in place.
		app = AppStart.start();
		app.settle();
		View decor = app.main().getWindow().getDecorView();
		// texts renders as a list string, for example "[Home, News, Scan, Stores]".
		assertEquals(tabTexts, AppStart.texts(AppStart.find(decor, TabWidget.class, t -> true)).toString());
		assertTrue(AppStart.screen(app.main()).contains(content.getName()));
		return decor;
	}

	@Test
	public void withoutNetworkTheAppStartsAndTheNewsTabShowsTheConnectionDialog() throws Exception {
		// an offline device: no active network, and no host name resolves (.invalid never does)
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network plus a host under .invalid makes every request fail.
		shadowOf(cm).setActiveNetworkInfo(null);
		Config.URL = "http://piardino.invalid/service.svc";
		// With null, launch starts no server and leaves the Config.URL set just above unchanged.
		app = AppStart.launch(null);
		app.grantStorage();
		MainActivity main = app.openMain();
		// The failed login still reaches MainActivity, with errMsg set.
		assertNotNull(MainActivity.errMsg);
		app.settle();
		// Clicks the second tab, after settle has let the start finish.
		AppStart.find(main.getWindow().getDecorView(), TabWidget.class, t -> true).getChildTabViewAt(1).performClick();
		// The permission dialog answered earlier may still be the latest one, and it is no longer
		// showing, so the wait ends only once the new dialog is shown.
		assertTrue(app.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing(), AppStart.TIMEOUT));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.connection_error), shadowOf(dialog).getTitle().toString());
	}

	/** The tile's image view has the picture loaded from the server, no longer the placeholder. */
	private void assertPictureShown(View tile) {
		// The picture loads in the background, so the wait lasts until the image has a drawable;
		// the loading view must then be hidden.
		ImageViewBitmapDisplay display = AppStart.find(tile, ImageViewBitmapDisplay.class, d -> true);
		assertTrue(app.idleUntil(() -> display.mImage.getDrawable() != null, AppStart.TIMEOUT));
		assertFalse(display.mLoadImage.isShown());
	}

	/** The stub server's video of the day: the sample data's three videos in turn by day of the year. */
	private static String videoOfTheDay() {
		// The index is the day of the year mod 3: day 32 gives 32 % 3 = 2, "Tomaten aufbinden",
		// and day 1 gives 1, "Lavendel pflanzen".
		return new String[] { "Pruning roses", "Lavendel pflanzen", "Tomaten aufbinden" }[LocalDate.now().getDayOfYear() % 3];
	}
}
