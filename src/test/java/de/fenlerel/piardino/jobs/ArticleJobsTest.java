package de.fenlerel.piardino.jobs;

import static de.fenlerel.piardino.jobs.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.Spinner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.piardino.gallery.ZommableImageActivity;

/**
 * J7 cross references, J8 article reader, J12 news, J13 seasonal garden tips and J14 garden worlds
 * on a phone, from the app's start against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE", shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class ArticleJobsTest {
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

	private void back() {
		app.main().onBackPressed();
		app.settle();
	}

	@Test
	public void plantCrossReferencesOpenTheirLists() {
		app.main().showPlantprofileFragment(1);
		app.settle();
		String[][] refs = { { "Garden practice", "Rosen richtig schneiden" }, { "Plant doctor reports", "Sternrußtau" },
				{ "Recipes", "Lavendel-Limonade" }, { "Videos", "Rosen schneiden" }, { "Suitable products", "Rosendünger 1 kg" } };
		for (String[] ref : refs) {
			tap(app, ref[0]);
			shows(app, ref[1]);
			back();
		}
	}

	@Test
	public void newsRowsOpenTheReaderOrTheLeaflet() {
		tap(app, app.main().getString(R.string.news));
		tap(app, "Gartentipps im März");
		assertTrue(html(app).contains("Tomaten jetzt auf der Fensterbank vorziehen."));
		back(); // back on the news tab leads home
		tap(app, app.main().getString(R.string.news));
		tap(app, "Frühjahrsprospekt");
		Intent view = shadowOf(app.main()).getNextStartedActivity();
		assertEquals(app.server.getUrl().replace("/service.svc", "") + "/Files/Leaflet/?id=1", view.getData().toString());
	}

	@Test
	public void monthSpinnerLoadsThatMonthsTipsAndTheReaderShowsThem() {
		tap(app, app.main().getString(R.string.guide));
		tap(app, app.main().getString(R.string.garden_tips));
		Spinner month = app.main().findViewById(R.id.monthSpinner);
		month.setSelection(5);
		app.settle();
		shows(app, "Ein mediterranes Kräuterbeet");
		month.setSelection(2);
		app.settle();
		shows(app, "Gartentipps im März");
		tap(app, "Gartentipps im März");
		String html = html(app);
		assertTrue(html, html.contains("<h3>Aussaat</h3>") && html.contains("Rosen schneiden, wenn die Forsythien blühen."));
	}

	@Test
	public void gardenWorldsListAndDetailWithIncludedPlants() {
		tap(app, app.main().getString(R.string.guide));
		tap(app, app.main().getString(R.string.gardenworlds));
		tap(app, "Rosen richtig schneiden");
		assertTrue(html(app).contains("Eine scharfe Bypass-Schere verwenden."));

		app.main().showGardenworld(1, "Rosengarten");
		app.settle();
		assertTrue(html(app).contains("Lavendel als Einfassung vor die Rosen setzen."));
		((LinearLayout) app.main().findViewById(R.id.picture_layout)).getChildAt(0).performClick();
		Intent request = shadowOf(app.main()).getNextStartedActivityForResult().intent;
		ActivityController<ZommableImageActivity> zoom = Robolectric.buildActivity(ZommableImageActivity.class, request).setup();
		assertEquals("Rosenbeet mit Lavendel", ((android.widget.TextView) zoom.get().findViewById(R.id.label)).getText().toString());
		shadowOf(zoom.get()).clickMenuItem(R.id.included_plants);
		assertTrue(zoom.get().isFinishing());
		shadowOf(app.main()).receiveResult(request, shadowOf(zoom.get()).getResultCode(), shadowOf(zoom.get()).getResultIntent());
		app.mainController.pause().resume();
		app.settle();
		tap(app, "Buchsbaum");
		shows(app, "Buxus sempervirens");
	}
}
