/*
 * Sets up upgrade offers through the fake server's offerUpgrade (version, forced flag, link) and
 * checks each path the splash can take. These are the ThreeSelectDialog2 buttons, the version
 * rules behind compareVersion, a refused storage permission, and the forced case, where leaving
 * ends the process. assertExits catches System.exit with a temporary SecurityManager, so the test
 * JVM survives.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.TextView;

import com.tortanix.activity.LoginActivity;
import com.tortanix.activity.StartActivity;
import com.tortanix.activity.WebviewActivity;
import com.tortanix.dialog.ThreeSelectDialog2;
import com.tortanix.gps.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.security.Permission;

/** Upgrade offer: the splash's dialog when the platform offers a newer version, and its branches. */
public class UpgradeTest extends AppCase {
	private static final String LINK = "http://gps.example/download/Spider-1.1.0.apk";
	private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Waits until the latest dialog is a ThreeSelectDialog2 and is showing, then returns it.
	 */
	private static ThreeSelectDialog2 dialog() {
		waitUntil("the upgrade dialog", () -> ShadowDialog.getLatestDialog() instanceof ThreeSelectDialog2
				&& ShadowDialog.getLatestDialog().isShowing());
		return (ThreeSelectDialog2) ShadowDialog.getLatestDialog();
	}

	private static void refuseStorage(StartActivity start) {
		// Answers the activity's own permission request with a denial, reusing its request code so
		// the activity can match the result to that request.
		waitUntil("the storage request", () -> shadowOf(start).getLastRequestedPermission() != null);
		ShadowActivity.PermissionsRequest req = shadowOf(start).getLastRequestedPermission();
		assertEquals(STORAGE, req.requestedPermissions[0]);
		start.onRequestPermissionsResult(req.requestCode, req.requestedPermissions,
				new int[] { PackageManager.PERMISSION_DENIED });
	}

	private static void assertExits(Runnable r) {
		final int[] exits = { 0 };
		// The empty checkPermission allows every other check, including the
		// setSecurityManager(null) in finally. checkExit counts the call and throws, so
		// System.exit returns control here instead of ending the JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission p) {
			}

			@Override
			public void checkExit(int status) {
				exits[0]++;
				throw new SecurityException("exit " + status);
			}
		});
		try {
			r.run();
		} catch (SecurityException expected) {
		} finally {
			System.setSecurityManager(null);
		}
		// Exactly one exit attempt must have been seen; the SecurityException that this attempt
		// threw is swallowed above.
		assertEquals(1, exits[0]);
	}

	// OK hands download_link to Android, the info button opens it in WebviewActivity, cancel goes on
	@Test
	public void newerVersionOffersUpgrade() {
		shadowOf(app).grantPermissions(STORAGE);
		// 0 marks an optional upgrade; forcedUpgradeExits passes 1 instead.
		server.offerUpgrade("Spider_1.1.0", 0, LINK);
		StartActivity start = open(StartActivity.class);
		ThreeSelectDialog2 d = dialog();
		assertEquals(app.getString(R.string.find_new_version), ((TextView) d.findViewById(R.id.tv_text)).getText().toString());
		d.findViewById(R.id.positiveButton).performClick();
		Intent view = shadowOf(start).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(LINK, view.getDataString());

		// Each branch needs a fresh splash, while the same offer is still being served.
		start = open(StartActivity.class);
		dialog().findViewById(R.id.devInFoButton).performClick();
		WebviewActivity web = next(start, WebviewActivity.class);
		assertEquals(LINK, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		start = open(StartActivity.class);
		dialog().findViewById(R.id.negativeButton).performClick();
		next(start, LoginActivity.class);
	}

	// Upgrade rules: compareVersion; an older version, a version without "_" or a refused permission go on to login
	@Test
	public void versionRulesAndRefusedPermission() {
		shadowOf(app).grantPermissions(STORAGE);
		StartActivity start = null;
		for (String v : new String[] { "Spider_0.9.9", "Spider1.1.0" }) {
			server.offerUpgrade(v, 0, LINK);
			start = open(StartActivity.class);
			next(start, LoginActivity.class);
		}
		// The expected results require dot-separated parts to be compared as numbers from left to
		// right. So 10 beats 9 in "1.10" against "1.9", and 2 loses to 10 at once. Missing parts
		// act as zero, so "1.2.0" equals "1.2", while an extra non-zero part wins.
		assertEquals(1, start.compareVersion("1.10", "1.9"));
		assertEquals(-1, start.compareVersion("2.9.9", "10.0"));
		assertEquals(0, start.compareVersion("1.2.0", "1.2"));
		assertEquals(-1, start.compareVersion("1.2", "1.2.1"));
		assertEquals(1, start.compareVersion("1.2.0.1", "1.2"));
		try {
			// A part that is not a number must throw NumberFormatException rather than return a
			// result.
			start.compareVersion("1.a", "1.b");
			fail("a part that is not a number");
		} catch (NumberFormatException expected) {
		}

		shadowOf(app).denyPermissions(STORAGE);
		server.offerUpgrade("Spider_1.1.0", 0, LINK);
		start = open(StartActivity.class);
		// Without the forced flag, refusing storage still ends on the login screen.
		refuseStorage(start);
		next(start, LoginActivity.class);
	}

	// Upgrade rule: a forced upgrade exits when cancelled or when storage is refused
	@Test
	public void forcedUpgradeExits() {
		shadowOf(app).grantPermissions(STORAGE);
		server.offerUpgrade("Spider_1.1.0", 1, LINK);
		open(StartActivity.class);
		Dialog d = dialog();
		assertExits(() -> d.findViewById(R.id.negativeButton).performClick());

		shadowOf(app).denyPermissions(STORAGE);
		// The forced offer set above is still the one served for this second splash.
		final StartActivity start = open(StartActivity.class);
		assertExits(() -> refuseStorage(start));
	}
}
