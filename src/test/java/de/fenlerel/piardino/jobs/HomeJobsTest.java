package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.fragments.EntertainmentFragment;
import de.fenlerel.piardino.fragments.GardenworldsFragment;
import de.fenlerel.piardino.fragments.GuideFragment;
import de.fenlerel.piardino.fragments.HomeFragment;
import de.fenlerel.piardino.fragments.NewsFragment;
import de.fenlerel.piardino.fragments.QRFragment;
import de.fenlerel.piardino.fragments.RecipesFragment;
import de.fenlerel.piardino.fragments.StoresFragment;
import de.fenlerel.piardino.tablet.MetroLayoutDynamic;

/** Home: the phone's tabs and hubs, the tablet's tile home with its dynamic rows. */
public class HomeJobsTest extends JobTest {
	/** Clicks the view and checks the screen it opens. */
	private void open(View v, Class<?> screen) {
		v.performClick();
		app.settle();
		assertTrue("shown: " + Screens.current(app.main()), screen.isInstance(Screens.current(app.main())));
	}

	@Test
	public void phoneTabsAndHubs() {
		MainActivity main = app.main();
		// the location permission was granted before (the stores tab asks for it)
		shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		TabWidget tabs = ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget();
		open(tabs.getChildAt(1), NewsFragment.class);
		open(tabs.getChildAt(2), QRFragment.class);
		open(tabs.getChildAt(3), StoresFragment.class);
		open(tabs.getChildAt(0), HomeFragment.class);
		open(main.findViewById(R.id.home_btn_entertainment), EntertainmentFragment.class);
		open(main.findViewById(R.id.btn_recipes), RecipesFragment.class);
		open(tabs.getChildAt(0), HomeFragment.class);
		open(main.findViewById(R.id.home_btn_guide), GuideFragment.class);
		open(main.findViewById(R.id.btnGardenworlds), GardenworldsFragment.class);
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletTileHomeWithDynamicRows() {
		List<String> rows = new ArrayList<>();
		collectRows(app.main().getWindow().getDecorView(), rows);
		// the garden tips row shows this month's tips (TabletJobsTest), which the sample data may lack
		rows.removeIf(r -> r.startsWith("Garden tips"));
		assertEquals(List.of("News 3", "Garden worlds 1", "Videos 2"), rows);
	}

	/** Titles and item counts of the home strip's dynamic rows, in screen order. */
	private static void collectRows(View v, List<String> rows) {
		if (v instanceof MetroLayoutDynamic) {
			rows.add(((TextView) ((ViewGroup) v).getChildAt(0)).getText() + " " + (((ViewGroup) v).getChildCount() - 2));
			return;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectRows(((ViewGroup) v).getChildAt(i), rows);
	}
}
