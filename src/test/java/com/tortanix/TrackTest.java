/*
 * Plays back a seeded day of track data on both the Baidu and the Google track screens. openTrack
 * logs in and opens the screen. pickDay taps a day in the calendar popup by working out where that
 * day's cell sits. playback then checks the date, the latitude and the car marker against the
 * seekBar progress, and also pauses and cycles the speed. The seeded route has ten points, and
 * picking another day afterwards must leave the map empty.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.tortanix.activity.TraActivity;
import com.tortanix.activity.TraActivityGoogle;
import com.tortanix.application.MyApplication;
import com.tortanix.calendar.CalendarViewAdapter;
import com.tortanix.calendar.CustomDate;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public class TrackTest extends AppCase {

	// Baidu: the day from the calendar draws route and markers; play steps the car, pause, speed, another day clears
	@Test
	@Config(qualifiers = "zh-rCN")
	public void baiduPlayback() throws Exception {
		TraActivity tra = openTrack(TraActivity.class);
		BaiduMap map = ((MapView) tra.findViewById(R.id.mTexturemap)).getMap();
		pickDay(tra, monthsSinceSeed(), 10);
		// Four overlays make up the day: index 0 is the route polyline and index 3 is the car
		// marker.
		waitUntil("track drawn", () -> map.getOverlays().size() == 4);
		List<Overlay> drawn = map.getOverlays();
		List<com.baidu.mapapi.model.LatLng> line = ((Polyline) drawn.get(0)).getPoints();
		assertEquals(10, line.size());
		Marker car = (Marker) drawn.get(3);
		click(tra, R.id.bt_play);
		// The check uses ==, so the car's position must be the very LatLng object that the
		// polyline holds at the current progress.
		playback(tra, 0, () -> car.getPosition() == line.get(progress(tra)));
		pickDay(tra, 0, 11);
		waitUntil("another day clears the map", () -> map.getOverlays().isEmpty());
		assertEquals("", text(tra, R.id.tv_date));
	}

	// Google: the same, the track playing as soon as it is drawn
	@Test
	public void googlePlayback() throws Exception {
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		// Registers the com.google.android.gms package with the shadow package manager, so that
		// the package manager reports it as installed.
		shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
		TraActivityGoogle tra = openTrack(TraActivityGoogle.class);
		GoogleMap[] map = new GoogleMap[1];
		((SupportMapFragment) tra.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
		pickDay(tra, monthsSinceSeed(), 10);
		waitUntil("track drawn", () -> map[0].getPolylines().size() == 1 && map[0].getMarkers().size() == 3);
		List<com.google.android.gms.maps.model.LatLng> line = map[0].getPolylines().get(0).getPoints();
		assertEquals(10, line.size());
		com.google.android.gms.maps.model.Marker car = map[0].getMarkers().get(2);
		assertTrue(((CheckBox) tra.findViewById(R.id.bt_play)).isChecked());
		// On this screen the progress runs one ahead: progress 1 is point 0, hence first = 1 and
		// the index progress - 1.
		playback(tra, 1, () -> car.getPosition() == line.get(progress(tra) - 1));
		pickDay(tra, 0, 11);
		waitUntil("another day clears the map", () -> map[0].getMarkers().isEmpty() && map[0].getPolylines().isEmpty());
	}

	private <T extends Activity> T openTrack(Class<T> type) {
		MainActivity main = login();
		MyApplication app = (MyApplication) main.getApplication();
		waitUntil("device list", () -> app.getUserRelevanceInfo2(null) != null);
		main.findViewById(R.id.ima_right).performClick();
		T tra = next(main, type);
		// Opening the screen must have sent exactly one getTrackInfo request before any day is
		// picked.
		waitUntil("today asked", () -> sent("getTrackInfo").size() == 1);
		return tra;
	}

	/** Checks the playing track: time and position follow the car point by point; pause holds; speed cycles. */
	private void playback(Activity tra, int first, Callable<Boolean> carOnPoint) throws Exception {
		idle(1050);
		int p = progress(tra);
		assertTrue(p > first);
		// Each progress step is five minutes later and 0.0004 degrees lower in latitude. For
		// example, with first = 0 and p = 3 the date is 10:15:00 and the latitude is 22.541900.
		assertEquals(String.format("2025-06-10 10:%02d:00", 5 * (p - first)), text(tra, R.id.tv_date));
		assertEquals(String.format("%.6f", 22.5431 - 0.0004 * (p - first)), text(tra, R.id.tv_lat));
		assertTrue(carOnPoint.call());
		click(tra, R.id.bt_play);
		assertFalse(((CheckBox) tra.findViewById(R.id.bt_play)).isChecked());
		p = progress(tra);
		idle(2000);
		assertEquals(p, progress(tra));
		String[] speeds = { tra.getString(R.string.tra_medium), tra.getString(R.string.tra_fast), tra.getString(R.string.tra_slow) };
		// The first click must show medium and the second fast; the third click, after the fast
		// run, wraps around to slow.
		for (int i = 0; i < 2; i++) {
			click(tra, R.id.bt_add);
			assertEquals(speeds[i], text(tra, R.id.bt_add));
		}
		click(tra, R.id.bt_play);
		idle(1000);
		// At fast speed, one second must advance the progress by at least four points.
		assertTrue(progress(tra) - p >= 4);
		click(tra, R.id.bt_add);
		assertEquals(speeds[2], text(tra, R.id.bt_add));
	}

	/** Opens the title's calendar, goes back some months and taps that month's day of 2025 June. */
	private static void pickDay(Activity tra, int monthsBack, int day) {
		click(tra, R.id.title_right);
		PopupWindow pop = shadowOf(tra.getApplication()).getLatestPopupWindow();
		for (int i = 0; i < monthsBack; i++) {
			pop.getContentView().findViewById(R.id.activity_user_calendar_PreMonthBtn).performClick();
		}
		idle(300);
		ViewPager pager = pop.getContentView().findViewById(R.id.activity_user_calendar_Viewpager);
		// The adapter's cards repeat every three pages, so the card for the current page is found
		// by its index modulo 3.
		View card = ((CalendarViewAdapter<?>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2025, Calendar.JUNE, 1);
		// The cell number counts through a 7 by 6 grid that starts on Sunday. June 1, 2025 is a
		// Sunday, so day 10 is cell 9, which is column 2, row 1; it is tapped at 2.5/7 of the
		// card's width and 1.5/6 of its height. With monthsBack 0, the same cell is tapped in the
		// current month, which gives a day other than the seeded one.
		int cell = day - 1 + c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		float x = (cell % 7 + 0.5f) * card.getWidth() / 7, y = (cell / 7 + 0.5f) * card.getHeight() / 6;
		long t = SystemClock.uptimeMillis();
		card.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle(300);
	}

	private static int monthsSinceSeed() {
		CustomDate now = new CustomDate();
		// Counts the months from June 2025 to now, reading CustomDate.month as 1-based. In August
		// 2025, for example, it gives 2 presses of the previous-month button.
		return now.year * 12 + now.month - (2025 * 12 + 6);
	}

	private static int progress(Activity a) {
		return ((ProgressBar) a.findViewById(R.id.seekBar)).getProgress();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle(100);
	}
}
