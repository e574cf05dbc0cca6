/*
 * Drives the plant features through the running app: the search form with its filter dialogs and
 * the did-you-mean offer, the groups list, the phone and tablet profiles, and a gallery opened on
 * a plant's pictos. Each test acts on the main activity through the helpers in Ui and then reads
 * results back, mostly as the botanic names of the shown grid from plants(). Activities the app
 * starts are not launched by Robolectric itself. The tests take the recorded start intent and
 * build that activity from it to check what it would show, as galleryCounter does for the gallery.
 */
package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.ArgumentKey;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.gallery.GalleryActivity;
import de.fenlerel.piardino.gallery.ZommableImageActivity;
import de.fenlerel.piardino.tablet.MetroItem;
import de.fenlerel.piardino.templates.IListItem;
import de.fenlerel.piardino.templates.ZoomableImageView;
import de.fenlerel.webservice.model.PlantSearchItem;

/** Plant search, plant groups and the plant profile, from the home screen on. */
public class PlantJobsTest extends JobTest {
	/** The botanic names in the shown plant list. */
	private List<String> plants() {
		// Ui.grid yields the first GridView in the main window that has an adapter, or null, so
		// this throws when no list is shown.
		GridView grid = Ui.grid(app);
		List<String> names = new ArrayList<>();
		// An empty result gives an empty list. Each row's model is cast to PlantSearchItem, so a
		// grid of other models fails with a ClassCastException.
		for (int i = 0; i < grid.getAdapter().getCount(); i++)
			names.add(((PlantSearchItem) ((IListItem<?>) grid.getAdapter().getItem(i)).getModel()).getNameBotanic());
		return names;
	}

	/** The text the gallery that the last started activity opens shows over its picture. */
	private String galleryCounter() {
		// getNextStartedActivity takes the recorded start off Robolectric's queue, so each click
		// that opens the gallery can be read once only.
		Intent gallery = shadowOf(app.main()).getNextStartedActivity();
		// setup() runs the activity through create, start and resume, which fills the counter
		// before it is read.
		return ((TextView) Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get()
				.findViewById(R.id.imageCounterView)).getText().toString();
	}

	@Test
	public void searchByNameAndFiltersWithDidYouMean() {
		MainActivity main = app.main();
		Ui.plantSearch(app);
		main.findViewById(R.id.plants_btn_location).performClick();
		Ui.choose(app, 0); // sunny
		main.findViewById(R.id.plants_btn_winter_hardiness).performClick();
		Ui.choose(app, 1); // partly hardy
		main.findViewById(R.id.plants_btn_water).performClick();
		Ui.choose(app, 1); // moderate
		main.findViewById(R.id.plants_btn_blooming_color).performClick();
		// The colour dialog is read only after settling; by the order in the comment below,
		// position 1 picks yellow.
		app.settle();
		// the colours from GetArticleBloomingBaseColors: red, yellow, white, violet
		((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridLayout)).performItemClick(null, 1, 0);
		main.findViewById(R.id.plants_btn_search).performClick();
		app.settle();
		// All four filters together leave exactly one plant.
		assertEquals(List.of("Rosa 'Gloria Dei'"), plants());

		// Back on the search form, the same button now runs a search by a misspelled name.
		back();
		((TextView) main.findViewById(R.id.plants_txt_name)).setText("Lavendr");
		main.findViewById(R.id.plants_btn_search).performClick();
		app.settle();
		// The suggestion dialog's title is the do_you_mean string, a space and the suggested word;
		// its positive button searches again with that word.
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.do_you_mean) + " lavender?", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
		assertEquals(List.of("Lavandula angustifolia"), plants());
	}

	@Test
	public void groupsListOpensAGroupsPlants() {
		Ui.plantSearch(app);
		app.main().findViewById(R.id.btn_our_plants).performClick();
		app.settle();
		// The group names appear before any group is chosen; tapping one fills the grid with that
		// group's plants.
		shows("Roses", "Herbs", "Shrubs", "Vegetables");
		tap("Herbs");
		assertEquals(List.of("Lavandula angustifolia", "Salvia officinalis"), plants());
	}

	@Test
	public void phoneProfile() {
		MainActivity main = app.main();
		Ui.openProfile(app, "Gloria");
		// On the phone the profile is a menu of sections, listed in this order, with the details
		// opening on separate screens.
		assertEquals(List.of("Plant profile", "Rosa 'Gloria Dei'", "Hybrid tea rose 'Peace'", "Further information", "Pictures",
				"Garden practice", "Plant care instructions", "Plant doctor reports", "Recipes", "Videos",
				"Suitable products", "Add to my plants"), texts());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.picture_layout)).getChildCount()); // the pictos

		// The zoom button starts ZommableImageActivity, whose label carries the plant's common
		// name rather than its botanic one.
		main.findViewById(R.id.zoom).performClick();
		Intent zoom = shadowOf(main).getNextStartedActivity();
		assertEquals("Hybrid tea rose 'Peace'", ((TextView) Robolectric.buildActivity(ZommableImageActivity.class, zoom)
				.setup().get().findViewById(R.id.label)).getText().toString());

		tap("Further information");
		assertEquals(List.of("Further information", "Location", "sunny, airy", "Boden", "humos, durchlässig"), texts());
		back();
		tap("Pictures");
		// Position 1 is the second picture, so the gallery's counter reads 2 of 2.
		Ui.grid(app).performItemClick(null, 1, 0);
		assertEquals("Picture 2 of 2", galleryCounter());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void tabletProfile() {
		// With the xlarge-land qualifier the tablet layout shows every section inline, so a single
		// texts() call covers them all.
		Ui.openProfile(app, "Gloria");
		assertEquals(List.of("Hybrid tea rose 'Peace'", "Rosa 'Gloria Dei'", "Add to my plants", "Sunny", "Cut flower",
				"Location", "sunny, airy", "Boden", "humos, durchlässig", "Garden practice", "Pruning roses the right way",
				"Plant care instructions", "Winterschutz für Rosen", "Plant doctor", "Black spot", "Recipes",
				"Lavender lemonade", "Videos", "Pruning roses", "Suitable products", "Rose fertiliser 1 kg",
				"Herb compost 20 l"), texts());

		// A predicate that is always true returns the first MetroItem found in the tree, which
		// here is the main picture.
		AppStart.find(root(), MetroItem.class, m -> true).performClick(); // the main picture
		assertEquals(ZommableImageActivity.class.getName(),
				shadowOf(app.main()).getNextStartedActivity().getComponent().getClassName());
		// The thumbnails are told apart from other scroll views by a MetroItem as the first child
		// of their first child.
		View thumbnails = AppStart.find(root(), HorizontalScrollView.class,
				h -> h.getChildCount() > 0 && ((ViewGroup) h.getChildAt(0)).getChildAt(0) instanceof MetroItem);
		ViewGroup row = (ViewGroup) ((ViewGroup) thumbnails).getChildAt(0);
		// There are two thumbnails, so clicking index 1 opens the gallery on its second and last
		// picture.
		assertEquals(2, row.getChildCount());
		row.getChildAt(1).performClick();
		assertEquals("Picture 2 of 2", galleryCounter());
	}

	@Test
	public void galleryShowsAPlantsPictos() {
		Ui.plantSearch(app);
		((TextView) app.main().findViewById(R.id.plants_txt_name)).setText("Gloria");
		app.main().findViewById(R.id.plants_btn_search).performClick();
		app.settle();
		// The gallery is built straight from the first search row's pictos, with no profile screen
		// between.
		PlantSearchItem plant = (PlantSearchItem) ((IListItem<?>) Ui.grid(app).getAdapter().getItem(0)).getModel();
		Intent pictos = new Intent(app.main(), GalleryActivity.class).putExtra(ArgumentKey.PICTOS, plant.getPictos());
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, pictos).setup().get();
		ZoomableImageView page = AppStart.find(gallery.getWindow().getDecorView(), ZoomableImageView.class, z -> true);
		// Pictures load asynchronously, so the test polls until the first page's ImageView has a
		// drawable; idleUntil gives false after TIMEOUT.
		assertTrue(app.idleUntil(() -> ((ImageView) page.getChildAt(0)).getDrawable() != null, AppStart.TIMEOUT));
	}
}
