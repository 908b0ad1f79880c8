/*
 * Checks what the app does apart from the user's taps: JPush broadcasts, opening a notification
 * with and without a login in memory, the connectivity banner, and Pgyer update offers. Broadcasts
 * go through the application, and the next started activity is read from its shadow. Update
 * answers are fed to PgyUpdateManager.answer, and the dialog they bring is accepted. Request
 * counts are taken as snapshots before each event, so only that event's effect is compared.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.pgyersdk.update.PgyUpdateManager;
import com.tortanix.activity.LoginActivity;
import com.tortanix.activity.SettingActivity;
import com.tortanix.activity.StartActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.db.Login_Bean_db;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.view.MyViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import cn.jpush.android.api.JPushInterface;

public class BackgroundTest extends AppCase {

	/**
	 * The first %s is the code and the second goes in front of downloadURL, so an empty string
	 * leaves out versionCode and a string such as "versionCode":2, adds it.
	 */
	private static final String UPDATE = "{\"code\":\"%s\",\"data\":{%s\"downloadURL\":\"http://gps.example/app.apk\"}}";

	/**
	 * Broadcasts a JPush intent whose extra JSON holds only a type, lets 300 ms of looper time
	 * pass, and returns what the application started next, or null.
	 */
	private static Intent push(String action, String type) {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"" + type + "\"}"));
		idle(300);
		return shadowOf(app).getNextStartedActivity();
	}

	/** Gives Pgyer's answer, presses OK on the dialog and returns the intent the screen starts. */
	private static Intent answerAndAccept(Activity screen, String code, String version) {
		PgyUpdateManager.answer(String.format(UPDATE, code, version));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);
		// Null when OK started nothing.
		return shadowOf(screen).getNextStartedActivity();
	}

	// A pushed alarm refreshes the alarms; an opened notification starts the main screen on its tab
	@Test
	public void pushRefreshesAlarmsAndOpensTab() {
		MainActivity main = login();
		waitUntil("alarms asked", () -> sent("getAllAlarmInfo").size() > 0);
		// A second of looper time lets the requests set off by the log-in run before the counts
		// are taken.
		idle(1000);
		int alarms = sent("getAllAlarmInfo").size(), polls = sent("getRelevanceMacInfo").size();
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "1");
		// a poll asks for both; the push only for the alarms
		waitUntil("alarms asked again", () -> sent("getAllAlarmInfo").size() - alarms > sent("getRelevanceMacInfo").size() - polls);
		// Type 2 starts MainActivity, and the already open main screen switches its pager to page
		// 2.
		Intent open = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "2");
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(2, ((MyViewPager) main.findViewById(R.id.m_view_pager)).getCurrentItem());
	}

	// With the app's process ended (the user stored, no login in memory) an opened notification goes through the splash
	@Test
	public void openedNotificationWithoutLoginGoesThroughSplash() {
		// Only the login request is made; the main screen is not opened.
		LoginActivity login = submitLogin(USER, PASSWORD);
		// Login_Bean_db holds the user once the login answer is handled.
		waitUntil("the user stored", () -> USER.equals(Login_Bean_db.QueryUser(login).getMobilePhone()));
		// Clearing the login kept in memory leaves only the stored user, as after the process
		// ends.
		MyApplication.getInstance().setmLogin_Bean(null);
		Intent open = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "1");
		assertEquals(StartActivity.class.getName(), open.getComponent().getClassName());
		// The splash, given the notification's intent, leads on to the main screen.
		MainActivity main = next(open(StartActivity.class, open), MainActivity.class);
		// Two login requests: the typed one, then the splash's silent one with the stored user.
		waitUntil("silent re-login", () -> sent("login").size() == 2);
		assertEquals(USER, MyApplication.getInstance().getmLogin_Bean(main).getMobilePhone());
	}

	// The banner shows while offline and hides back online
	@Test
	public void offlineBanner() {
		MainActivity main = login();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
		// With no active network set, the app learns of the change only through the connectivity
		// broadcast sent next.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(100);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_network).getVisibility());
		// A connected Wi-Fi network, announced the same way, hides the banner again.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(100);
		assertEquals(View.GONE, main.findViewById(R.id.tv_network).getVisibility());
	}

	// An update offered on the main screen and in settings downloads on OK
	@Test
	public void updateOfferDownloadsOnMainAndInSettings() {
		MainActivity main = login();
		idle(100);
		// Code 0 without a versionCode is offered on the main screen, and OK starts an intent
		// whose data is the download URL.
		assertEquals("http://gps.example/app.apk", answerAndAccept(main, "0", "").getDataString());
		main.findViewById(R.id.rel_setting).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		// The version row asks again; versionCode 2 is offered too, and OK opens the URL with
		// ACTION_VIEW.
		setting.findViewById(R.id.rel_version).performClick();
		idle(100);
		Intent download = answerAndAccept(setting, "0", "\"versionCode\":2,");
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://gps.example/app.apk", download.getDataString());
	}

	// MainActivity.UpVersion: no offer for the installed version; OK without code "0" downloads nothing
	@Test
	public void updateNotOfferedOrNotDownloaded() {
		// Granted before log-in, so the main screen starts with both permissions held.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.ACCESS_FINE_LOCATION);
		MainActivity main = login();
		idle(100);
		// The latest dialog before any answer, kept for comparison.
		Dialog before = ShadowDialog.getLatestDialog();
		PgyUpdateManager.answer(String.format(UPDATE, "0", "\"versionCode\":1,"));
		// An answer with versionCode 1 brings no new dialog, so the same one stays latest.
		assertSame(before, ShadowDialog.getLatestDialog());
		// Code 1 still brings a dialog, but pressing OK on it starts nothing.
		assertNull(answerAndAccept(main, "1", ""));
		assertNotSame(before, ShadowDialog.getLatestDialog());
	}
}
