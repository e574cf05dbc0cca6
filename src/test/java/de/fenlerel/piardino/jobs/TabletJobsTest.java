package de.fenlerel.piardino.jobs;

import static de.fenlerel.piardino.jobs.Screen.*;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.piardino.fragments.profile.ViewMenuContentReferences;
import de.fenlerel.piardino.tablet.MetroItemShowAll;
import de.fenlerel.piardino.tablet.MetroLayoutDynamic;

/**
 * The tablet's own screens: J7 cross references inline in ViewMenuContentReferences, J8 the reader
 * with its references, J16 the video category rows; from the app's start against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE-xlarge-land", shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class TabletJobsTest {
	private AppStart app;

	@Before
	public void start() throws Exception {
		app = AppStart.start();
		app.settle();
	}

	@After
	public void stop() {
		app.stop();
	}

	/** Waits for the shown references to hold the texts. */
	private void references(String... shown) {
		assertTrue(app.idleUntil(() -> {
			View refs = AppStart.find(root(app), ViewMenuContentReferences.class, v -> true);
			return refs != null && AppStart.texts(refs).containsAll(List.of(shown));
		}, AppStart.TIMEOUT));
	}

	/** Taps "show all" of the shown row titled so. */
	private void showAll(View in, String title) {
		@SuppressWarnings("rawtypes")
		MetroLayoutDynamic row = AppStart.find(in, MetroLayoutDynamic.class, r -> AppStart.texts(r).contains(title));
		assertNotNull(title, row);
		AppStart.find(row, MetroItemShowAll.class, v -> true).performClick();
		app.settle();
	}

	@Test
	public void plantCrossReferencesRunInline() {
		app.main().showPlantprofileFragment(1);
		references("Garden practice", "Rosen richtig schneiden", "Plant doctor", "Sternrußtau", "Recipes",
				"Lavendel-Limonade", "Videos", "Rosen schneiden", "Suitable products", "Rosendünger 1 kg");
		// with this few items a row has no "show all"; its items open directly
		tap(app, "Lavendel-Limonade");
		shows(app, "Lavendelblüten", "2 EL");
	}

	@Test
	public void readerShowsParagraphsWithReferences() {
		tap(app, "Gartentipps im März");
		references("Recipes", "Tomatensalat mit Salbei");
		assertTrue(html(app).contains("Tomaten jetzt auf der Fensterbank vorziehen."));
	}

	@Test
	public void videoCategoryRowsOpenTheCategorysVideos() {
		showAll(root(app), "Videos");
		shows(app, "Pflanzen", "Lavendel pflanzen", "Gartenpraxis", "Tomaten aufbinden");
		showAll(root(app), "Gartenpraxis");
		shows(app, "Rosen schneiden", "Tomaten aufbinden");
		assertTrue(!texts(app).contains("Lavendel pflanzen"));
	}

	@Test
	public void homeTilesAndRowsOpenOffersRecipesLeafletsStoresAndArticles() {
		shadowOf(app.main().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		String[][] tiles = { { "Offers", "Rosenschere" }, { "Recipes", "Tomatensalat mit Salbei" },
				{ "Leaflets", "Frühjahrsprospekt" }, { "Stores", "Gartencenter Berlin-Mitte" } };
		for (String[] tile : tiles) {
			tap(app, tile[0]);
			shows(app, tile[1]);
			app.main().onBackPressed();
			app.settle();
		}
		tap(app, "Frühjahrsprospekt");
		assertTrue(shadowOf(app.main()).getNextStartedActivity().getData().toString().endsWith("/Files/Leaflet/?id=1"));
		tap(app, "Rosen richtig schneiden");
		assertTrue(html(app).contains("Eine scharfe Bypass-Schere verwenden."));
	}
}
