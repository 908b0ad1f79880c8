/*
 * Robolectric checks of the main screen's Baidu map, run against the platform server that the base
 * class records requests on. Each test logs in, takes the activity's BaiduMap and calls refresh
 * before reading markers or the info window. Then it drives clicks and compares what the map
 * shows, and what was sent, with expected values. Expected positions come from MapUtil, so they
 * are compared in the same coordinates the map holds. Request order is read back from
 * server.requests(). Instruction text is read from server.lastInstruction().
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.tortanix.activity.DeviceInfoActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.baidutool.MapUtil;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.server.PlatformServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The zh-rCN locale fixes which resources load. MapCase.Geo is installed as a shadow so
 * addressOfSelectedCar can prime the lookup with Geo.answer before logging in.
 */
@Config(qualifiers = "zh-rCN", shadows = MapCase.Geo.class)
public class BaiduMapTest extends MapCase {

	/**
	 * Both cars' expected positions pass the GPS pair through MapUtil.fromGpsToAmap. Markers, info
	 * window and the navigation intent are then compared in the converted coordinates, not the raw
	 * ones.
	 */
	private static final LatLng SHENZHEN = MapUtil.fromGpsToAmap(new LatLng(22.5395, 114.0948));
	private static final LatLng BERLIN = MapUtil.fromGpsToAmap(new LatLng(52.5199, 13.4049));

	/**
	 * Reads the address line from the info window's own view, so it reflects what the window
	 * currently shows.
	 */
	private static String position(BaiduMap map) {
		return ((TextView) infoView(map).findViewById(R.id.tv_position)).getText().toString();
	}

	/**
	 * Keeps only list and location calls, in the order the server got them, and returns the last
	 * two as a view of that list. If fewer than two were sent, subList gets a negative start and
	 * throws.
	 */
	private List<String> lastRound() {
		List<String> ms = new ArrayList<>();
		for (PlatformServer.Received r : server.requests()) {
			if (r.m.equals("getRelevanceMacInfo") || r.m.equals("getCarLocation")) {
				ms.add(r.m);
			}
		}
		return ms.subList(ms.size() - 2, ms.size());
	}

	// List then positions every 20 s, selected car, other cars on/off, info window, refresh, switch by marker.
	@Test
	public void liveMap() {
		MainActivity main = loginWithBoth();
		BaiduMap map = baiduMap(main);
		refresh(main);
		// One round is the device list first, then the positions. Reversed order fails here.
		assertEquals(Arrays.asList("getRelevanceMacInfo", "getCarLocation"), lastRound());
		Marker car = marker(map, IMEI_ONLINE);
		assertEquals(R.drawable.ico_car, icon(car));
		assertEquals(SHENZHEN.latitude, car.getPosition().latitude, 1e-9);
		assertEquals(SHENZHEN.longitude, car.getPosition().longitude, 1e-9);
		// Icons encode two things. The selected online car is ico_car and the unselected offline
		// one is mycar_off. After the switch below they become ico_car_off and mycar.
		assertEquals(R.drawable.mycar_off, icon(marker(map, IMEI_OFFLINE)));
		assertEquals(SHENZHEN.latitude, map.getInfoWindow().getPosition().latitude, 1e-9);
		assertEquals("Shennan Boulevard, Futian District, Shenzhen, China", position(map));
		// bt_manycar toggles the other cars: the first click leaves only the selected marker, the
		// second brings both back.
		main.findViewById(R.id.bt_manycar).performClick();
		assertEquals(1, markers(map).size());
		main.findViewById(R.id.bt_manycar).performClick();
		assertEquals(2, markers(map).size());
		map.performClick(marker(map, IMEI_OFFLINE));
		// Selection by marker is applied asynchronously, so the icon is polled instead of asserted
		// at once.
		waitUntil("the other car selected", () -> icon(marker(map, IMEI_OFFLINE)) == R.drawable.ico_car_off);
		assertEquals(R.drawable.mycar, icon(marker(map, IMEI_ONLINE)));
		// Selecting by marker also changes the application's current device, not only the drawing.
		assertEquals(IMEI_OFFLINE, ((MyApplication) main.getApplication()).getUserRelevanceInfo(main).getMacId());
		// The counts are taken before waiting, so the check below sees exactly the next polling
		// round.
		int lists = sent("getRelevanceMacInfo").size(), cars = sent("getCarLocation").size();
		// 40 s leaves room for two polling periods before giving up.
		assertTrue(within(40000, () -> sent("getCarLocation").size() > cars));
		// Exactly one more list request arrived with the new positions request, so each poll
		// repeats the pair and not positions alone.
		assertEquals(lists + 1, sent("getRelevanceMacInfo").size());
		assertEquals(Arrays.asList("getRelevanceMacInfo", "getCarLocation"), lastRound());
	}

	// The first list sends CR once; bt_car sends it again, then refreshes.
	@Test
	public void locateNow() {
		MainActivity main = login();
		refresh(main);
		assertEquals(1, sent("sendInstructions").size());
		// The instruction text is the command word, the IMEI and CR separated by spaces.
		assertEquals("CMDT " + IMEI_ONLINE + " CR", server.lastInstruction());
		int lists = sent("getRelevanceMacInfo").size();
		main.findViewById(R.id.bt_car).performClick();
		waitUntil("CR sent again", () -> sent("sendInstructions").size() == 2);
		assertEquals("CMDT " + IMEI_ONLINE + " CR", server.lastInstruction());
		// After the resend the device list is requested again within 3 s, which is the refresh
		// that follows it.
		assertTrue(within(3000, () -> sent("getRelevanceMacInfo").size() > lists));
	}

	// An empty address is looked up by reverse geocoding and shown in the info window.
	@Test
	public void addressOfSelectedCar() {
		Geo.answer("Unter den Linden 1, Berlin", "DE");
		MainActivity main = loginWithBoth();
		BaiduMap map = baiduMap(main);
		refresh(main);
		// The offline car's record has no address, so selecting it must trigger the primed lookup.
		map.performClick(marker(map, IMEI_OFFLINE));
		waitUntil("the address", () -> "Unter den Linden 1, Berlin".equals(position(map)));
	}

	// The info window opens device info, or for a GT3A confirms and starts Baidu navigation.
	@Test
	public void navigateToCar() {
		MainActivity main = loginWithBoth();
		BaiduMap map = baiduMap(main);
		refresh(main);
		// With the online car selected, tapping the info window opens device info instead of
		// offering navigation.
		map.performClick(map.getInfoWindow());
		assertEquals(DeviceInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		map.performClick(marker(map, IMEI_OFFLINE));
		// The window moving to Berlin's latitude shows the offline GT3A is now the selected car.
		waitUntil("the GT3A selected", () -> BERLIN.latitude == map.getInfoWindow().getPosition().latitude);
		map.performClick(map.getInfoWindow());
		// Navigation is only started after the confirm dialog's positive button.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent go = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, go.getAction());
		// The intent's data carries the converted latitude and longitude joined by a comma. The
		// data string is the failure message so a mismatch shows the whole URI.
		assertTrue(go.getDataString(), go.getDataString().contains("location=" + BERLIN.latitude + "," + BERLIN.longitude));
	}

	// The phone's fix shows as the map's my-location data (BD09).
	@Test
	public void phonePosition() {
		// Permissions and an enabled GPS provider are set before login, so the activity finds both
		// when it starts.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		MainActivity main = login();
		BaiduMap map = baiduMap(main);
		refresh(main);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(22.55);
		fix.setLongitude(114.06);
		shadowOf(lm).simulateLocation(fix);
		// The simulated fix is delivered through the location manager asynchronously, so the map's
		// location data is polled until set.
		waitUntil("the phone on the map", () -> map.getLocationData() != null);
		MyLocationData me = map.getLocationData();
		// The phone's raw fix is run through the same conversion as the car positions before
		// comparing.
		LatLng bd = MapUtil.fromGpsToAmap(new LatLng(22.55, 114.06));
		assertEquals(bd.latitude, me.latitude, 1e-9);
		assertEquals(bd.longitude, me.longitude, 1e-9);
	}
}
