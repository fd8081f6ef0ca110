/*
 * Starts one BackendStandIn per test JVM and shares it between test classes, so stored codes and
 * users carry over and each test uses its own phone number. waitUntil drives the main looper so
 * that HTTP replies reach the screens. get and post talk to the server directly to set up state.
 */
package com.sollevik.haoyisheng;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sollevik.haoyisheng.app.constans.HttpConstants;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import stubs.BackendStandIn;

/** The backend stand-in that the tests share, and the wait for its answers to reach the screens. */
public class Backend {

	private static BackendStandIn standIn;

	public static synchronized BackendStandIn start() throws Exception {
		if (standIn == null) {
			standIn = new BackendStandIn();
			standIn.start();
		}
		return standIn;
	}

	/** Runs the main looper, its clock going on, until the condition holds: ten seconds at most. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 200; i++) {
			// Advancing the looper delivers the callbacks already posted; the real sleep below
			// gives the HTTP thread time to answer before the next round.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			if (condition.call()) {
				return;
			}
			Thread.sleep(50);
		}
		fail("the screen did not get its answer in time");
	}

	/** Asks the stand-in directly, as another client would. */
	public static String get(String pathAndQuery) throws Exception {
		InputStream in = new URL(HttpConstants.BASE_URL + pathAndQuery).openStream();
		// The \A delimiter makes the whole body one token.
		String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		return body;
	}

	/** Posts a form to the stand-in directly, as another client would. */
	public static void post(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(HttpConstants.BASE_URL + path).openConnection();
		connection.setDoOutput(true);
		connection.getOutputStream().write(form.getBytes("UTF-8"));
		// Asking for the status sends the request and waits for the reply. The body and status are
		// ignored, and the form must already be URL-encoded.
		connection.getResponseCode();
	}
}
