package de.fenlerel.piardino;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import de.brilaro.jkvc.disklru2.DiskSessionProviderBuilder;
import de.fenlerel.piardino.provider.MyPlantsHandler;
import de.fenlerel.webservice.config.Config;
import de.fenlerel.webservice.stub.StubServer;

/**
 * Starts the app the way Android does, for tests and the start command: the stub server on a free
 * loopback port (Config.URL pointed at it), then SplashScreenActivity, the storage permission
 * granted as a user grants it (info dialog OK, then the system prompt answered), login and warm-up,
 * and the MainActivity the splash starts. Phone or tablet follows the test's
 * {@code @Config(qualifiers = ...)}; MainActivity needs
 * {@code @Config(shadows = {RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class})}.
 * <pre>
 * AppStart app = AppStart.start();   // sample data (or -Dpiardino.data); start(file) for own data
 * MainActivity main = app.main();
 * app.settle();                      // AsyncTasks done; GCD/Glide loads: app.idleUntil(() -> ..., AppStart.TIMEOUT)
 * AppStart.texts(view), AppStart.find(view, Type.class, v -> ...), AppStart.screen(main)
 * app.stop();                        // in @After
 * </pre>
 * launch(file) stops at the splash (permission info dialog shown); launch(null) starts no server.
 */
public class AppStart {
	/** The shipped sample data of the stub server. */
	public static final File SAMPLE_DATA = new File("stubs/server/sample-data.xml");
	/** Bound of every wait, in ms. */
	public static final long TIMEOUT = 30000;

	public final StubServer server = new StubServer();
	public ActivityController<SplashScreenActivity> splash;
	public ActivityController<MainActivity> mainController;

	/** Starts with the sample data, or the file named by the system property piardino.data. */
	public static AppStart start() throws Exception {
		return start(new File(System.getProperty("piardino.data", SAMPLE_DATA.getPath())));
	}

	/** Starts the server with the data file and runs the app up to its MainActivity. */
	public static AppStart start(File data) throws Exception {
		AppStart app = launch(data);
		app.grantStorage();
		app.openMain();
		return app;
	}

	/** Starts the server with the data file (null: none) and launches the splash screen only. */
	public static AppStart launch(File data) throws IOException {
		AppStart app = new AppStart();
		if (data != null) {
			try (InputStream in = new FileInputStream(data)) {
				app.server.start(0, in);
			}
			Config.URL = app.server.getUrl();
		}
		freshProcess();
		app.splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		app.idle();
		return app;
	}

	/**
	 * Each test runs in a new Application, as after a new process start, but the app's statics
	 * stay in the JVM: the disk cache provider is registered again under this application's
	 * cacheDir (as ApplicationPiardino does, replacing the old one), and the singletons that hold a
	 * context, the current tab or a shown dialog are dropped.
	 */
	static void freshProcess() {
		Application app = RuntimeEnvironment.getApplication();
		new DiskSessionProviderBuilder().setDirectory(new File(app.getCacheDir(), "thumbnails"))
				.setCapacity(128L * 1024 * 1024).register(ApplicationPiardino.CACHE_ALIAS);
		setStatic(MyPlantsHandler.class, "instance", null);
		setStatic(MainActivity.class, "currentTab", 0);
		setStatic(Dialogs.class, "isShowingInternetDialog", false);
		MainActivity.errMsg = null;
	}

	private static void setStatic(Class<?> c, String name, Object value) {
		try {
			Field f = c.getDeclaredField(name);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Confirms the permission info dialog and answers the system prompt with "allow" (unless already held). */
	public void grantStorage() {
		if (PermissionHandler.hasPermission(splash.get(), PermissionHandler.Permission.Storage))
			return;
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		if (info == null || !info.isShowing())
			throw new IllegalStateException("no permission info dialog");
		info.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.PermissionsRequest req = shadowOf(splash.get()).getLastRequestedPermission();
		Intent prompt = shadowOf(splash.get()).getNextStartedActivity();
		if (req == null || prompt == null)
			throw new IllegalStateException("no permission request");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
		int[] results = new int[req.requestedPermissions.length];
		java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
		splash.get().onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
		idle();
	}

	/** Waits for the splash to start an activity, then creates, starts and resumes MainActivity with its intent. */
	public MainActivity openMain() {
		ShadowActivity s = shadowOf(splash.get());
		Intent[] next = new Intent[1];
		idleUntil(() -> (next[0] = s.getNextStartedActivity()) != null, TIMEOUT);
		if (next[0] == null || !MainActivity.class.getName().equals(next[0].getComponent().getClassName()))
			throw new IllegalStateException("splash started no MainActivity: " + next[0]);
		splash.pause();
		mainController = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
		splash.stop().destroy();
		idle();
		return main();
	}

	public MainActivity main() {
		return mainController.get();
	}

	/** Runs the main looper's due tasks. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds or ms pass; returns the condition. */
	public static boolean idleUntil(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return true;
			if (System.currentTimeMillis() > end)
				return false;
			sleep(20);
		}
	}

	/**
	 * Idles until background loads are done: no AsyncTask running or queued and the main looper
	 * empty, several times in a row (bounded by TIMEOUT).
	 */
	public static void settle() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int[] quiet = new int[1];
		idleUntil(() -> {
			boolean q = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
					&& shadowOf(Looper.getMainLooper()).isIdle();
			quiet[0] = q ? quiet[0] + 1 : 0;
			return quiet[0] >= 10;
		}, TIMEOUT);
	}

	/** The texts of the shown TextViews under the view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (!view.isShown())
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
		return out;
	}

	/** The first shown view of the type under the view that passes the test, or null. */
	public static <T extends View> T find(View view, Class<T> type, Predicate<T> test) {
		if (!view.isShown())
			return null;
		if (type.isInstance(view) && test.test(type.cast(view)))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, test);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The added, shown fragments of the activity by class name, children indented. */
	public static String screen(FragmentActivity activity) {
		StringBuilder out = new StringBuilder();
		fragments(activity.getSupportFragmentManager(), "", out);
		return out.toString();
	}

	private static void fragments(FragmentManager fm, String indent, StringBuilder out) {
		if (fm.getFragments() == null)
			return;
		for (Fragment f : fm.getFragments())
			if (f != null && f.isAdded() && f.isVisible()) {
				out.append(indent).append(f.getClass().getName()).append('\n');
				fragments(f.getChildFragmentManager(), indent + "  ", out);
			}
	}

	/** Stops the stub server. */
	public void stop() {
		server.stop();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
