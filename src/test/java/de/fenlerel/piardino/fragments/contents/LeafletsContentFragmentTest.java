/*
 * Opens the leaflets screen against a local HTTP server that answers every request with the same
 * SOAP fault, and waits for the "loading interrupted" toast. Before each test the server starts on
 * a free loopback port and the static service URL is pointed at it, so the app's calls reach it.
 * After each test it is stopped.
 */
package de.fenlerel.piardino.fragments.contents;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import de.fenlerel.piardino.MainActivity;
import de.fenlerel.piardino.R;
import de.fenlerel.piardino.RealTabHostShadows;

/**
 * A list load that fails: the service answers every call with a SOAP fault, so the task reports
 * LoadListener.onLoadFailed and the screen tells the user that loading was interrupted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabHostShadows.RealTabHost.class, RealTabHostShadows.RealTabSpec.class })
public class LeafletsContentFragmentTest {
	private static final byte[] FAULT = ("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><s:Fault>"
			+ "<faultcode>s:Server</faultcode><faultstring>Service unavailable</faultstring></s:Fault></s:Body></s:Envelope>")
			.getBytes(StandardCharsets.UTF_8);

	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port and backlog 0 takes the system default, so no
		// fixed port has to be free.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The request body is read and thrown away: the operation asked for does not matter,
			// because every call gets the same fault.
			exchange.getRequestBody().readAllBytes();
			exchange.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(200, FAULT.length);
			exchange.getResponseBody().write(FAULT);
			exchange.close();
		});
		server.start();
		// Set only after start(), because the port exists only once the server is bound.
		de.fenlerel.webservice.config.Config.URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/service.svc";
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void failedLoadSaysLoadingWasInterrupted() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Clears toasts from the activity's setup, so only a toast from the leaflet load can match
		// below.
		ShadowToast.reset();
		activity.showLeafletsFragment();

		String expected = activity.getString(R.string.loading_interrupted);
		// Runs at most 1000 rounds of idling the main looper and sleeping 20 ms, about 20 s in
		// all, and ends early once the toast shows. The reply comes on the server's own thread, so
		// idling alone may miss it.
		for (int i = 0; i < 1000 && !expected.equals(ShadowToast.getTextOfLatestToast()); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Checked again after the loop, so a timeout fails here with the last toast's text.
		assertEquals(expected, ShadowToast.getTextOfLatestToast());
	}
}
