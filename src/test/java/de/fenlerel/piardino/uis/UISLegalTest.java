/*
 * Starts the stub server on the sample data and points the web service's static URL at it. It then
 * opens the tablet home and uses the header's info button to reach the privacy notice. The test
 * checks that the popup offers exactly imprint and privacy notice, and that the screen opened for
 * the notice shows the German contact strings.
 */
package de.fenlerel.piardino.uis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.webservice.stub.StubServer;

/**
 * Tablet home: the info button in the header offers imprint and privacy notice; each opens the
 * info screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land", shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class UISLegalTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = new StubServer();
		server.start(0, new File("stubs/server/sample-data.xml"));
		// MainActivity's service calls go to whatever this static URL holds, so it is set before
		// the activity is built.
		de.fenlerel.webservice.config.Config.URL = server.getUrl();
	}

	@After
	public void stopServer() {
		// Each test starts its own server in startServer and stops it here.
		server.stop();
	}

	@Test
	public void infoButtonOpensImprintAndPrivacyNotice() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Idling the main looper runs the work posted while the activity started, before the
		// header is used.
		shadowOf(Looper.getMainLooper()).idle();
		// the header (id 77) holds the info button first
		((ViewGroup) activity.findViewById(77)).getChildAt(0).performClick();

		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		Menu menu = popup.getMenu();
		// Exactly two entries: index 0 imprint, index 1 privacy notice.
		assertEquals(2, menu.size());
		assertEquals(activity.getString(R.string.imprint), menu.getItem(0).getTitle().toString());
		assertEquals(activity.getString(R.string.privacy_notice), menu.getItem(1).getTitle().toString());
		// This triggers the privacy notice entry as a tap would; the email view then proves the
		// info screen is shown.
		menu.performIdentifierAction(menu.getItem(1).getItemId(), 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(activity.findViewById(R.id.email));
		// the contact texts are those of the current country (DE), not of the device's language
		Configuration de = new Configuration(activity.getResources().getConfiguration());
		// The expected strings come from the resources with the locale set to de-DE, whatever the
		// device's own locale is.
		de.setLocale(new Locale("de", "DE"));
		Context country = activity.createConfigurationContext(de);
		assertEquals(country.getString(R.string.contact_companyname),
				((TextView) activity.findViewById(R.id.company)).getText().toString());
		assertEquals(country.getString(R.string.contact_street),
				((TextView) activity.findViewById(R.id.street_and_number)).getText().toString());
		assertEquals(country.getString(R.string.contact_postalcode_and_city),
				((TextView) activity.findViewById(R.id.postalcode_and_city)).getText().toString());
		assertEquals(country.getString(R.string.registration),
				((TextView) activity.findViewById(R.id.registration)).getText().toString());
	}
}
