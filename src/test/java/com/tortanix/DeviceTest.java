/*
 * Drives the device info, settings and alarm screens and checks the platform instructions each
 * action produces. commands() reduces every sendInstructions request to its argument text and
 * drops the main screen's CR. sends() then checks those texts one by one, in order, through the
 * seen cursor. Every instruction a test causes must be consumed by a sends call in order, or later
 * checks read the wrong entry. Helpers click or type into the latest dialog, idling briefly.
 * Switches and pickers get raw touch events.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tortanix.activity.DeviceAlramActivity;
import com.tortanix.activity.DeviceConfigActivity;
import com.tortanix.activity.DeviceInfoActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.server.PlatformServer;
import com.tortanix.view.MySwitchView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

public class DeviceTest extends AppCase {
	/**
	 * Index of the next command that sends() has not checked. Only sends advances it, and JUnit's
	 * per-method instances start it at 0 in each test.
	 */
	private int seen;

	// Settings shown, sync, arm, power cut, rename, factory reset, unbind
	@Test
	public void deviceInfo() {
		DeviceInfoActivity info = openInfo(login());
		// The title's right button syncs settings, which goes out as CONFIG.
		click(info.findViewById(R.id.title_right));
		sends("CONFIG");
		tap(info.findViewById(R.id.MySwitch_defense));
		sends("DEFENCE,1");
		// Cleared so the wait below can only match a toast raised after the relay reply.
		ShadowToast.reset();
		tap(info.findViewById(R.id.MySwitch_power));
		dialogClick(R.id.positiveButton);
		sends("RELAY,1");
		waitUntil("power cut kept", () -> info.getString(R.string.location_success).equals(ShadowToast.getTextOfLatestToast()));
		// After the reply the power switch stays on, so the cut is kept.
		assertTrue(((MySwitchView) info.findViewById(R.id.MySwitch_power)).isCheck());
		click(info.findViewById(R.id.rel_name));
		type(R.id.mEditText, "Van");
		dialogClick(R.id.positiveButton);
		waitUntil("renamed", () -> sent("setMacInfo").size() == 1);
		assertEquals("Van", sent("setMacInfo").get(0).arg.get("macName").getAsString());
		click(info.findViewById(R.id.rel_factory));
		dialogClick(R.id.positiveButton);
		sends("FACTORY");
		// A factory reset is followed by a fresh CONFIG, which sends() must consume in that order.
		sends("CONFIG");
		click(info.findViewById(R.id.rel_unbound));
		dialogClick(R.id.positiveButton);
		waitUntil("unbound", info::isFinishing);
		assertEquals(1, sent("deleteRelevanceMac").size());
	}

	// Report interval and distance by picker, SOS numbers, SIM, over-speed (empty refused); result carries them
	@Test
	public void deviceSettings() {
		DeviceInfoActivity info = openInfo(login());
		click(info.findViewById(R.id.rel_setup));
		DeviceConfigActivity config = next(info, DeviceConfigActivity.class);
		click(config.findViewById(R.id.rel_time));
		// One picker step sets both time fields to 20 for the upload-by-time row, so the command
		// is UPLOAD,0,20,20.
		pickNext(R.id.pv_all);
		dialogClick(R.id.tv_select);
		sends("UPLOAD,0,20,20");
		click(config.findViewById(R.id.lin_juli));
		pickNext(R.id.pv_all);
		dialogClick(R.id.tv_select);
		// The distance row sends the same values with mode 1.
		sends("UPLOAD,1,20,20");
		click(config.findViewById(R.id.rel_sos));
		type(R.id.mEditText1, "111");
		type(R.id.mEditText2, "222");
		type(R.id.mEditText3, "333");
		dialogClick(R.id.positiveButton);
		sends("SOS,111,222,333");
		click(config.findViewById(R.id.rel_phone));
		type(R.id.mEditText, "13800138000");
		dialogClick(R.id.positiveButton);
		waitUntil("SIM set", () -> sent("setDeviceSim").size() == 1);
		assertEquals("13800138000", sent("setDeviceSim").get(0).arg.get("sim").getAsString());
		click(config.findViewById(R.id.rel_chaosu));
		// An empty over-speed value is refused with a toast and sends nothing, so the dialog stays
		// open for the retry below.
		type(R.id.mEditText, "");
		dialogClick(R.id.positiveButton);
		assertEquals(config.getString(R.string.cue_content_is_no_empty), ShadowToast.getTextOfLatestToast());
		type(R.id.mEditText, "90");
		type(R.id.mEditText2, "20");
		dialogClick(R.id.positiveButton);
		sends("SPEEDAL,90,20");
		// The settings screen returns its state as JSON in the mydata extra, which is searched for
		// the values just set.
		waitUntil("result carries the settings", () -> result(config).contains("\"upTime\":\"20\"") && result(config).contains("\"upDistance\":\"20\"")
				&& result(config).contains("\"sosPhone3\":\"333\"") && result(config).contains("\"speed\":\"90\""));
	}

	// Each alarm switch, shock level, over-speed by picker; the result carries the new bean; a GT12A's no-motion mode;
	// opened with no settings, the shock and no-motion rows open nothing
	@Test
	public void alarmSettings() {
		MainActivity main = login();
		// Opened with no extras, the shock and no-motion rows must open nothing. Any instruction
		// sent here would also shift the first sends check below.
		DeviceAlramActivity bare = open(DeviceAlramActivity.class);
		click(bare.findViewById(R.id.rel_shock));
		click(bare.findViewById(R.id.rel_remove_tag));
		DeviceAlramActivity alarm = alarms(openInfo(main));
		int[] switches = { R.id.MySwitch_remove, R.id.MySwitch_door, R.id.MySwitch_acc, R.id.MySwitch_blind,
				R.id.MySwitch_electricity, R.id.MySwitch_displacement, R.id.MySwitch_jones };
		// Paired with switches by index. Each expected value is the state after the toggle, so the
		// two ending in 0 start switched on.
		String[] cmds = { "RMAL,1", "DOORAL,1", "ACCAL,1", "BLINDAL,1", "LOWBAT,0", "MOVIAL,1", "POWERAL,0" };
		for (int i = 0; i < switches.length; i++) {
			tap(alarm.findViewById(switches[i]));
			sends(cmds[i]);
		}
		click(alarm.findViewById(R.id.rel_shock));
		// The second radio button maps to shock level 2 in both the command and the label.
		dialogClick(R.id.radio2);
		dialogClick(R.id.positiveButton);
		sends("VIBALM,2");
		waitUntil("shock shown", () -> text(alarm, R.id.tv_shock).equals(alarm.getString(R.string.shock_level_2)));
		click(alarm.findViewById(R.id.rel_chaosu));
		pickNext(R.id.pv_all);
		dialogClick(R.id.tv_select);
		// One picker step on over-speed gives speed 60 with 10 as the second value.
		sends("SPEEDAL,60,10");
		waitUntil("result carries the alarms", () -> result(alarm).contains("\"doorAlarm\":\"1\"")
				&& result(alarm).contains("\"vibAlarm\":\"2\"") && result(alarm).contains("\"speed\":\"60\""));
		// The device list holds two entries once this GT12A is bound.
		DeviceAlramActivity gt12a = alarms(bindAndOpen(main, "860000000000052", 2));
		// Only this model shows the no-motion row.
		assertEquals(View.VISIBLE, gt12a.findViewById(R.id.lin_remo).getVisibility());
		click(gt12a.findViewById(R.id.rel_remove_tag));
		Dialog remove = ShadowDialog.getLatestDialog();
		click(remove.findViewById(R.id.rel_mode));
		pickNext(R.id.pv_all);
		dialogClick(R.id.tv_select);
		((EditText) remove.findViewById(R.id.ed_time)).setText("45");
		click(remove.findViewById(R.id.button1));
		sends("RMSET,1,45");
		waitUntil("result carries the no-motion mode", () -> result(gt12a).contains("\"rmsetMode\":\"1\""));
	}

	// MySend gives up at once on the offline GT3A (status 4): one try, offline toast; shutdown, restart, family numbers
	@Test
	public void offlineTrackerGivesUp() {
		MainActivity main = login();
		// Two devices are listed once the offline tracker is bound.
		DeviceInfoActivity info = bindAndOpen(main, IMEI_OFFLINE, 2);
		String offline = info.getString(R.string.location_off_line);
		int[] rows = { R.id.rel_guanji, R.id.rel_chongqi };
		for (int row : rows) {
			assertEquals(View.VISIBLE, info.findViewById(row).getVisibility());
			// Reset per row so shownToastCount counts only this row's toasts.
			ShadowToast.reset();
			click(info.findViewById(row));
			dialogClick(R.id.positiveButton);
			// The long pause gives any retry time to show a second toast. Exactly one proves
			// MySend stopped after the first try.
			idle(2500);
			assertEquals(offline, ShadowToast.getTextOfLatestToast());
			assertEquals(1, ShadowToast.shownToastCount());
		}
		click(info.findViewById(R.id.rel_setup));
		DeviceConfigActivity config = next(info, DeviceConfigActivity.class);
		click(config.findViewById(R.id.rel_qinqing));
		type(R.id.mEditText1, "444");
		ShadowToast.reset();
		dialogClick(R.id.positiveButton);
		idle(2500);
		assertEquals(offline, ShadowToast.getTextOfLatestToast());
		// All three were still sent once. The family numbers fill only the first slot, leaving two
		// empty fields.
		assertEquals(Arrays.asList("POWEROFF", "RESET", "PHB,444,,"), commands());
	}

	// The door rows of a GT10RA and the work mode of a GT12
	@Test
	public void modelRows() {
		MainActivity main = login();
		// This GT10RA is the second device, so the list waits for two.
		DeviceInfoActivity info = bindAndOpen(main, "860000000000037", 2);
		click(info.findViewById(R.id.rel_door_open));
		dialogClick(R.id.positiveButton);
		// Opening the door asks for confirmation, but closing it is sent straight away.
		sends("CAN2,2,1");
		click(info.findViewById(R.id.rel_door_close));
		sends("CAN2,2,0");
		click(info.findViewById(R.id.rel_setup));
		// This model has no work-mode row in settings.
		assertEquals(View.GONE, next(info, DeviceConfigActivity.class).findViewById(R.id.lin_mode).getVisibility());
		// A third device is bound, so the list must reach three.
		DeviceInfoActivity gt12 = bindAndOpen(main, "860000000000045", 3);
		click(gt12.findViewById(R.id.rel_setup));
		DeviceConfigActivity config = next(gt12, DeviceConfigActivity.class);
		click(config.findViewById(R.id.rel_mode));
		// Confirming without changes sends the default mode 1 with 30.
		dialogClick(R.id.button1);
		sends("MODE,1,30");
		// a daily time set on a UTC+8 phone goes out in UTC and reopens unchanged
		TimeZone zone = TimeZone.getDefault();
		// The default zone is saved first and restored in finally, so a failed assertion cannot
		// leak UTC+8 into other tests.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		try {
			click(config.findViewById(R.id.rel_mode));
			Dialog mode = ShadowDialog.getLatestDialog();
			click(mode.findViewById(R.id.rel_mode));
			pickNext(R.id.pv_all);
			dialogClick(R.id.tv_select);
			click(mode.findViewById(R.id.rel_date));
			pickNext(R.id.pv_h);
			dialogClick(R.id.tv_select);
			click(mode.findViewById(R.id.button1));
			// The time picked is 11:00 local on the UTC+8 phone, and 11:00 minus 8 hours goes out
			// as 03:00.
			sends("MODE,2,03:00");
			click(config.findViewById(R.id.rel_mode));
			// Reopening converts 03:00 back to the local 11:00.
			assertEquals("11:00", ((TextView) mode.findViewById(R.id.tv_date)).getText().toString());
			// interval entry 0 picked, then time of day, then interval again: entry 0 shown and sent as mode 0
			click(mode.findViewById(R.id.rel_mode));
			// Negative steps move the picker back, here one entry onto interval entry 0.
			pick(R.id.pv_all, -1);
			dialogClick(R.id.tv_select);
			click(mode.findViewById(R.id.rel_date));
			pick(R.id.pv_all, -5);
			dialogClick(R.id.tv_select);
			click(mode.findViewById(R.id.rel_mode));
			pickNext(R.id.pv_all);
			dialogClick(R.id.tv_select);
			click(mode.findViewById(R.id.rel_mode));
			pick(R.id.pv_all, -1);
			dialogClick(R.id.tv_select);
			click(mode.findViewById(R.id.button1));
			// Interval entry 0 is sent as mode 0 with 60.
			sends("MODE,0,60");
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	/** Binds imei through the bind screen, waits for the device list to hold n devices, selects imei and opens its info. */
	private DeviceInfoActivity bindAndOpen(MainActivity main, String imei, int n) {
		// The new device is bound first, then bt_location refreshes the list until it holds n
		// entries.
		bind(main, imei);
		MyApplication app = (MyApplication) main.getApplication();
		click(main.findViewById(R.id.bt_location));
		waitUntil(n + " devices", () -> app.getUserRelevanceInfoList(null) != null && app.getUserRelevanceInfoList(null).size() == n);
		// Selected only after the list contains it.
		app.setMacID(imei);
		return openInfo(main);
	}

	private DeviceAlramActivity alarms(DeviceInfoActivity info) {
		click(info.findViewById(R.id.rel_setup));
		DeviceConfigActivity config = next(info, DeviceConfigActivity.class);
		click(config.findViewById(R.id.rel_alram));
		return next(config, DeviceAlramActivity.class);
	}

	private DeviceInfoActivity openInfo(MainActivity main) {
		MyApplication app = (MyApplication) main.getApplication();
		// The drawer's device item needs a selected device, so it is polled first.
		waitUntil("device list", () -> app.getUserRelevanceInfo2(null) != null);
		click(main.findViewById(R.id.rel_device));
		DeviceInfoActivity info = next(main, DeviceInfoActivity.class);
		// The version label is the device type plus a fixed suffix. Waiting for it means the
		// device's settings have loaded.
		String version = app.getUserRelevanceInfo2(null).getMacType() + "_V1.2.0";
		waitUntil("settings shown", () -> version.equals(text(info, R.id.tv_version)));
		return info;
	}

	/** Instructions the platform got, without the command word and IMEI, leaving out the main screen's locate. */
	private List<String> commands() {
		List<String> r = new ArrayList<>();
		for (PlatformServer.Received q : sent("sendInstructions")) {
			// The split limit of 3 keeps commas and any later spaces in the argument intact. "CMDT
			// imei CR" leaves "CR", which is dropped. Text with fewer than two spaces throws.
			String s = q.arg.get("instructions").getAsString().split(" ", 3)[2];
			if (!s.equals("CR")) {
				r.add(s);
			}
		}
		return r;
	}

	/** Waits for the next instruction and checks it is cmd. */
	private void sends(String cmd) {
		waitUntil(cmd, () -> commands().size() > seen);
		assertEquals(cmd, commands().get(seen++));
		// Then waits until no dialog is showing, so the next click does not land while the reply
		// is pending.
		waitUntil("reply to " + cmd, () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
	}

	private static void click(View v) {
		v.performClick();
		// The short idle lets posted work from the click run before the next step.
		idle(100);
	}

	private static String result(Activity a) {
		return shadowOf(a).getResultIntent().getStringExtra("mydata");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Acts on the latest dialog, so it must be called while the intended dialog is the newest one.
	 */
	private static void type(int id, String s) {
		((EditText) ShadowDialog.getLatestDialog().findViewById(id)).setText(s);
	}

	private static void dialogClick(int id) {
		ShadowDialog.getLatestDialog().findViewById(id).performClick();
		idle(100);
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// A raw down/up pair 50 ms apart at (5,5), so a view acting on touch events rather than
		// performClick gets a real tap.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
	}

	/** Drags the picker in the open dialog up by one row, onto the next entry. */
	private static void pickNext(int id) {
		pick(id, 1);
	}

	/** Drags the picker in the open dialog up by rows (down when negative), that many entries on. */
	private static void pick(int id, int rows) {
		View pv = ShadowDialog.getLatestDialog().findViewById(id);
		// A row is taken as a fifth of the picker's height. On a 500-pixel picker with rows 1, the
		// drag goes from y 250 to 150, one entry on.
		float y = pv.getHeight() / 2f, row = pv.getHeight() / 5f * rows;
		long t = SystemClock.uptimeMillis();
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 10, y - row, 0));
		pv.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 10, y - row, 0));
		// The pause lets the picker settle on its new entry before the select button is pressed.
		idle(300);
	}
}
