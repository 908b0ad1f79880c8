// Stand-in for Google Maps (com.google.android.gms.maps.CameraUpdate): records where the camera goes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * The getters exist only in this stub; the Maps SDK CameraUpdate exposes none of its contents.
 */
public final class CameraUpdate {
	private final LatLng mTarget;
	private final float mZoom;
	private final LatLngBounds mBounds;
	private final int mPadding;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
		mTarget = target;
		mZoom = zoom;
		mBounds = bounds;
		mPadding = padding;
	}

	/** The target, or the centre of the bounds. */
	public LatLng getTarget() {
		return mTarget;
	}

	/** The zoom level; NaN for a bounds update. */
	public float getZoom() {
		return mZoom;
	}

	/** The bounds, or null. */
	public LatLngBounds getBounds() {
		return mBounds;
	}

	public int getPadding() {
		return mPadding;
	}
}
