/*
 * One manual run that boots the app against the local PlatformServer and reports the first screen
 * after the splash. The server is stopped in finally even when the splash opens nothing.
 */
package com.tortanix;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortanix.activity.StartActivity;
import com.tortanix.server.PlatformServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/**
 * The start: does the host's part and no more. It starts the platform stand-in on loopback, points
 * the JVM's HTTP proxy at it, starts StartActivity in Robolectric (with the manifest's MyApplication),
 * lets the splash run until it opens the next screen, and prints that screen's activity name and
 * visible texts. Run by: mvn test -Dtest=Launch (not a *Test name, so the test command skips it).
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		// The proxy is set before the activity is built, so requests made during setup already go
		// to this server.
		PlatformServer server = PlatformServer.start();
		server.useAsProxy();
		try {
			Activity splash = Robolectric.buildActivity(StartActivity.class).setup().get();
			// The upgrade reply comes back on OkHttp's threads in real time; the splash's own
			// 10 s fallback runs on the looper's clock. Step both until the splash starts a screen.
			Intent next = null;
			// At most 150 rounds of 100 ms sleep plus 100 ms of looper time, about 15 s on each
			// clock, which is more than the splash's 10 s fallback.
			for (int i = 0; i < 150 && next == null; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
				next = shadowOf(splash).getNextStartedActivity();
			}
			assertNotNull("the splash opened no screen", next);

			// The intent names its target only by class name, so the class is loaded by
			// reflection; asSubclass throws ClassCastException if it is not an Activity.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class);
			// Building with the intent passes its extras to the screen; the extra idle runs work
			// posted during setup, so the printed texts are final.
			Activity screen = Robolectric.buildActivity(type, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("Screen: " + type.getName());
			print(screen.getWindow().getDecorView());
		} finally {
			server.stop();
		}
	}

	/** Prints the text of every shown TextView (buttons and edit fields included; a hint when empty). */
	private static void print(View v) {
		// isShown is false when this view or any ancestor is hidden, so a hidden subtree is
		// skipped whole.
		if (!v.isShown()) {
			return;
		}
		if (v instanceof TextView) {
			TextView t = (TextView) v;
			if (!TextUtils.isEmpty(t.getText())) {
				System.out.println("  " + v.getClass().getSimpleName() + ": " + t.getText());
			} else if (!TextUtils.isEmpty(t.getHint())) {
				System.out.println("  " + v.getClass().getSimpleName() + " (hint): " + t.getHint());
			}
		}
		// A TextView is not a ViewGroup, so a view takes at most one of the two branches.
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				print(g.getChildAt(i));
			}
		}
	}
}
