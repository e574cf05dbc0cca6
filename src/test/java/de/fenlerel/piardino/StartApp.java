package de.fenlerel.piardino;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The start command (not a test: its name keeps it out of the test run): starts the app against the
 * stub server the way Android does, once as a phone and once as a tablet, and prints the activity
 * and screen reached and the texts of its views. Data: -Dpiardino.data=file (default: the sample).
 * <pre>mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dpiardino.data=path/to/data.xml]</pre>
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class StartApp {
	@Test
	@Config(qualifiers = "w360dp-h640dp-port-xxhdpi")
	public void phone() throws Exception {
		run("phone");
	}

	@Test
	@Config(qualifiers = "xlarge-land-mdpi")
	public void tablet() throws Exception {
		run("tablet");
	}

	private static void run(String device) throws Exception {
		AppStart app = AppStart.start();
		try {
			app.settle();
			MainActivity main = app.main();
			StringBuilder out = new StringBuilder("\n=== " + device + ": " + main.getClass().getName() + "\n");
			out.append("screen:\n").append(AppStart.screen(main).replaceAll("(?m)^", "  "));
			out.append("texts:\n");
			for (String text : AppStart.texts(main.getWindow().getDecorView()))
				out.append("  ").append(text.replace('\n', ' ')).append('\n');
			System.out.println(out);
		} finally {
			app.stop();
		}
	}
}
