/*
 * Drives the settings screens through the app's own UI after a login. settings() reaches
 * SettingActivity from the main screen, and each test then checks the side effects in shared
 * preferences, the JPushInterface alias, and the toasts or intents that the screens produce. The
 * push test turns the switch off and then on again, so each step starts from the state the
 * previous step left.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.tortanix.activity.APNActivity;
import com.tortanix.activity.SettingActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.url.SharePaths;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppCase {

	/**
	 * Logs in and waits until getUserRelevanceInfo2 yields a device list, so the settings tap
	 * happens on a fully loaded main screen.
	 */
	private SettingActivity settings() {
		MainActivity main = login();
		MyApplication app = (MyApplication) main.getApplication();
		waitUntil("device list", () -> app.getUserRelevanceInfo2(main) != null);
		main.findViewById(R.id.rel_setting).performClick();
		return next(main, SettingActivity.class);
	}

	/**
	 * Sends a raw down and then up event at (5, 5), 50 ms apart, so the switch receives a touch
	 * gesture instead of performClick.
	 */
	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	// Version shown; the push switch stores push_switch and sets the alias to "0" or the user id; APN entry
	@Test
	public void pushSwitchVersionAndApnEntry() {
		SettingActivity s = settings();
		assertEquals("Spider_1.0.0", ((TextView) s.findViewById(R.id.tv_version)).getText().toString());
		String userId = ((MyApplication) s.getApplication()).getmLogin_Bean(s).getUserId() + "";
		assertEquals(userId, JPushInterface.getAlias());
		View push = s.findViewById(R.id.MySwitch_push);
		tap(push);
		// The default of true makes a missing key fail the check, so the switch must really have
		// written false; the later read uses a default of false for the same reason.
		assertFalse(s.getSharedPreferences(SharePaths.SHARE_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean(SharePaths.push_switch, true));
		assertEquals("0", JPushInterface.getAlias());
		tap(push);
		assertTrue(s.getSharedPreferences(SharePaths.SHARE_FILE_NAME, Context.MODE_PRIVATE)
				.getBoolean(SharePaths.push_switch, false));
		assertEquals(userId, JPushInterface.getAlias());
		s.findViewById(R.id.rel_apn).performClick();
		next(s, APNActivity.class);
	}

	// The APN settings go by SMS to the SIM; no APN, no SIM or a bad number sends nothing
	@Test
	public void sendsApnBySms() {
		SettingActivity s = settings();
		s.findViewById(R.id.rel_apn).performClick();
		APNActivity apn = next(s, APNActivity.class);
		EditText ed_apn = apn.findViewById(R.id.ed_apn), sim = apn.findViewById(R.id.ed_sim);
		((EditText) apn.findViewById(R.id.ed_name)).setText("user");
		((EditText) apn.findViewById(R.id.ed_password)).setText("pwd");
		View send = apn.findViewById(R.id.button);
		send.performClick();
		assertEquals(apn.getString(R.string.cue_APN_is_no_empty), ShadowToast.getTextOfLatestToast());
		ed_apn.setText("cmnet");
		sim.setText("");
		send.performClick();
		assertEquals(apn.getString(R.string.cue_SIM_is_no_empty), ShadowToast.getTextOfLatestToast());
		sim.setText("138ab");
		send.performClick();
		// A number containing letters passes the empty check, yet it must start no activity at
		// all.
		assertNull(DrawerTest.started(apn));
		sim.setText("+8613800138000");
		send.performClick();
		Intent sms = DrawerTest.started(apn);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:+8613800138000", sms.getData().toString());
		// The SMS body is "APN=" followed by the APN, the name and the password, joined by commas.
		assertEquals("APN=cmnet,user,pwd", sms.getStringExtra("sms_body"));
	}
}
