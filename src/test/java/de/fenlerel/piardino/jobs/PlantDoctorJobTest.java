/*
 * Walks the plant doctor from the guide hub on a German device: a text search for a pest, then the
 * assistant's section, plant and reports lists. The test then opens a report and follows its
 * product link to the product profile. Each screen is reached by clicking its button or list row
 * and settling. The current fragment and its lists are read with the Screens helpers.
 */
package de.fenlerel.piardino.jobs;

import static de.fenlerel.piardino.jobs.Screens.current;
import static de.fenlerel.piardino.jobs.Screens.list;
import static de.fenlerel.piardino.jobs.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.piardino.fragments.ProductprofileFragment;
import de.fenlerel.piardino.templates.IListItem;

/**
 * Plant doctor (German devices only): Guide, plant doctor, the text search; the assistant (section, plant,
 * reports) and a report whose product link opens the product profile.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-rDE", shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class PlantDoctorJobTest {
	private AppStart app;

	@After
	public void stop() {
		app.stop();
	}

	@Test
	public void textSearchAndAssistantFindReports_productLinkOpensProduct() throws Exception {
		app = AppStart.start();
		MainActivity main = app.main();
		// Guide, then plant doctor, then text search; each click is settled before the next button
		// is looked up.
		main.findViewById(R.id.home_btn_guide).performClick();
		app.settle();
		main.findViewById(R.id.btnPlantProtection).performClick();
		app.settle();
		main.findViewById(R.id.btnTextsearch).performClick();
		app.settle();
		((EditText) current(main).getView().findViewById(R.id.searchfield)).setText("Blattläuse");
		app.settle();
		// The first hit for "Blattläuse" is the report with the same title.
		assertEquals("Blattläuse", ((IListItem<?>) list(app, 1).getItemAtPosition(0)).getTitle());
		assertFalse(AppStart.texts(current(main).getView()).contains(main.getString(R.string.NoResults)));
		// Back to the plant doctor hub, where the assistant button is found.
		main.onBackPressed();
		app.settle();
		main.findViewById(R.id.btnAssistant).performClick();
		app.settle();

		tap(app, list(app, 2), 0); // sections: fungus, pests
		AdapterView<?> plants = list(app, 2); // fungus: rose, tomato
		tap(app, plants, 0);
		AdapterView<?> reports = list(app, 1);
		assertEquals("Sternrußtau", ((IListItem<?>) reports.getItemAtPosition(0)).getTitle());
		tap(app, reports, 0);
		WebView page = (WebView) current(main).getView().findViewById(R.id.htmlview);
		// The report's HTML links the product with id 1.
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("http://127.0.0.1/?id=1"));
		// Calls the web view client directly with the link, as a click on it would.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1/?id=1");
		app.settle();
		assertTrue(current(main) instanceof ProductprofileFragment);
		// The product id in the fragment's arguments comes from the id in the link.
		assertEquals(1L, current(main).getArguments().getLong("PRODUCT_ID"));
		// back through report, reports and plants to the sections
		for (int i = 0; i < 4; i++)
			main.onBackPressed();
		list(app, 2);
	}
}
