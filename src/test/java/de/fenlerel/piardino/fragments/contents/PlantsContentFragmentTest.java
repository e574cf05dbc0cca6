package de.fenlerel.piardino.fragments.contents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.widget.GridView;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.piardino.fragments.contents.listitem.PlantSearchItemListItem;
import de.fenlerel.webservice.model.ArticleSearchCondidtion;
import de.fenlerel.webservice.stub.StubServer;

/**
 * The paged plant search list (AbstractPaginatedListViewAbsFragment) against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class PlantsContentFragmentTest {
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		// 40 roses: two pages of 20
		StringBuilder data = new StringBuilder("<data defaultLanguage=\"de\" defaultCountry=\"DE\">");
		for (int i = 1; i <= 40; i++)
			data.append("<plant ID=\"").append(i).append("\" pic=\"").append(100 + i).append("\"><NameBotanic>Rosa ")
					.append(i).append("</NameBotanic><NameTranslation>Rose ").append(i).append("</NameTranslation></plant>");
		data.append("</data>");
		server = new StubServer();
		server.start(0, new ByteArrayInputStream(data.toString().getBytes(StandardCharsets.UTF_8)));
		de.fenlerel.webservice.config.Config.URL = server.getUrl();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void loadsTheNextPageWhenTheListReachesItsEnd() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.showPlantsFragment(new ArticleSearchCondidtion(), "Rosa");

		GridView grid = waitForRows(activity, 20);
		grid.setSelection(19);
		waitForRows(activity, 40);
		// the second page follows the first, and no third one comes without scrolling on
		assertEquals("Rose 21", ((PlantSearchItemListItem) grid.getAdapter().getItem(20)).getTitle());
		assertEquals(40, grid.getAdapter().getCount());

		// at the end the empty page after the last one ends the list without "No results"
		grid.setSelection(39);
		AppStart.settle();
		assertEquals(40, grid.getAdapter().getCount());
		assertFalse(AppStart.texts(activity.getWindow().getDecorView()).contains(activity.getString(R.string.NoResults)));
	}

	/** Runs the main looper until the plant grid shows at least n rows (or 20 s pass). */
	static GridView waitForRows(MainActivity activity, int n) {
		GridView[] grid = new GridView[1];
		AppStart.idleUntil(() -> (grid[0] = AppStart.find(activity.getWindow().getDecorView(), GridView.class,
				g -> g.getAdapter() != null)) != null && grid[0].getAdapter().getCount() >= n, 20000);
		assertNotNull(grid[0]);
		assertEquals(n, grid[0].getAdapter().getCount());
		return grid[0];
	}
}
