/*
 * Covers how the splash screen routes the user, using the shared fake server from AppCase. One
 * test adds a second local server that holds the upgrade answer back, so the test controls when a
 * late reply arrives.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;
import com.tortanix.activity.LoginActivity;
import com.tortanix.activity.StartActivity;
import com.tortanix.main.MainActivity;

import org.junit.Test;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;

/** Start: the splash asks for an upgrade, then opens login, or the main screen for a stored user. */
public class StartTest extends AppCase {

	@Test
	public void withoutStoredUserOpensLogin() {
		StartActivity start = open(StartActivity.class);
		next(start, LoginActivity.class);
		assertEquals(1, sent("publish/getAppUpgrade").size());
	}

	@Test
	public void storedUserOpensMainAndLogsInSilently() {
		login();
		StartActivity start = open(StartActivity.class);
		MainActivity main = next(start, MainActivity.class);
		// The default of true makes a missing extra fail, so the splash must pass login=false
		// explicitly.
		assertFalse(main.getIntent().getBooleanExtra("login", true));
		// Two login requests are expected: the one from login() above and the silent one sent on
		// the splash path.
		waitUntil("silent re-login", () -> sent("login").size() == 2);
	}

	// StartActivity: after the 10 s fallback has moved on, a late upgrade answer opens no second screen
	@Test
	public void lateUpgradeAnswerOpensNothingMore() throws Exception {
		CountDownLatch asked = new CountDownLatch(1), answer = new CountDownLatch(1);
		// Port 0 takes a free port. The handler blocks on answer until the test releases it, then
		// replies with retCode 0.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", ex -> {
			asked.countDown();
			try {
				answer.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			byte[] b = "{\"retCode\":0}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		slow.start();
		System.setProperty("http.proxyPort", String.valueOf(slow.getAddress().getPort()));
		try {
			StartActivity start = open(StartActivity.class);
			waitUntil("the upgrade asked", () -> asked.getCount() == 0);
			idle(10000);
			next(start, LoginActivity.class);
			answer.countDown();
			waitUntil("the late answer handled", AppCase::answered);
			assertNull(shadowOf(start).getNextStartedActivity());
		} finally {
			// The latch is released again in case the test failed earlier, so the handler thread
			// is not left waiting; a latch already at zero stays at zero. useAsProxy then puts the
			// shared server back for the tests that follow.
			answer.countDown();
			slow.stop(0);
			server.useAsProxy();
		}
	}
}
