/*
 * Opens the entertainment hub before each test, after JobTest's own setup has started the app, and
 * then drives the videos, recipes and leaflets screens by their shown texts. It checks video
 * category filtering and text search, the preview's play intent, recipe search with ingredients,
 * and the leaflets of the current country.
 */
package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.R;

/** Videos, recipes and leaflets on a phone, from the app's start against the stub server. */
@Config(qualifiers = "de-rDE")
public class MediaJobsTest extends JobTest {
	@Before
	public void openEntertainment() {
		// JUnit runs the superclass's @Before first, so the app has already started and settled
		// here.
		tap(string(R.string.entertainment));
	}

	@Test
	public void videoCategoryOpensItsVideosAndPreviewPlays() {
		tap(string(R.string.videos));
		// The category must appear exactly once in the category list.
		assertEquals(1, Collections.frequency(texts(), "Gartenpraxis"));
		// the category's own videos, not the media of a plant with its id
		tap("Gartenpraxis");
		shows("Rosen schneiden", "Tomaten aufbinden");
		// A video that is not in this category must not be listed.
		assertFalse(texts().contains("Lavendel pflanzen"));

		tap("Tomaten aufbinden");
		shows("4:00", "Mit Spiralstäben und Schnur.");
		// Playing starts an external view of the video file on the stub server, with type
		// video/mp4.
		app.main().findViewById(R.id.video_preview_pictureitem).performClick();
		Intent play = shadowOf(app.main()).getNextStartedActivity();
		assertEquals("video/mp4", play.getType());
		assertEquals(file("/Files/Video/?id=3"), play.getData().toString());
		// Back from the preview must return to the category's video list, not to the categories.
		back();
		shows("Rosen schneiden", "Tomaten aufbinden");
	}

	@Test
	public void videoSearchOpensThePreview() {
		tap(string(R.string.videos));
		EditText search = app.main().findViewById(R.id.searchfield);
		search.setText("Kaktus");
		app.settle();
		// A search with no match shows the "no results" text.
		shows(string(R.string.NoResults));
		// clearing the search shows the categories again
		search.setText("");
		app.settle();
		shows("Gartenpraxis");
		assertFalse(texts().contains(string(R.string.NoResults)));
		((EditText) app.main().findViewById(R.id.searchfield)).setText("Lavendel");
		app.settle();
		// While a search text is set, the categories are hidden and only matching videos are
		// listed.
		assertFalse(texts().contains("Gartenpraxis"));
		tap("Lavendel pflanzen");
		shows("2:00", "Standort, Boden und Pflanzabstand.");
	}

	@Test
	public void recipeSearchAndIngredients() {
		tap(string(R.string.recipes));
		shows("Lavendel-Limonade", "Tomatensalat mit Salbei");
		((EditText) app.main().findViewById(R.id.searchfield)).setText("Salbei");
		app.settle();
		// The search keeps only recipes that match "Salbei".
		assertFalse(texts().contains("Lavendel-Limonade"));
		tap("Tomatensalat mit Salbei");
		// Amounts and ingredient names are separate texts, so each one is checked alone.
		shows("500 g", "Tomaten", "6", "Salbeiblätter", "3 EL", "Olivenöl");
	}

	@Test
	@Config(qualifiers = "de-rAT")
	public void theCountrysLeafletsAndARowOpensItsDownload() {
		tap(string(R.string.leaflets));
		shows("Frühjahrsprospekt");
		// The Austrian leaflet, like the news one, opens as a view intent on its file address.
		tap("Herbstprospekt Österreich");
		Intent view = shadowOf(app.main()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(file("/Files/Leaflet/?id=3"), view.getData().toString());
	}
}
