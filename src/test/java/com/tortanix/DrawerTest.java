/*
 * Tests the main screen's drawer. Each item opens its own activity, and the payment screen shows
 * the card fields. With no device bound, device, fences and payment show a bind prompt instead.
 * main and last are shared by the helpers: opens() clicks an item and records the started intent
 * in last, which open() then uses to launch that activity with its extras.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.tortanix.activity.BondedActivity;
import com.tortanix.activity.DeviceInfoActivity;
import com.tortanix.activity.ELEListActivity;
import com.tortanix.activity.PaymentActivity;
import com.tortanix.activity.SettingActivity;
import com.tortanix.activity.UserInfoActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.dialog.SelectDialog;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DrawerTest extends AppCase {

	private MainActivity main;
	private Intent last;

	/**
	 * Waits until the application has a selected device, since the drawer items that need one
	 * check it.
	 */
	private MyApplication loginWithDevices() {
		main = login();
		MyApplication app = (MyApplication) main.getApplication();
		waitUntil("device list", () -> app.getUserRelevanceInfo2(main) != null);
		return app;
	}

	private void opens(int item, Class<? extends Activity> type) {
		main.findViewById(item).performClick();
		last = started(main);
		assertEquals(type.getName(), last.getComponent().getClassName());
	}

	/**
	 * Returns the next started intent, skipping those with the permission-request action, which
	 * the activity may start before or after the screen itself. Returns null when nothing else was
	 * started.
	 */
	static Intent started(Activity a) {
		Intent i;
		do {
			i = shadowOf(a).getNextStartedActivity();
		} while (i != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(i.getAction()));
		return i;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	// Header, each drawer item's screen, the payment card fields; back twice exits
	@Test
	public void drawerItemsOpenTheirScreens() {
		loginWithDevices();
		assertEquals("Demo", text(main, R.id.tv_user_name));
		opens(R.id.rel_device, DeviceInfoActivity.class);
		opens(R.id.rel_user, UserInfoActivity.class);
		opens(R.id.rel_ele, ELEListActivity.class);
		opens(R.id.rel_bound, BondedActivity.class);
		opens(R.id.rel_setting, SettingActivity.class);
		opens(R.id.rel_payment, PaymentActivity.class);
		// The payment screen is built from the drawer's own intent, so it gets the same extras the
		// drawer passed.
		PaymentActivity pay = open(PaymentActivity.class, last);
		assertEquals("SC-2025-0001", text(pay, R.id.tv_card_no));
		assertEquals("1", text(pay, R.id.tv_card_type));
		assertEquals("2025-01-01", text(pay, R.id.tv_card_start));
		assertEquals("2026-01-01", text(pay, R.id.tv_card_end));
		assertEquals("205", text(pay, R.id.tv_remaining_days));
		assertEquals("active", text(pay, R.id.tv_card_status));

		// The first back press only shows the exit toast. Only a second one finishes the activity.
		main.onBackPressed();
		assertEquals(main.getString(R.string.cue_click_again_to_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	// Drawer rule: with no device left, device, fences and payment ask to bind instead; confirm opens binding
	@Test
	public void withoutDeviceAsksToBind() {
		MyApplication app = loginWithDevices();
		opens(R.id.rel_device, DeviceInfoActivity.class);
		DeviceInfoActivity info = open(DeviceInfoActivity.class, last);
		info.findViewById(R.id.rel_unbound).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		waitUntil("unbound", info::isFinishing);
		main.findViewById(R.id.bt_location).performClick();
		// The list is refreshed after unbinding and polled until the application reports it empty.
		waitUntil("empty device list", app::isEmptyUserRelevanceInfoList);
		for (int item : new int[] {R.id.rel_device, R.id.rel_ele, R.id.rel_payment}) {
			main.findViewById(item).performClick();
			// No activity is started: the click opens a prompt instead.
			assertNull(started(main));
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d instanceof SelectDialog && d.isShowing());
			assertEquals(main.getString(R.string.Please_bond_device), ((TextView) d.findViewById(R.id.tv_text)).getText().toString());
			// The device and fence prompts are dismissed so the next click raises a fresh one. The
			// payment prompt stays open to be confirmed below.
			if (item != R.id.rel_payment) {
				d.findViewById(R.id.negativeButton).performClick();
			}
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals(BondedActivity.class.getName(), started(main).getComponent().getClassName());
	}
}
