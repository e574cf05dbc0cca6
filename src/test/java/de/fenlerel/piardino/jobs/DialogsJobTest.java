/*
 * Covers the dialogs that explain a permission before the system is asked for it, and the dialog
 * shown when a screen loads without a network. Each test starts the app itself, because one needs
 * the splash screen and the other the main screen. The permission request is answered by the test,
 * as no system prompt appears. The offline test recreates the main activity to check that the
 * dialog comes back.
 */
package de.fenlerel.piardino.jobs;

import static de.fenlerel.piardino.jobs.Screens.current;
import static de.fenlerel.piardino.jobs.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.provider.Settings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.piardino.fragments.StoresFragment;

/**
 * The explanation shown before each permission prompt (storage at the start, location for the
 * stores), and the connection-lost dialog when a screen loads with no network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class DialogsJobTest {
	private AppStart app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void permissionIsExplainedBeforeItIsAsked() throws Exception {
		// Starts at the splash screen with the sample data, so the storage explanation shows
		// before the main activity exists.
		app = AppStart.launch(AppStart.SAMPLE_DATA);
		assertTrue(message().contains(app.splash.get().getString(R.string.permission_storage)));
		app.grantStorage();
		MainActivity main = app.openMain();

		tab(app, 3); // stores
		assertTrue(message().contains(main.getString(R.string.permission_location)));
		// Only the positive button leads on to the permission request.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.idle();
		ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
		assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
		// The test answers the request itself as granted; after that, the stores screen has to
		// open.
		main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
				new int[] { PackageManager.PERMISSION_GRANTED });
		app.settle();
		assertTrue(current(main) instanceof StoresFragment);
	}

	@Test
	public void lostConnectionOffersTheNetworkSettings() throws Exception {
		app = AppStart.start();
		MainActivity main = app.main();
		// offline: no active network, and the service's host can't be resolved
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// A host under the reserved .invalid top-level domain never resolves, so the load fails
		// even past the connectivity check.
		de.fenlerel.webservice.config.Config.URL = "http://piardino.invalid/service.svc";
		tab(app, 1); // news
		app.settle();

		AlertDialog lost = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.no_internet_message), shadowOf(lost).getMessage().toString());
		// the activity goes with the dialog still open: the next main activity tells of it again
		Intent start = main.getIntent();
		// Destroys the activity while the dialog is open. The new controller is stored in app, so
		// app.main() returns the rebuilt activity from now on.
		app.mainController.pause().stop().destroy();
		app.mainController = Robolectric.buildActivity(MainActivity.class, start).setup();
		main = app.main();
		tab(app, 1);
		app.settle();
		// Arguments are evaluated left to right, so the first one is the old dialog and lost then
		// holds the newest. The assert proves that a new dialog was shown.
		assertNotSame(lost, lost = ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(main.getString(R.string.no_internet_message), message());
		lost.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.idle();
		// Its positive button starts the wireless settings screen.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}

	private static String message() {
		// Reads the message of the most recent alert dialog, whichever screen showed it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
