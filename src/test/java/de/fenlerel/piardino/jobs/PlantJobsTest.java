package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;
import de.fenlerel.piardino.fragments.PlantsFragment;
import de.fenlerel.piardino.gallery.GalleryActivity;
import de.fenlerel.piardino.gallery.ZommableImageActivity;
import de.fenlerel.piardino.tablet.MetroItem;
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
		GridView grid = Ui.grid(app);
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

	@Test
	public void groupsListOpensAGroupsPlants() {
		MainActivity main = app.main();
		main.findViewById(R.id.home_btn_plants).performClick();
		app.settle();
		main.findViewById(R.id.btn_our_plants).performClick();
		app.settle();
		GridView groups = Ui.grid(app);
		assertEquals(4, groups.getAdapter().getCount());
		groups.performItemClick(null, 1, 0); // herbs
		app.settle();
		assertEquals(List.of("Lavandula angustifolia", "Salvia officinalis"), plants());
	}

	/** Opens the plant from the home screen: plants tile, search by name, the first row. */
	static void openProfile(AppStart app, String name) {
		MainActivity main = app.main();
		View plants = main.findViewById(R.id.home_btn_plants);
		(plants != null ? plants : Ui.tile(app, main.getString(R.string.our_plants))).performClick();
		app.settle();
		((TextView) main.findViewById(R.id.plants_txt_name)).setText(name);
		main.findViewById(R.id.plants_btn_search).performClick();
		app.settle();
		Ui.grid(app).performItemClick(null, 0, 0);
		app.settle();
	}

	@Test
	public void phoneProfile() {
		MainActivity main = app.main();
		openProfile(app, "Gloria");
		assertEquals(List.of("Plant profile", "Rosa 'Gloria Dei'", "Hybrid tea rose 'Peace'", "Further information", "Pictures",
				"Garden practice", "Plant care instructions", "Plant doctor reports", "Recipes", "Videos",
				"Suitable products", "Add to my plants"), AppStart.texts(main.findViewById(android.R.id.tabcontent)));
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.picture_layout)).getChildCount());

		main.findViewById(R.id.zoom).performClick();
		Intent zoom = shadowOf(main).getNextStartedActivity();
		assertEquals("Hybrid tea rose 'Peace'", ((TextView) Robolectric.buildActivity(ZommableImageActivity.class, zoom).setup().get()
				.findViewById(R.id.label)).getText().toString());

		Ui.text(app, "Further information").performClick();
		app.settle();
		assertEquals(List.of("Further information", "Location", "sunny, airy", "Boden", "humos, durchlässig"),
				AppStart.texts(main.findViewById(android.R.id.tabcontent)));
		main.onBackPressed();
		app.settle();

		Ui.text(app, "Pictures").performClick();
		app.settle();
		Ui.grid(app).performItemClick(null, 1, 0);
		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals("Picture 2 of 2", ((TextView) Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get()
				.findViewById(R.id.imageCounterView)).getText().toString());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletProfile() {
		MainActivity main = app.main();
		openProfile(app, "Gloria");
		View profile = main.findViewById(android.R.id.tabcontent);
		assertEquals(List.of("Hybrid tea rose 'Peace'", "Rosa 'Gloria Dei'", "Add to my plants", "Sunny", "Cut flower",
				"Location", "sunny, airy", "Boden", "humos, durchlässig", "Garden practice", "Pruning roses the right way",
				"Plant care instructions", "Winterschutz für Rosen", "Plant doctor", "Black spot", "Recipes",
				"Lavender lemonade", "Videos", "Pruning roses", "Suitable products", "Rose fertiliser 1 kg",
				"Herb compost 20 l"), AppStart.texts(profile));

		AppStart.find(profile, MetroItem.class, m -> true).performClick(); // the main picture
		assertEquals(ZommableImageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		ViewGroup thumbnails = (ViewGroup) AppStart.find(profile, HorizontalScrollView.class,
				h -> h.getChildCount() > 0 && ((ViewGroup) h.getChildAt(0)).getChildAt(0) instanceof MetroItem).getChildAt(0);
		assertEquals(2, thumbnails.getChildCount());
		thumbnails.getChildAt(1).performClick();
		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals("Picture 2 of 2", ((TextView) Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get()
				.findViewById(R.id.imageCounterView)).getText().toString());
	}
}
