/*
 * Drives the Google map screen of MainActivity under Robolectric, with Geocoder replaced by
 * MapCase.Geo. Each test logs in with both trackers bound, gets the GoogleMap from its fragment
 * and forces a location refresh. It then checks markers, which it finds by the device id in their
 * snippet, and the info window, whose address it reads from tv_position. Before every test, a
 * package named com.google.android.gms is registered with the shadow package manager.
 */
package com.tortanix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.tortanix.application.MyApplication;
import com.tortanix.baidutool.MapUtil;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = MapCase.Geo.class)
public class GoogleMapTest extends MapCase {

	/**
	 * Device id bound as a third tracker in liveMap; its marker is found by this snippet like the
	 * seed ones.
	 */
	private static final String SAO_PAULO = "860000000000060";

	@Before
	public void installPlayServices() {
		// Only the package name is set; installPackage makes the shadow package manager report it
		// as installed.
		PackageInfo gms = new PackageInfo();
		gms.packageName = "com.google.android.gms";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gms);
	}

	/**
	 * Would fail on a null window view, so callers first wait until getInfoWindowView is non-null.
	 */
	private static String position(GoogleMap map) {
		return ((TextView) map.getInfoWindowView().findViewById(R.id.tv_position)).getText().toString().trim();
	}

	// The live map on Google: selected car, other cars on/off, info window, every 20 s, switch by marker.
	@Test
	public void liveMap() {
		MainActivity main = loginWithBoth();
		GoogleMap map = googleMap(main);
		refresh(main);
		Marker car = marker(map, IMEI_ONLINE);
		assertEquals(R.drawable.ico_car, car.getIcon().getResourceId());
		// The seed point goes through MapUtil.transformFromWGSToGCJ, so the marker must sit at the
		// transformed position, not the raw one; 1e-9 allows only rounding.
		LatLng at = MapUtil.transformFromWGSToGCJ(new LatLng(22.5395, 114.0948));
		assertEquals(at.latitude, car.getPosition().latitude, 1e-9);
		assertEquals(at.longitude, car.getPosition().longitude, 1e-9);
		assertEquals(R.drawable.mycar_off, marker(map, IMEI_OFFLINE).getIcon().getResourceId());
		waitUntil("the info window", () -> map.getInfoWindowView() != null);
		assertEquals("Shennan Boulevard, Futian District, Shenzhen, China", position(map));
		// One press of bt_manycar leaves only the selected car's marker; the second press shows
		// the others again so the offline one can be tapped.
		main.findViewById(R.id.bt_manycar).performClick();
		assertEquals(1, map.getMarkers().size());
		main.findViewById(R.id.bt_manycar).performClick();
		map.tap(marker(map, IMEI_OFFLINE));
		// The tap's effect is seen first as the icon change to ico_car_off, then confirmed as the
		// device MyApplication now selects.
		waitUntil("the other car selected", () -> marker(map, IMEI_OFFLINE).getIcon().getResourceId() == R.drawable.ico_car_off);
		assertEquals(IMEI_OFFLINE, ((MyApplication) main.getApplication()).getUserRelevanceInfo(main).getMacId());
		// The request count is sampled first, so only a getRelevanceMacInfo sent after this point
		// counts; 40000 ms is twice the 20 s period.
		int lists = sent("getRelevanceMacInfo").size();
		assertTrue(within(40000, () -> sent("getRelevanceMacInfo").size() > lists));
		// a car south of the equator gets its window too
		bind(main, SAO_PAULO);
		// Refresh after bind so the new device has a marker before it is tapped.
		refresh(main);
		map.tap(marker(map, SAO_PAULO));
		waitUntil("the Sao Paulo car's window", () -> map.getInfoWindowView() != null && SAO_PAULO.equals(map.getInfoWindowMarker().getSnippet()));
	}

	// The geocoded address shows; after a refresh each car keeps its own.
	@Test
	public void eachCarKeepsItsAddress() {
		// Set before login, so every Geocoder lookup in this test returns the Berlin line.
		Geo.answer("Unter den Linden 1, Berlin", "DE");
		MainActivity main = loginWithBoth();
		GoogleMap map = googleMap(main);
		refresh(main);
		map.tap(marker(map, IMEI_OFFLINE));
		waitUntil("the address", () -> map.getInfoWindowView() != null && "Unter den Linden 1, Berlin".equals(position(map)));
		// Selecting the online car and refreshing again checks that the offline car's address does
		// not replace the Shenzhen text.
		map.tap(marker(map, IMEI_ONLINE));
		refresh(main);
		waitUntil("the info window", () -> map.getInfoWindowView() != null);
		assertEquals("Shennan Boulevard, Futian District, Shenzhen, China", position(map));
	}

	// For a GT3A the info window confirms, then starts Google navigation to the car.
	@Test
	public void navigateToCar() {
		MainActivity main = loginWithBoth();
		GoogleMap map = googleMap(main);
		refresh(main);
		map.tap(marker(map, IMEI_OFFLINE));
		waitUntil("the GT3A's window", () -> map.getInfoWindowView() != null && IMEI_OFFLINE.equals(map.getInfoWindowMarker().getSnippet()));
		// Tapping the window opens a confirmation dialog; its positiveButton leads to the
		// ACTION_VIEW intent checked below.
		map.tap(map.getInfoWindowView());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent go = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, go.getAction());
		assertEquals("https://www.google.com/maps/dir/?api=1&destination=52.5199,13.4049", go.getDataString());
	}
}
