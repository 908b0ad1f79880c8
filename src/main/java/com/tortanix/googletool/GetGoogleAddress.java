/*
 * Reverse-geocodes a LatLng in an AsyncTask and delivers the result to IBtnGoogleAddress on the UI
 * thread. getAddress runs in the background and returns a map keyed by the three static strings:
 * the original point, joined address text and a country code. Any exception during lookup yields
 * the noknow_location text and "US" instead, so the callback always gets a filled map.
 */
package com.tortanix.googletool;

import android.R;
import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GetGoogleAddress {

	/**
	 * These strings are the keys of the result map that getAddress builds and onPostExecute reads.
	 */
	public static String AddressCountry = "Country";
	public static String AddressTest = "text";
	public static String AddLatLng = "LatLng";
	private Activity mActivity;
	private IBtnGoogleAddress mIBtnGoogleAddress;

	public interface IBtnGoogleAddress {
		void myAddressResult(LatLng mLatLng, String AddressText,
				String AddressCountry);
	}

	public GetGoogleAddress(Activity mActivity,
			IBtnGoogleAddress mIBtnGoogleAddress) {
		this.mActivity = mActivity;
		this.mIBtnGoogleAddress = mIBtnGoogleAddress;
	}

	/**
	 * Each call starts a new task, so overlapping calls may complete and call back in any order.
	 */
	public void searchAddress(LatLng mLatLng) {
		// android.R is imported as R here, so app resources are named in full as com.tortanix.gps.R.
		new AsyncTask<LatLng, R.integer, Map<String, Object>>() {

			@Override
			protected Map<String, Object> doInBackground(LatLng... params) {
				return getAddress(mActivity,
						params[0]);
			}

			@Override
			protected void onPostExecute(Map<String, Object> result) {
				LatLng mLatLng = (LatLng) result.get(AddLatLng);
				String text = (String) result.get(AddressTest);
				// The country code is whatever the Geocoder's Address reports and may be null.
				String countryCode = (String) result.get(AddressCountry);
				mIBtnGoogleAddress
						.myAddressResult(mLatLng, text, countryCode);
			}
		}.execute(mLatLng);
	}

	/**
	 * Runs on the AsyncTask background thread.
	 */
	protected Map<String, Object> getAddress(Activity mActivity, LatLng latLng) {
		String mylanguage = mActivity.getResources()
				.getString(com.tortanix.gps.R.string.language);
		Geocoder geocoder;
		// A language resource of "CN" selects a Chinese geocoder; "US" and every other value
		// select English.
		if (mylanguage.equals("CN")) {
			geocoder = new Geocoder(mActivity, Locale.CHINESE);
		} else if (mylanguage.equals("US")) {
			geocoder = new Geocoder(mActivity, Locale.ENGLISH);
		} else {
			geocoder = new Geocoder(mActivity, Locale.ENGLISH);
		}
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(AddLatLng, latLng);
		// 解析经纬度
		try {
			// At most one result is requested. An empty list makes the get(0) at the country-code
			// step throw, which lands in the outer catch and yields the fallback.
			List<Address> addresses = geocoder.getFromLocation(
					latLng.latitude, latLng.longitude, 1);
			Log.e("abc", "得到位置当前=" + addresses);
			// Joins up to three address lines with spaces. Address lines "A" and "B" with no third
			// line give "A B ", keeping a trailing space.
			StringBuffer buffer = new StringBuffer();
			try {
				if (addresses.get(0).getAddressLine(0) != null) {
					buffer.append(addresses.get(0).getAddressLine(0));
					buffer.append(" ");
				}
			} catch (Exception e) {
			}
			try {
				if (addresses.get(0).getAddressLine(1) != null) {
					buffer.append(addresses.get(0).getAddressLine(1));
					buffer.append(" ");
				}
			} catch (Exception e1) {
			}
			try {
				if (addresses.get(0).getAddressLine(2) != null) {
					buffer.append(addresses.get(0).getAddressLine(2));
				}
			} catch (Exception e2) {
			}

			map.put(AddressTest, buffer.toString());
			map.put(AddressCountry, addresses.get(0).getCountryCode());
			return map;
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback text comes from the app's noknow_location string, and the country code
			// defaults to "US".
			map.put(AddressTest,
					mActivity.getResources().getString(com.tortanix.gps.R.string.noknow_location));
			map.put(AddressCountry, "US");
			return map;
		}
	}

}
