// Stand-in for Google Maps (com.google.android.gms.maps.model.Marker): keeps its state; the info
// window is opened through the map that made it.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

/**
 * Unlike the Maps SDK Marker, this one has no title and no remove(), so a marker leaves the map
 * only through GoogleMap.clear.
 */
public final class Marker {
	private final GoogleMap mMap;
	private final String mId;
	private LatLng mPosition;
	private final BitmapDescriptor mIcon;
	private String mSnippet;
	private float mRotation;
	private boolean mVisible = true;

	public Marker(GoogleMap map, String id, MarkerOptions options) {
		mMap = map;
		mId = id;
		mPosition = options.getPosition();
		mIcon = options.getIcon();
	}

	public String getId() {
		return mId;
	}

	public LatLng getPosition() {
		return mPosition;
	}

	public void setPosition(LatLng position) {
		mPosition = position;
	}

	public String getSnippet() {
		return mSnippet;
	}

	public void setSnippet(String snippet) {
		mSnippet = snippet;
	}

	public float getRotation() {
		return mRotation;
	}

	public void setRotation(float rotation) {
		mRotation = rotation;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public BitmapDescriptor getIcon() {
		return mIcon;
	}

	public void showInfoWindow() {
		mMap.openInfoWindow(this);
	}
}
