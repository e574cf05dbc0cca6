package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.Spinner;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.piardino.provider.CountrySettings;

/**
 * Preferences (tablet, the action bar's settings button): the country chosen in Preferences is stored, the
 * service is logged in again with it, and after a restart Preferences opens on it and keeps it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land", shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class PreferencesJobTest {
	private AppStart app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void chosenCountryIsUsedAndStillChosenAfterRestart() throws Exception {
		app = AppStart.start();
		Spinner countries = openPreferences(app.main());
		assertEquals(3, countries.getSelectedItemPosition()); // DE
		countries.setSelection(2); // AT
		app.settle();
		assertEquals("AT", CountrySettings.getCountry());
		// the session now serves Austria: the advice centre asked without a country is the Austrian one
		assertEquals("Gartenberatung Österreich", app.main().getWebservice().findCentreByCountryCode(null).getName());

		// restart: a new process knows only the stored file
		app.stop();
		Field idx = CountrySettings.class.getDeclaredField("countryIdx");
		idx.setAccessible(true);
		idx.setInt(null, 3);
		app = AppStart.launch(AppStart.SAMPLE_DATA); // storage already granted
		countries = openPreferences(app.openMain());
		app.settle();
		assertEquals(2, countries.getSelectedItemPosition());
		assertEquals("AT", CountrySettings.getCountry());
	}

	private Spinner openPreferences(MainActivity main) {
		ViewGroup menu = main.getActionBar().getCustomView().findViewById(112233);
		menu.getChildAt(menu.getChildCount() - 1).performClick();
		app.settle();
		return (Spinner) main.findViewById(R.id.languageSpinner);
	}
}
