package de.fenlerel.piardino.jobs;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.fenlerel.piardino.AppStart;
import de.fenlerel.piardino.RealTabHostShadows;

/**
 * Starts the app with the stub server's sample data before each job test, and drives the shown
 * screen by what the user sees: texts, rows, buttons.
 * The subclasses choose phone or tablet by their qualifiers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
abstract class JobTest {
	protected AppStart app;

	@Before
	public void startApp() throws Exception {
		app = AppStart.start();
		app.settle();
	}

	@After
	public void stopApp() {
		app.stop();
	}

	View root() {
		return app.main().findViewById(android.R.id.tabcontent);
	}

	/** The shown texts of the current screen. */
	List<String> texts() {
		return AppStart.texts(root());
	}

	String string(int res) {
		return app.main().getString(res);
	}

	/** Taps the shown text: a list row through its list, else the text's first clickable view (itself or a parent). */
	void tap(String text) {
		TextView t = AppStart.find(app.main().getWindow().getDecorView(), TextView.class,
				v -> text.equals(v.getText().toString()));
		assertNotNull(text + " not shown in " + texts(), t);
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

	void back() {
		app.main().onBackPressed();
		app.settle();
	}

	/** Asserts that the texts are shown. */
	void shows(String... shown) {
		List<String> t = texts();
		for (String s : shown)
			assertTrue(s + " not in " + t, t.contains(s));
	}

	/** The HTML the shown web view was last given. */
	String html() {
		WebView w = AppStart.find(root(), WebView.class, v -> true);
		assertNotNull("no web view", w);
		return shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	/** The address of a file on the stub server. */
	String file(String path) {
		return app.server.getUrl().replace("/service.svc", "") + path;
	}
}
