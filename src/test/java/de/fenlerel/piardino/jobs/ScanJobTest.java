/*
 * Registers a fake zxing scanner with the package manager so that the scan tab has an activity to
 * start. It then hands four results back through scan(): a cancelled scan, an http URL that is not
 * a plant link, a bare number, and a plant link. scan() drains the start queues before delivering
 * each result. Because of this, later checks of started activities and toasts see only what that
 * one result caused.
 */
package de.fenlerel.piardino.jobs;

import static de.fenlerel.piardino.jobs.Screens.current;
import static de.fenlerel.piardino.jobs.Screens.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.piardino.fragments.PlantprofileFragment;

/**
 * The scan tab starts the zxing scanner; its result opens the linked plant, an http URL in the
 * browser, or tells "plant not found"; a cancelled scan changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class ScanJobTest {
	private AppStart app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void scanResultOpensPlantBrowserOrNotFound() throws Exception {
		app = AppStart.start();
		MainActivity main = app.main();
		// a scanner app is installed
		ResolveInfo scanner = new ResolveInfo();
		// The SCAN intent is resolved with CATEGORY_DEFAULT because startActivity adds that
		// category to implicit intents.
		scanner.activityInfo = new ActivityInfo();
		scanner.activityInfo.packageName = "com.google.zxing.client.android";
		scanner.activityInfo.name = "CaptureActivity";
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent("com.google.zxing.client.android.SCAN").addCategory(Intent.CATEGORY_DEFAULT), scanner);
		ShadowActivity shadow = shadowOf(main);

		// A cancelled scan with no data neither starts anything nor shows a toast.
		scan(main, Activity.RESULT_CANCELED, null);
		assertNull(shadow.getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());

		// A URL that is not a plant link is handed to the browser as an ACTION_VIEW intent.
		scan(main, Activity.RESULT_OK, "https://qr.example/nothing");
		Intent browser = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://qr.example/nothing", browser.getDataString());

		// A code that matches no plant shows the plant_not_found toast.
		scan(main, Activity.RESULT_OK, "4012345678901");
		assertEquals(main.getString(R.string.plant_not_found), ShadowToast.getTextOfLatestToast());

		// A plant link opens the profile; the trailing 1 ends up as the PLANT_ID argument.
		scan(main, Activity.RESULT_OK, "https://qr.example/plant/1");
		assertTrue(current(main) instanceof PlantprofileFragment);
		assertEquals(1L, current(main).getArguments().getLong("PLANT_ID"));
	}

	/** Opens the scan tab, checks the scanner was asked for, and hands its result back. */
	private void scan(MainActivity main, int resultCode, String contents) {
		// Switching to home first makes the scan tab a real change on every call, because
		// reselecting the current tab does nothing.
		tab(app, 0);
		tab(app, 2);
		ShadowActivity.IntentForResult request;
		// The loop skips earlier starts until it reaches the SCAN request; it ends with null if no
		// such request was made.
		while ((request = shadowOf(main).getNextStartedActivityForResult()) != null
				&& !"com.google.zxing.client.android.SCAN".equals(request.intent.getAction()))
			; // earlier starts of this run
		assertNotNull("the scanner is started", request);
		// Robolectric also records a start-for-result in the plain started list, so this drains
		// it.
		while (shadowOf(main).getNextStartedActivity() != null)
			; // the scanner's start, already taken above
		// Null contents send no data intent, as a cancelled scanner does.
		Intent data = contents == null ? null : new Intent().putExtra("SCAN_RESULT", contents);
		shadowOf(main).receiveResult(request.intent, resultCode, data);
		app.settle();
	}
}
