/*
 * Shared steps for the map tests on top of AppCase: log in and bind the second tracker, trigger a
 * location refresh and wait for its reply, and find markers and info windows on the Google or the
 * Baidu map. Google markers are matched by snippet and Baidu markers by their macid extra. Baidu
 * internals that have no getter are read through field() by reflection. The Geo shadow answers
 * Geocoder.getFromLocation with a static list, which is emptied before every test.
 */
package com.tortanix;

import android.location.Address;
import android.location.Geocoder;
import android.support.v4.app.Fragment;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextureMapView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.tortanix.gps.R;
import com.tortanix.main.Location_google;
import com.tortanix.main.MainActivity;

import org.junit.Before;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps of the map tests: an account bound to both seed trackers, the maps and what they hold. */
abstract class MapCase extends AppCase {

	@Before
	public void noAddresses() {
		// The list is static, so without this reset one test's address would carry into the next.
		Geo.answer = new ArrayList<>();
	}

	protected MainActivity loginWithBoth() {
		MainActivity main = login();
		bind(main, IMEI_OFFLINE);
		return main;
	}

	/**
	 * After settled(), the count is sampled so the wait only passes on a getCarLocation sent by
	 * this click, once answered() also holds.
	 */
	protected void refresh(MainActivity main) {
		settled();
		int n = sent("getCarLocation").size();
		main.findViewById(R.id.bt_location).performClick();
		waitUntil("the refreshed cars", () -> sent("getCarLocation").size() > n && answered());
	}

	/**
	 * Polls about every 100 ms until cond holds or ms of wall-clock time pass, then returns cond's
	 * last value instead of failing; with ms 0 it checks once.
	 */
	protected static boolean within(long ms, BooleanSupplier cond) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean() && System.currentTimeMillis() < end) {
			idle(100);
		}
		return cond.getAsBoolean();
	}

	protected GoogleMap googleMap(MainActivity main) {
		// A one-element array lets the async callback store the map from inside the lambda.
		final GoogleMap[] map = new GoogleMap[1];
		// Only Location_google children of mPlanetFragment are searched; if none is there, the
		// wait below times out.
		for (Fragment f : main.mPlanetFragment.getChildFragmentManager().getFragments()) {
			if (f instanceof Location_google) {
				((SupportMapFragment) f.getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
			}
		}
		waitUntil("the Google map", () -> map[0] != null);
		return map[0];
	}

	/**
	 * First marker whose snippet equals imei, or null; imei must not be null.
	 */
	protected static com.google.android.gms.maps.model.Marker marker(GoogleMap map, String imei) {
		for (com.google.android.gms.maps.model.Marker m : map.getMarkers()) {
			if (imei.equals(m.getSnippet())) {
				return m;
			}
		}
		return null;
	}

	protected static BaiduMap baiduMap(MainActivity main) {
		return ((TextureMapView) main.findViewById(R.id.mTexturemap)).getMap();
	}

	/**
	 * Keeps only Marker overlays, in getOverlays order.
	 */
	protected static List<Marker> markers(BaiduMap map) {
		List<Marker> r = new ArrayList<>();
		for (Overlay o : map.getOverlays()) {
			if (o instanceof Marker) {
				r.add((Marker) o);
			}
		}
		return r;
	}

	protected static Marker marker(BaiduMap map, String imei) {
		for (Marker m : markers(map)) {
			// Baidu markers carry the device id as the macid string in their extra bundle.
			if (imei.equals(m.getExtraInfo().getString("macid"))) {
				return m;
			}
		}
		return null;
	}

	protected static int icon(Marker m) {
		// Reads the Marker's private mIcon, then mResId from that object's runtime class; the
		// result is unboxed to int.
		return field(field(m, Marker.class, "mIcon"), null, "mResId");
	}

	protected static View infoView(BaiduMap map) {
		// Same two-step read: the InfoWindow's mBitmapDescriptor, then the view it holds.
		return field(field(map.getInfoWindow(), InfoWindow.class, "mBitmapDescriptor"), null, "mView");
	}

	@Implements(Geocoder.class)
	public static class Geo {
		/**
		 * Returned as is for any coordinates and max, so every caller gets this same list
		 * instance.
		 */
		static List<Address> answer = new ArrayList<>();

		static void answer(String line, String country) {
			Address a = new Address(java.util.Locale.ENGLISH);
			a.setAddressLine(0, line);
			a.setCountryCode(country);
			answer = new ArrayList<>(java.util.Collections.singletonList(a));
		}

		@Implementation
		protected List<Address> getFromLocation(double lat, double lng, int max) {
			return answer;
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, Class<?> c, String name) {
		try {
			Field f = (c == null ? o.getClass() : c).getDeclaredField(name);
			f.setAccessible(true);
			return (T) f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}
}
