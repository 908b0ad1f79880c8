// Stand-in for Google Maps (com.google.android.gms.maps.model.Polyline): keeps its points; a
// removed line drops out of its map's list.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {
	private final List<LatLng> mPoints;
	private final int mColor;
	private final float mWidth;
	private boolean mRemoved;

	public Polyline(PolylineOptions options) {
		mPoints = new ArrayList<LatLng>(options.getPoints());
		mColor = options.getColor();
		mWidth = options.getWidth();
	}

	public List<LatLng> getPoints() {
		return new ArrayList<LatLng>(mPoints);
	}

	public int getColor() {
		return mColor;
	}

	public float getWidth() {
		return mWidth;
	}

	public void remove() {
		mRemoved = true;
	}

	public boolean isRemoved() {
		return mRemoved;
	}
}
