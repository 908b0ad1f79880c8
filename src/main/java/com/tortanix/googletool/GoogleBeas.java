/*
 * Holds the Activity and the GoogleMap for map helper classes, with lifecycle hooks that do
 * nothing here, so subclasses override only the ones they need.
 */
package com.tortanix.googletool;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;

/**
 * 谷歌地图外部类的基类. The map arrives later through onMapReady, so mMap stays null until
 * setGoogleMap (or a subclass) assigns it.
 */
public class GoogleBeas {
	protected Activity activity;
	protected GoogleMap mMap;

	public GoogleBeas(Activity activity) {
		this.activity = activity;
	}

	public void setGoogleMap(GoogleMap mMap) {
		this.mMap = mMap;
	}

	public void onPause() {

	}

	public void onResume() {

	}

	public void onDestroy() {

	}
}
