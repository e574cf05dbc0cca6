package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.piardino.fragments.PlantsFragment;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.webservice.model.PlantSearchItem;

/** J4-J6: plant search, plant groups and the plant profile, from the home screen on. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class PlantJobsTest {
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

	/** The botanic names in the shown plant list. */
	private List<String> plants() {
		GridView grid = AppStart.find(app.main().getWindow().getDecorView(), GridView.class, g -> g.getAdapter() != null);
		List<String> names = new ArrayList<>();
		for (int i = 0; grid != null && i < grid.getAdapter().getCount(); i++)
			names.add(((PlantSearchItem) ((IListItem<?>) grid.getAdapter().getItem(i)).getModel()).getNameBotanic());
		return names;
	}

	@Test
	public void searchByNameAndFiltersWithDidYouMean() {
		MainActivity main = app.main();
		main.findViewById(R.id.home_btn_plants).performClick();
		app.settle();
		main.findViewById(R.id.plants_btn_location).performClick();
		Ui.choose(app, 0); // sunny
		main.findViewById(R.id.plants_btn_winter_hardiness).performClick();
		Ui.choose(app, 1); // partly hardy
		main.findViewById(R.id.plants_btn_water).performClick();
		Ui.choose(app, 1); // moderate
		main.findViewById(R.id.plants_btn_blooming_color).performClick();
		app.settle();
		Dialog colours = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) colours.findViewById(R.id.gridLayout);
		grid.performItemClick(null, 1, 0); // yellow
		app.settle();
		main.findViewById(R.id.plants_btn_search).performClick();
		app.settle();
		assertTrue(Ui.shown(app) instanceof PlantsFragment);
		assertEquals(List.of("Rosa 'Gloria Dei'"), plants());

		main.onBackPressed();
		app.settle();
		((TextView) main.findViewById(R.id.plants_txt_name)).setText("Lavendr");
		main.findViewById(R.id.plants_btn_search).performClick();
		app.settle();
		Ui.confirm(app); // did you mean "Lavendel"?
		assertEquals(List.of("Lavandula angustifolia"), plants());
	}
}
