/*
 * Opens the plant profile's cross references, the news reader and leaflet, the monthly garden tips
 * and a garden world with its picture zoom, using JobTest's helpers. Each test taps texts that are
 * shown and checks the texts or the web view HTML that follow. Activities that the app starts are
 * not launched: the test reads the started intent and builds or answers that screen itself.
 */
package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.provider.CountrySettings;
import de.fenlerel.piardino.gallery.ZommableImageActivity;

/**
 * Cross references, the article reader, news, seasonal garden tips and garden worlds
 * on a phone, from the app's start against the stub server.
 */
@Config(qualifiers = "de-rDE")
public class ArticleJobsTest extends JobTest {
	@Test
	public void plantCrossReferencesOpenTheirLists() {
		app.main().showPlantprofileFragment(1);
		app.settle();
		// Each pair holds a row label on the plant profile and a text that its list must then
		// show.
		String[][] refs = { { "Garden practice", "Rosen richtig schneiden" }, { "Plant doctor reports", "Sternrußtau" },
				{ "Recipes", "Lavendel-Limonade" }, { "Videos", "Rosen schneiden" }, { "Suitable products", "Rosendünger 1 kg" } };
		for (String[] ref : refs) {
			tap(ref[0]);
			shows(ref[1]);
			// Returns to the profile, so the next row label can be tapped.
			back();
		}
	}

	@Test
	public void gardenPracticeRowOpensItsArticleAfterACountryChange() {
		app.main().showPlantprofileFragment(1);
		app.settle();
		tap("Garden practice");
		// Changes the country while the garden practice list is shown. The pause and resume then
		// let the screen come back under the new country before its row is tapped.
		CountrySettings.setCountry(app.main(), "AT");
		app.mainController.pause().resume();
		app.settle();
		tap("Rosen richtig schneiden");
		assertTrue(html().contains("Eine scharfe Bypass-Schere verwenden."));
	}

	@Test
	public void newsRowsOpenTheReaderOrTheLeaflet() {
		tap(string(R.string.news));
		tap("Gartentipps im März");
		assertTrue(html().contains("Tomaten jetzt auf der Fensterbank vorziehen."));
		back(); // back on the news tab leads home
		tap(string(R.string.news));
		tap("Frühjahrsprospekt");
		// The leaflet is not shown in the app: the test takes the started intent, whose data is
		// the file address on the stub server.
		Intent view = shadowOf(app.main()).getNextStartedActivity();
		assertEquals(file("/Files/Leaflet/?id=1"), view.getData().toString());
	}

	@Test
	public void monthSpinnerLoadsThatMonthsTipsAndTheReaderShowsThem() {
		tap(string(R.string.guide));
		tap(string(R.string.garden_tips));
		Spinner month = app.main().findViewById(R.id.monthSpinner);
		// Selects position 5 first and then position 2, so the second check proves that each new
		// month reloads the list.
		month.setSelection(5);
		app.settle();
		shows("Ein mediterranes Kräuterbeet");
		month.setSelection(2);
		app.settle();
		shows("Gartentipps im März");
		tap("Gartentipps im März");
		String html = html();
		assertTrue(html, html.contains("<h3>Aussaat</h3>") && html.contains("Rosen schneiden, wenn die Forsythien blühen."));
	}

	@Test
	public void gardenWorldsListAndDetailWithIncludedPlants() {
		tap(string(R.string.guide));
		tap(string(R.string.gardenworlds));
		tap("Rosen richtig schneiden");
		assertTrue(html().contains("Eine scharfe Bypass-Schere verwenden."));

		app.main().showGardenworld(1, "Rosengarten");
		app.settle();
		assertTrue(html().contains("Lavendel als Einfassung vor die Rosen setzen."));
		((LinearLayout) app.main().findViewById(R.id.picture_layout)).getChildAt(0).performClick();
		// The picture starts the zoom screen for a result. The test builds that activity itself
		// from the captured intent, since the started activity is not run.
		Intent request = shadowOf(app.main()).getNextStartedActivityForResult().intent;
		ActivityController<ZommableImageActivity> zoom = Robolectric.buildActivity(ZommableImageActivity.class, request).setup();
		assertEquals("Rosenbeet mit Lavendel", ((android.widget.TextView) zoom.get().findViewById(R.id.label)).getText().toString());
		// The included plants menu item finishes the zoom screen. Its result code and intent are
		// then handed to the main activity by hand.
		shadowOf(zoom.get()).clickMenuItem(R.id.included_plants);
		assertTrue(zoom.get().isFinishing());
		shadowOf(app.main()).receiveResult(request, shadowOf(zoom.get()).getResultCode(), shadowOf(zoom.get()).getResultIntent());
		app.mainController.pause().resume();
		app.settle();
		// The garden world's included plants are now listed, and one of them opens its profile.
		tap("Buchsbaum");
		shows("Buxus sempervirens");
	}
}
