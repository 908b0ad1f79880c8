// Stand-in for Google Maps (com.google.android.gms.maps.UiSettings): keeps the switches.
package com.google.android.gms.maps;

public final class UiSettings {
	private boolean mZoomControlsEnabled = true;
	private boolean mCompassEnabled = true;

	/**
	 * Only stores the flag in this stub; the Maps SDK also shows or hides the zoom buttons.
	 */
	public void setZoomControlsEnabled(boolean enabled) {
		mZoomControlsEnabled = enabled;
	}

	public boolean isZoomControlsEnabled() {
		return mZoomControlsEnabled;
	}

	public void setCompassEnabled(boolean enabled) {
		mCompassEnabled = enabled;
	}

	public boolean isCompassEnabled() {
		return mCompassEnabled;
	}
}
