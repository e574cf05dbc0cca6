package de.fenlerel.piardino.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.tablet.MetroItem;

/** Steps of the plant jobs on screen: home, a plant's profile, lists and dialogs. */
final class Ui {
	private Ui() {
	}

	/** Back to the home screen, as the phone's home tab and the tablet's action-bar home button do. */
	static void home(AppStart app) {
		app.main().backHome();
		app.settle();
	}

	/** The plant search form from the home screen's plants tile (phone or tablet). */
	static void plantSearch(AppStart app) {
		MainActivity main = app.main();
		View plants = main.findViewById(R.id.home_btn_plants);
		if (plants == null)
			plants = AppStart.find(main.getWindow().getDecorView(), MetroItem.class,
					t -> main.getString(R.string.our_plants).equals(t.getTextItem()));
		plants.performClick();
		app.settle();
	}

	/** Opens the plant from the home screen: plants tile, search by name, the first row. */
	static void openProfile(AppStart app, String name) {
		home(app);
		plantSearch(app);
		((TextView) app.main().findViewById(R.id.plants_txt_name)).setText(name);
		app.main().findViewById(R.id.plants_btn_search).performClick();
		app.settle();
		grid(app).performItemClick(null, 0, 0);
		app.settle();
	}

	/** The shown list (a GridView with an adapter) in the main window, or null. */
	static GridView grid(AppStart app) {
		return AppStart.find(app.main().getWindow().getDecorView(), GridView.class, g -> g.getAdapter() != null);
	}

	/** Clicks the entry at pos in the latest dialog's list, then its positive button, and settles. */
	static void choose(AppStart app, int pos) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		AbsListView list = d.getListView();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
	}
}
