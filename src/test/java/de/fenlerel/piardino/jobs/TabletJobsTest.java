package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.profile.ViewMenuContentReferences;
import de.fenlerel.piardino.tablet.MetroItemShowAll;
import de.fenlerel.piardino.tablet.MetroLayoutDynamic;

/**
 * The tablet's own screens: cross references inline in ViewMenuContentReferences, the reader
 * with its references, the video category rows; from the app's start against the stub server.
 */
@Config(qualifiers = "de-rDE-xlarge-land")
public class TabletJobsTest extends JobTest {
	/** Waits for the shown references to hold the texts. */
	private void references(String... shown) {
		assertTrue(app.idleUntil(() -> {
			View refs = AppStart.find(root(), ViewMenuContentReferences.class, v -> true);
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
		tap("Lavendel-Limonade");
		shows("Lavendelblüten", "2 EL");
	}

	@Test
	public void readerShowsParagraphsWithReferences() {
		tap("Gartentipps im März");
		references("Recipes", "Tomatensalat mit Salbei");
		assertTrue(html().contains("Tomaten jetzt auf der Fensterbank vorziehen."));
	}

	@Test
	public void gardenTipsRowShowsThisMonthsTips() throws Exception {
		// the winter tip dated in this month, the March tip in the next one
		int month = LocalDate.now().getMonthValue();
		String data = new String(Files.readAllBytes(AppStart.SAMPLE_DATA.toPath()), StandardCharsets.UTF_8)
				.replace("date=\"2026-11-01\"", String.format("date=\"2026-%02d-01\"", month))
				.replace("date=\"2026-03-01\"", String.format("date=\"2026-%02d-01\"", month % 12 + 1));
		File file = File.createTempFile("data", ".xml");
		file.deleteOnExit();
		Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
		// as a new install: the first start's cached answers are dropped
		for (File f : new File(app.main().getCacheDir(), "thumbnails").listFiles())
			f.delete();
		app.stop();
		app = AppStart.start(file);
		List<?>[] row = new List<?>[1];
		assertTrue(app.idleUntil(() -> {
			MetroLayoutDynamic<?> r = AppStart.find(root(), MetroLayoutDynamic.class,
					v -> AppStart.texts(v).contains(string(R.string.garden_tips)));
			return r != null && (row[0] = AppStart.texts(r)).contains("Winterschutz für Rosen");
		}, AppStart.TIMEOUT));
		assertFalse(row[0].contains("Gartentipps im März"));
	}

	@Test
	public void videoCategoryRowsOpenTheCategorysVideos() {
		showAll(root(), "Videos");
		shows("Pflanzen", "Lavendel pflanzen", "Gartenpraxis", "Tomaten aufbinden");
		showAll(root(), "Gartenpraxis");
		shows("Rosen schneiden", "Tomaten aufbinden");
		assertTrue(!texts().contains("Lavendel pflanzen"));
	}

	@Test
	public void homeTilesAndRowsOpenOffersRecipesLeafletsStoresAndArticles() {
		shadowOf(app.main().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		String[][] tiles = { { "Offers", "Rosenschere" }, { "Recipes", "Tomatensalat mit Salbei" },
				{ "Leaflets", "Frühjahrsprospekt" }, { "Stores", "Gartencenter Berlin-Mitte" } };
		for (String[] tile : tiles) {
			tap(tile[0]);
			shows(tile[1]);
			back();
		}
		tap("Frühjahrsprospekt");
		assertTrue(shadowOf(app.main()).getNextStartedActivity().getData().toString().endsWith("/Files/Leaflet/?id=1"));
		tap("Rosen richtig schneiden");
		assertTrue(html().contains("Eine scharfe Bypass-Schere verwenden."));
	}
}
