package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TabHost;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.MainActivity;

/** What the job tests read from the screen: the shown fragment and its list rows. */
class Screens {
	/** The fragment in the tab content. */
	static Fragment current(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(android.R.id.tabcontent);
	}

	/** Taps tab i of the phone's tab bar (0 home, 1 news, 2 scan, 3 stores). */
	static void tab(AppStart app, int i) {
		((TabHost) app.main().findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(i).performClick();
		app.idle();
	}

	/** Idles until the shown screen has a list with at least n rows, and returns it. */
	static AdapterView<?> list(AppStart app, int n) {
		AdapterView<?>[] found = new AdapterView<?>[1];
		assertTrue("a list of " + n + " rows", app.idleUntil(() -> (found[0] = find(current(app.main()).getView(), n)) != null,
				AppStart.TIMEOUT));
		return found[0];
	}

	/** Taps row i of the list and lets the next screen load. */
	static void tap(AppStart app, AdapterView<?> list, int i) {
		list.performItemClick(null, i, list.getItemIdAtPosition(i));
		app.settle();
	}

	private static AdapterView<?> find(View v, int n) {
		if (v instanceof AdapterView && ((AdapterView<?>) v).getCount() >= n)
			return (AdapterView<?>) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				AdapterView<?> a = find(((ViewGroup) v).getChildAt(i), n);
				if (a != null)
					return a;
			}
		return null;
	}
}
