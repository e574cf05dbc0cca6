package de.fenlerel.piardino.jobs;

import static de.fenlerel.piardino.jobs.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;

/** J16 videos, J17 recipes and J18 leaflets on a phone, from the app's start against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE", shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class MediaJobsTest {
	private AppStart app;

	@Before
	public void start() throws Exception {
		app = AppStart.start();
		app.settle();
		tap(app, app.main().getString(R.string.entertainment));
	}

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void videoCategoryOpensItsVideosAndPreviewPlays() {
		tap(app, app.main().getString(R.string.videos));
		assertEquals(1, Collections.frequency(texts(app), "Gartenpraxis"));
		// issue 14 item 2: the category's own videos, not the media of a plant with its id
		tap(app, "Gartenpraxis");
		shows(app, "Rosen schneiden", "Tomaten aufbinden");
		assertFalse(texts(app).contains("Lavendel pflanzen"));

		tap(app, "Tomaten aufbinden");
		shows(app, "4:00", "Mit Spiralstäben und Schnur.");
		app.main().findViewById(R.id.video_preview_pictureitem).performClick();
		Intent play = shadowOf(app.main()).getNextStartedActivity();
		assertEquals("video/mp4", play.getType());
		assertEquals(app.server.getUrl().replace("/service.svc", "") + "/Files/Video/?id=3", play.getData().toString());
		app.main().onBackPressed();
		app.settle();
		shows(app, "Rosen schneiden", "Tomaten aufbinden");
	}

	@Test
	public void videoSearchOpensThePreview() {
		tap(app, app.main().getString(R.string.videos));
		((EditText) app.main().findViewById(R.id.searchfield)).setText("Lavendel");
		app.settle();
		assertFalse(texts(app).contains("Gartenpraxis"));
		tap(app, "Lavendel pflanzen");
		shows(app, "2:00", "Standort, Boden und Pflanzabstand.");
	}

	@Test
	public void recipeSearchAndIngredients() {
		tap(app, app.main().getString(R.string.recipes));
		shows(app, "Lavendel-Limonade", "Tomatensalat mit Salbei");
		((EditText) app.main().findViewById(R.id.searchfield)).setText("Salbei");
		app.settle();
		assertFalse(texts(app).contains("Lavendel-Limonade"));
		tap(app, "Tomatensalat mit Salbei");
		shows(app, "500 g", "Tomaten", "6", "Salbeiblätter", "3 EL", "Olivenöl");
	}

	@Test
	@Config(qualifiers = "de-rAT")
	public void theCountrysLeafletsAndARowOpensItsDownload() {
		tap(app, app.main().getString(R.string.leaflets));
		shows(app, "Frühjahrsprospekt");
		tap(app, "Herbstprospekt Österreich");
		Intent view = shadowOf(app.main()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(app.server.getUrl().replace("/service.svc", "") + "/Files/Leaflet/?id=3", view.getData().toString());
	}
}
