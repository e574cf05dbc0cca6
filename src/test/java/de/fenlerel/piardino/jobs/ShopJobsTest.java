package de.fenlerel.piardino.jobs;

import static de.fenlerel.piardino.jobs.Screen.*;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.piardino.gallery.GalleryActivity;
import de.fenlerel.webservice.model.MainPicture;

/** J11 offers and J19 stores on a phone, from the app's start against the stub server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE", shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class ShopJobsTest {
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

	@Test
	public void offersFilterAndProductProfile() throws Exception {
		tap(app, "Offers");
		shows(app, "Rosendünger 1 kg", "Kräutererde 20 l");
		assertFalse(texts(app).contains(app.main().getString(R.string.NoResults)));
		((EditText) app.main().findViewById(R.id.searchfield)).setText("Rosen");
		app.settle();
		shows(app, "Rosendünger 1 kg", "Rosenschere");
		assertFalse(texts(app).toString(), texts(app).contains("Kräutererde 20 l"));

		tap(app, "Rosendünger 1 kg");
		assertTrue(html(app).contains("Für kräftige Triebe"));
		app.main().findViewById(R.id.zoom).performClick();
		Intent zoom = shadowOf(app.main()).getNextStartedActivity();
		assertEquals("Rosendünger 1 kg", ((MainPicture) zoom.getSerializableExtra("MAIN_PICTURE")).getTitle());
		tap(app, "Further information");
		shows(app, "NPK", "7-4-9");
		app.main().onBackPressed();
		app.settle();
		tap(app, "Pictures");
		GridView pictures = app.main().findViewById(R.id.pictures);
		pictures.performItemClick(null, 0, 0);
		Intent gallery = shadowOf(app.main()).getNextStartedActivity();
		assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(1, ((List<?>) gallery.getSerializableExtra("PICTURE_ITEMS")).size());
		app.main().onBackPressed();
		app.settle();
		tap(app, "Garden practice");
		shows(app, "Rosen richtig schneiden");
		app.main().onBackPressed();
		app.settle();
		tap(app, "Suitable plants");
		shows(app, "Edelrose 'Gloria Dei'");
	}

	@Test
	public void nearestStoresAndMapLink() throws Exception {
		Location here = new Location("gps");
		here.setLatitude(52.5);
		here.setLongitude(13.4);
		shadowOf((LocationManager) app.main().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", here);
		shadowOf(app.main().getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		tap(app, app.main().getString(R.string.stores));
		List<String> shown = texts(app);
		assertTrue(shown.toString(), shown.indexOf("Gartencenter Berlin-Mitte") < shown.indexOf("Gartencenter München-Riem"));

		tap(app, "Gartencenter Berlin-Mitte");
		shows(app, "Gartenstraße 5", "0307654321", "Mo-Sa 9-20 Uhr");
		tap(app, app.main().getString(R.string.show_map));
		assertEquals("geo:52.531,13.396?z=10&q=52.531,13.396(Gartencenter Berlin-Mitte)",
				shadowOf(app.main()).getNextStartedActivity().getData().toString());
	}
}
