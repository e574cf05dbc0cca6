/*
 * Runs the shop features on a phone with German resources. It searches the offers and opens a
 * product's profile with its zoom, gallery, practice and plant links. It also lists the stores
 * nearest to a fixed location and opens one store's map link. The JobTest helpers tap by visible
 * text, so most steps name the product or the label shown on screen.
 */
package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.GridView;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.R;
import de.fenlerel.piardino.gallery.GalleryActivity;
import de.fenlerel.webservice.model.MainPicture;

/** Offers and stores on a phone, from the app's start against the stub server. */
@Config(qualifiers = "de-rDE")
public class ShopJobsTest extends JobTest {
	@Test
	public void offersFilterAndProductProfile() throws Exception {
		tap("Offers");
		shows("Rosendünger 1 kg", "Kräutererde 20 l");
		assertFalse(texts().contains(string(R.string.NoResults)));
		((EditText) app.main().findViewById(R.id.searchfield)).setText("Rosen");
		// The search filters as it is typed; settling lets the filtered list replace the full one.
		app.settle();
		shows("Rosendünger 1 kg", "Rosenschere");
		// The shown texts are the failure message, so a wrong list can be read from it.
		assertFalse(texts().toString(), texts().contains("Kräutererde 20 l"));

		tap("Rosendünger 1 kg");
		assertTrue(html().contains("Für kräftige Triebe"));
		app.main().findViewById(R.id.zoom).performClick();
		Intent zoom = shadowOf(app.main()).getNextStartedActivity();
		// The zoom intent carries the product's main picture, whose title is the product name.
		assertEquals("Rosendünger 1 kg", ((MainPicture) zoom.getSerializableExtra("MAIN_PICTURE")).getTitle());
		tap("Further information");
		shows("NPK", "7-4-9");
		back();
		tap("Pictures");
		GridView pictures = app.main().findViewById(R.id.pictures);
		// Position 0 opens the gallery with the product's single picture in PICTURE_ITEMS.
		pictures.performItemClick(null, 0, 0);
		Intent gallery = shadowOf(app.main()).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(1, ((List<?>) gallery.getSerializableExtra("PICTURE_ITEMS")).size());
		back();
		tap("Garden practice");
		shows("Rosen richtig schneiden");
		back();
		tap("Suitable plants");
		shows("Edelrose 'Gloria Dei'");
	}

	@Test
	public void nearestStoresAndMapLink() throws Exception {
		// The last known GPS fix is set in Berlin and location permission is granted, so the
		// stores can be ordered by distance and Berlin-Mitte comes before München-Riem.
		Location here = new Location("gps");
		here.setLatitude(52.5);
		here.setLongitude(13.4);
		shadowOf((LocationManager) app.main().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", here);
		shadowOf(app.main().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		tap(string(R.string.stores));
		List<String> shown = texts();
		assertTrue(shown.toString(), shown.indexOf("Gartencenter Berlin-Mitte") < shown.indexOf("Gartencenter München-Riem"));

		tap("Gartencenter Berlin-Mitte");
		shows("Gartenstraße 5", "0307654321", "Mo-Sa 9-20 Uhr");
		tap(string(R.string.show_map));
		// The geo URI puts the store's coordinates at zoom 10, with the store name as the label.
		assertEquals("geo:52.531,13.396?z=10&q=52.531,13.396(Gartencenter Berlin-Mitte)",
				shadowOf(app.main()).getNextStartedActivity().getData().toString());
	}
}
