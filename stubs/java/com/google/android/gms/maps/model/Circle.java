// Stand-in for Google Maps (com.google.android.gms.maps.model.Circle): keeps its state.
package com.google.android.gms.maps.model;

/**
 * Unlike the Maps SDK Circle, this one has no remove() and no colour or width setters, so a circle
 * leaves the map only through GoogleMap.clear.
 */
public final class Circle {
	private LatLng mCenter;
	private double mRadius;
	private boolean mVisible = true;
	private final int mFillColor;
	private final int mStrokeColor;
	private final float mStrokeWidth;

	public Circle(CircleOptions options) {
		mCenter = options.getCenter();
		mRadius = options.getRadius();
		mFillColor = options.getFillColor();
		mStrokeColor = options.getStrokeColor();
		mStrokeWidth = options.getStrokeWidth();
	}

	public LatLng getCenter() {
		return mCenter;
	}

	public void setCenter(LatLng center) {
		mCenter = center;
	}

	public double getRadius() {
		return mRadius;
	}

	public void setRadius(double radius) {
		mRadius = radius;
	}

	public boolean isVisible() {
		return mVisible;
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public int getFillColor() {
		return mFillColor;
	}

	public int getStrokeColor() {
		return mStrokeColor;
	}

	public float getStrokeWidth() {
		return mStrokeWidth;
	}
}
