/*
 * Fetches plant profile 2 once, calls app.stop(), then asks the same Webservice instance again.
 * Both answers must carry the same description and key value, so the second answer can only come
 * from what the first call left behind.
 */
package de.fenlerel.webservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.webservice.model.PlantProfileGeneral;

/**
 * The one-day cache of server answers: an answer that Webservice stored in the jkvc "cache" is
 * served again when the server is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class WebserviceCacheTest {

	@Test
	public void cachedAnswerIsServedWithTheServerStopped() throws Exception {
		AppStart app = AppStart.start();
		MainActivity main = app.main();
		Webservice ws = new Webservice(main.getSharedPreferences("WEBSERVICE", Context.MODE_PRIVATE),
				MainActivity.getWebserviceConfig(), main);
		PlantProfileGeneral first = ws.getPlantProfileGeneral(2);
		// Requiring a description first keeps the later equality checks from passing on two null
		// answers.
		assertNotNull(first.getDescription());
		app.stop();

		// The same ws instance is reused, so the second call sees the shared preferences and
		// config given to it above.
		PlantProfileGeneral again = ws.getPlantProfileGeneral(2);
		assertEquals(first.getDescription(), again.getDescription());
		assertEquals(first.getKeyValue(), again.getKeyValue());
	}
}
