/*
 * Base for the app's Robolectric tests: each test gets a fresh PlatformServer that the app reaches
 * as its proxy, and every activity it opens is torn down afterwards. The helpers advance the main
 * looper in 50 ms steps with short real sleeps, because OkHttp answers on its own threads and
 * posts the results back to the looper. open and next build activities and follow the intents they
 * start. sent filters the requests the server recorded, and login and bind replay what a user
 * taps.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;
import com.tortanix.activity.BondedActivity;
import com.tortanix.activity.LoginActivity;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.server.PlatformServer;
import com.tortanix.url.OkHttpClientManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** Base of the app's tests: a fresh platform stand-in behind the JVM proxy, and steps a user takes. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
	/** The seed's account, bound to the online GT10A. */
	protected static final String USER = "demo@example.com", PASSWORD = "123456";
	/**
	 * Both are 15 characters, the length the register screen accepts for a device number.
	 */
	protected static final String IMEI_ONLINE = "860000000000011", IMEI_OFFLINE = "860000000000029";
	/** The seed's day of positions, tracks, alarms and records. */
	protected static final String SEED_DAY = "2025-06-10";

	/**
	 * Started before and stopped after each test, so the requests it records belong to the current
	 * test only.
	 */
	protected PlatformServer server;
	/**
	 * Controllers of every activity opened, closed in the order they were opened.
	 */
	private final List<ActivityController<?>> opened = new ArrayList<>();

	@Before
	public void startPlatform() {
		server = PlatformServer.start();
		server.useAsProxy();
	}

	@After
	public void stopPlatform() {
		for (ActivityController<?> c : opened) {
			try {
				// Pause, stop and destroy in turn; a screen the app already finished throws, and
				// ignoring that lets the rest close and the server stop.
				c.pause().stop().destroy();
			} catch (RuntimeException ignored) {
				// already finished by the app
			}
		}
		server.stop();
	}

	/** Runs the main looper for ms of its clock, letting OkHttp's threads answer meanwhile. */
	protected static void idle(long ms) {
		// Works in whole 50 ms steps: 150 gives three, 120 also gives three (150 ms), and 0 gives
		// none.
		for (long t = 0; t < ms; t += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
			try {
				// The short real sleep gives OkHttp's threads time to post their answers before
				// the next step.
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Idles until cond holds (at most 15 s of real time), else fails with what. */
	protected static void waitUntil(String what, Callable<Boolean> cond) {
		// The limit is in real time, while each pass advances the looper by 50 ms, so looper time
		// runs ahead of the wall clock.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
				if (Boolean.TRUE.equals(cond.call())) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception thrown by cond, or an interrupt, fails the test with what as the
			// message and the cause attached.
			throw new AssertionError(what, e);
		}
		// Reached only when the deadline passes without cond holding.
		fail("timed out waiting for: " + what);
	}

	/** True once no request of the app's runs or waits and the main looper has nothing due: every answer handled. */
	protected static boolean answered() throws ReflectiveOperationException {
		// OkHttpClientManager's instance and its client are private, so they are read by
		// reflection; mInstance is read with get(null), as a static field.
		Field instance = OkHttpClientManager.class.getDeclaredField("mInstance"), client = OkHttpClientManager.class.getDeclaredField("mOkHttpClient");
		instance.setAccessible(true);
		client.setAccessible(true);
		Dispatcher calls = ((OkHttpClient) client.get(instance.get(null))).getDispatcher();
		// Running plus queued calls must be zero while the looper has nothing due, so an answer
		// received but not yet handled still counts as pending.
		return calls.getRunningCallCount() + calls.getQueuedCallCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
	}

	/** Idles until the main screen has settled: its first list sent CR to the online tracker, whose answer refreshed the list, and every answer is handled. */
	protected void settled() {
		// A count above one together with answered() means both list requests went out and nothing
		// is still pending.
		waitUntil("the main screen settled", () -> sent("getRelevanceMacInfo").size() > 1 && answered());
	}

	protected <T extends Activity> T open(Class<T> type) {
		return open(type, new Intent(org.robolectric.RuntimeEnvironment.getApplication(), type));
	}

	protected <T extends Activity> T open(Class<T> type, Intent intent) {
		// setup() creates, starts, resumes and shows the activity, so its views are laid out and
		// listeners attached before the test touches them.
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		// Recorded for teardown in stopPlatform.
		opened.add(c);
		return c.get();
	}

	/** Waits for from to start an activity (permission requests passed over), checks its class and opens it. */
	protected <T extends Activity> T next(Activity from, Class<T> type) {
		final Intent[] got = new Intent[1];
		waitUntil("a screen started from " + from.getClass().getSimpleName(), () -> {
			// Drains started intents without a component, such as permission requests, until one
			// with a target shows up or none is left.
			do {
				got[0] = shadowOf(from).getNextStartedActivity();
			} while (got[0] != null && got[0].getComponent() == null);
			return got[0] != null;
		});
		// The screen is opened with the very intent that was started, so its extras reach it.
		assertEquals(type.getName(), got[0].getComponent().getClassName());
		return open(type, got[0]);
	}

	/** Requests the stand-in received with method m. */
	protected List<PlatformServer.Received> sent(String m) {
		// A fresh list in the order the server recorded the requests, so callers can take its size
		// as a snapshot.
		List<PlatformServer.Received> r = new ArrayList<>();
		for (PlatformServer.Received q : server.requests()) {
			if (m.equals(q.m)) {
				r.add(q);
			}
		}
		return r;
	}

	/** Types the account and password on the login screen and presses log in, as a user does. */
	protected LoginActivity submitLogin(String user, String password) {
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.ed_username)).setText(user);
		((EditText) login.findViewById(R.id.ed_password)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
		return login;
	}

	/** Logs in on the login screen as a user does and opens the main screen it starts. */
	protected MainActivity login(String user, String password) {
		return next(submitLogin(user, password), MainActivity.class);
	}

	/** Binds imei from the drawer's bind screen, as a user does. */
	protected void bind(MainActivity main, String imei) {
		main.findViewById(R.id.rel_bound).performClick();
		BondedActivity bond = next(main, BondedActivity.class);
		((EditText) bond.findViewById(R.id.ed_mac)).setText(imei);
		bond.findViewById(R.id.bt_bonded).performClick();
		// The bind screen finishes only after the binding is accepted.
		waitUntil("the tracker bound", bond::isFinishing);
	}

	protected MainActivity login() {
		return login(USER, PASSWORD);
	}
}
