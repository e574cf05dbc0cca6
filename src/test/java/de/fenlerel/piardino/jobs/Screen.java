package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

import de.fenlerel.piardino.AppStart;

/** Drives the shown screen of a started app by what the user sees: texts, rows, buttons. */
final class Screen {
	private Screen() {
	}

	static View root(AppStart app) {
		return app.main().findViewById(android.R.id.tabcontent);
	}

	/** The shown texts of the current screen. */
	static List<String> texts(AppStart app) {
		return AppStart.texts(root(app));
	}

	/** Taps the shown text: a list row through its list, else the text's first clickable view (itself or a parent). */
	static void tap(AppStart app, String text) {
		TextView t = AppStart.find(app.main().getWindow().getDecorView(), TextView.class,
				v -> text.equals(v.getText().toString()));
		assertNotNull(text + " not shown in " + texts(app), t);
		View v = t;
		while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AbsListView))
			v = (View) v.getParent();
		if (v.getParent() instanceof AbsListView) {
			AbsListView list = (AbsListView) v.getParent();
			int p = list.getPositionForView(v);
			list.performItemClick(v, p, list.getItemIdAtPosition(p));
		} else
			v.performClick();
		app.settle();
	}

	/** Asserts that the texts are shown. */
	static void shows(AppStart app, String... shown) {
		List<String> t = texts(app);
		for (String s : shown)
			assertTrue(s + " not in " + t, t.contains(s));
	}

	/** Waits until the text is shown. */
	static void await(AppStart app, String text) {
		app.idleUntil(() -> texts(app).contains(text), AppStart.TIMEOUT);
	}

	/** The HTML the shown web view was last given. */
	static String html(AppStart app) {
		WebView w = AppStart.find(root(app), WebView.class, v -> true);
		assertNotNull("no web view", w);
		return shadowOf(w).getLastLoadDataWithBaseURL().data;
	}
}
