/*
 * Covers the fence list and both fence editors. The list is opened from the drawer. Adding starts
 * ELEActivity, or ELEActivityGoogle once a package named for Google Play services is installed. An
 * editor's result only reaches the list through saved(), which hands it over by hand. Fence
 * requests are counted and read from the base server's sent log. Touch helpers send raw events for
 * switches and swipes.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.JsonObject;
import com.tortanix.activity.ELEActivity;
import com.tortanix.activity.ELEActivityGoogle;
import com.tortanix.activity.ELEListActivity;
import com.tortanix.baidutool.MapUtil;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.responsebean.ElectronicFenceInfoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class FenceTest extends AppCase {

	// Five fences added (a sixth refused), on/off, rename, swipe to delete, a row opens the editor
	@Test
	@Config(qualifiers = "zh-rCN")
	public void fenceList() {
		ELEListActivity list = openList();
		ListView lv = list.findViewById(R.id.lv_watch_set);
		for (int i = 1; i <= 5; i++) {
			click(list.findViewById(R.id.rl_add_safe));
			ELEActivity ele = next(list, ELEActivity.class);
			// Each fence gets a centre 0.01 degrees further east, from 114.06 to 114.10, so the
			// five are distinct.
			baiduMap(ele).performClick(new com.baidu.mapapi.model.LatLng(22.54, 114.05 + i / 100.0));
			click(ele.findViewById(R.id.title_right));
			saved(list, ele);
			// Copied because the lambda below needs an effectively final value.
			int n = i;
			waitUntil("row added", () -> lv.getCount() == n);
		}
		click(list.findViewById(R.id.rl_add_safe));
		assertEquals(list.getString(R.string.electronic_fence_max_ele), ShadowToast.getTextOfLatestToast());
		// Any intent left after the sixth add must name no component, so no editor was started.
		for (Intent started; (started = shadowOf(list).getNextStartedActivity()) != null;) {
			assertNull(started.getComponent());
		}
		idle(500);
		// The switch is tapped at x 5, near its left edge, rather than clicked.
		tap(lv.getChildAt(0).findViewById(R.id.MySwitch), 5);
		// Five saves plus this toggle make six requests. The toggle is the sixth and turns fence 1
		// off.
		waitUntil("switched off", () -> sent("setEnclosure").size() == 6);
		JsonObject off = sent("setEnclosure").get(5).arg;
		assertEquals("0", off.get("activate").getAsString());
		assertEquals("1", off.get("id").getAsString());
		click(lv.getChildAt(1).findViewById(R.id.bt_name));
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.mEditText)).setText("Home");
		click(ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton));
		waitUntil("renamed row", () -> "Home".equals(((TextView) lv.getChildAt(1).findViewById(R.id.tv_name)).getText().toString()));
		View row = lv.getChildAt(2);
		// The delete button stays hidden until the row is swiped left.
		swipeLeft(lv, row);
		View delete = row.findViewById(R.id.bt_delete);
		assertEquals(View.VISIBLE, ((View) delete.getParent()).getVisibility());
		click(delete);
		waitUntil("row deleted", () -> lv.getCount() == 4);
		// The third row deleted is the fence with id 3.
		assertEquals("3", sent("deleteEnclosureInfo").get(0).arg.get("id").getAsString());
		click(lv.getChildAt(1).findViewById(R.id.rel_onclick));
		ELEActivity edit = next(list, ELEActivity.class);
		// The default true makes the check fail if the editor was not told it is editing.
		assertFalse(edit.getIntent().getBooleanExtra("isnew", true));
		assertEquals("Home", ((ElectronicFenceInfoBean) edit.getIntent().getSerializableExtra("ElectronicFenceInfoBean")).getS1());
	}

	// A new fence and Examination.ELE: it opens on the car with no circle; Baidu editor refuses no centre and a radius
	// under 300; tap, -/+ and seek bar set the circle; save
	@Test
	@Config(qualifiers = "zh-rCN")
	public void baiduEditor() {
		ELEListActivity list = openList();
		click(list.findViewById(R.id.rl_add_safe));
		ELEActivity ele = next(list, ELEActivity.class);
		BaiduMap map = baiduMap(ele);
		com.baidu.mapapi.model.LatLng car = MapUtil.fromGpsToAmap(new com.baidu.mapapi.model.LatLng(22.5395, 114.0948));
		// The editor first centres on the car. Its target is compared exactly because the expected
		// value comes from the same conversion.
		waitUntil("the editor on the car", () -> map.getMapStatus().target.latitude == car.latitude);
		for (Overlay o : map.getOverlays()) {
			assertFalse(o instanceof Circle);
		}
		click(ele.findViewById(R.id.title_right));
		// Saving before a centre is chosen is refused with a toast.
		assertEquals(ele.getString(R.string.electronic_core), ShadowToast.getTextOfLatestToast());
		map.performClick(new com.baidu.mapapi.model.LatLng(22.546, 114.066));
		// One minus step gives 200, under the 300 minimum, so the next save is refused.
		click(ele.findViewById(R.id.bt_sub));
		assertEquals("200", ((TextView) ele.findViewById(R.id.tv_radius)).getText().toString());
		click(ele.findViewById(R.id.title_right));
		assertEquals(ele.getString(R.string.electronic_300), ShadowToast.getTextOfLatestToast());
		((SeekBar) ele.findViewById(R.id.seekBar)).setProgress(8);
		click(ele.findViewById(R.id.bt_add));
		Circle circle = null;
		// Keeps the last circle overlay. With none, circle stays null and the radius check throws.
		for (Overlay o : map.getOverlays()) {
			circle = o instanceof Circle ? (Circle) o : circle;
		}
		assertEquals(900, circle.getRadius());
		assertEquals(22.546, circle.getCenter().latitude, 1e-4);
		click(ele.findViewById(R.id.title_right));
		saved(list, ele);
		assertEquals(1, sent("setEnclosure").size());
		JsonObject arg = sent("setEnclosure").get(0).arg;
		assertEquals("900", arg.get("radius").getAsString());
		// The sent coordinates only need to fall near the tapped point, within 0.01 and 0.02
		// degrees, not match it.
		assertEquals(22.546, Double.parseDouble(arg.get("y").getAsString()), 0.01);
		assertEquals(114.066, Double.parseDouble(arg.get("x").getAsString()), 0.02);
	}

	// Google editor: save before the map is ready does nothing; tap sets the centre, + the radius; save sends it
	@Test
	public void googleEditor() {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// Installing a package with this name is what makes the list open the Google editor below.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		ELEListActivity list = openList();
		click(list.findViewById(R.id.rl_add_safe));
		ELEActivityGoogle ele = next(list, ELEActivityGoogle.class);
		// save tapped before the map is ready does nothing
		Robolectric.buildActivity(ELEActivityGoogle.class, ele.getIntent()).create().get().findViewById(R.id.title_right).performClick();
		// One-element array so the async callback can hand the map back to the test.
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) ele.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		// The Google editor draws one circle as soon as the map is ready, before any tap.
		waitUntil("map ready", () -> map[0] != null && map[0].getCircles().size() == 1);
		assertTrue(map[0].tap(new com.google.android.gms.maps.model.LatLng(52.52, 13.40)));
		click(ele.findViewById(R.id.bt_add));
		com.google.android.gms.maps.model.Circle circle = map[0].getCircles().get(0);
		assertTrue(circle.isVisible());
		// One plus step on the Google editor gives 400 metres.
		assertEquals(400, circle.getRadius(), 0);
		assertEquals(52.52, circle.getCenter().latitude, 1e-4);
		click(ele.findViewById(R.id.title_right));
		saved(list, ele);
		JsonObject arg = sent("setEnclosure").get(0).arg;
		assertEquals("400", arg.get("radius").getAsString());
		assertEquals(13.40, Double.parseDouble(arg.get("x").getAsString()), 0.01);
	}

	private ELEListActivity openList() {
		MainActivity main = login();
		// The drawer's fence item is clicked only once the main screen has settled.
		settled();
		click(main.findViewById(R.id.rel_ele));
		ELEListActivity list = next(main, ELEListActivity.class);
		// Exactly one list request is made when the fence screen opens.
		waitUntil("fences asked", () -> sent("getEnclosure").size() == 1);
		return list;
	}

	/** Waits for the editor to close with "save" and hands its result to the list. */
	private static void saved(ELEListActivity list, Activity ele) {
		waitUntil("saved", ele::isFinishing);
		// The editor must finish with save set to true in its result.
		assertTrue(shadowOf(ele).getResultIntent().getBooleanExtra("save", false));
		// The editor's own intent stands in for the request, passing its result code and data back
		// to the list.
		shadowOf(list).receiveResult(ele.getIntent(), shadowOf(ele).getResultCode(), shadowOf(ele).getResultIntent());
	}

	private static BaiduMap baiduMap(Activity a) {
		return ((MapView) a.findViewById(R.id.mTexturemap)).getMap();
	}

	private static void click(View v) {
		v.performClick();
		idle(100);
	}

	private static void tap(View v, float x) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 5, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 5, 0));
	}

	/** Drags a list row to the left over the list, as a finger does. */
	private static void swipeLeft(ViewGroup lv, View row) {
		// The drag starts at the row's vertical middle and the list's horizontal centre.
		float y = row.getTop() + row.getHeight() / 2f, x = lv.getWidth() / 2f;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of 30 pixels 20 ms apart, so the list sees a steady horizontal drag.
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x - 30 * i, y, 0));
		}
		// The finger lifts 300 pixels left of where it went down.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x - 300, y, 0));
		// The pause lets the row finish sliding open before its delete button is used.
		idle(500);
	}
}
