package de.fenlerel.piardino.jobs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowAlertDialog;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.tablet.MetroItem;

/** What the job tests do on screen: find views, read texts, answer dialogs. */
final class Ui {
	private Ui() {
	}

	/** The screen in the tab content. */
	static Fragment shown(AppStart app) {
		return app.main().getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
	}

	/** Back to the home screen, as the phone's home tab and the tablet's action-bar home button do. */
	static void home(AppStart app) {
		app.main().backHome();
		app.settle();
	}

	/** The shown TextView with exactly this text in the main window, or null. */
	static TextView text(AppStart app, String text) {
		return AppStart.find(app.main().getWindow().getDecorView(), TextView.class,
				t -> text.equals(t.getText().toString()));
	}

	/** The shown list (a GridView with an adapter) in the main window, or null. */
	static GridView grid(AppStart app) {
		return AppStart.find(app.main().getWindow().getDecorView(), GridView.class, g -> g.getAdapter() != null);
	}

	/** The shown tablet tile (MetroItem) with this text, or null. */
	static MetroItem tile(AppStart app, String text) {
		return AppStart.find(app.main().getWindow().getDecorView(), MetroItem.class, t -> text.equals(t.getTextItem()));
	}

	/** Clicks the entry at pos in the latest dialog's list, then its positive button, and settles. */
	static void choose(AppStart app, int pos) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		AbsListView list = d.getListView();
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
	}

	/** Clicks the latest dialog's positive button and settles. */
	static void confirm(AppStart app) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		app.settle();
	}
}
