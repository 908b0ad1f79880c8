/*
 * Carries a device position and a phone position as Google LatLng values; ELEGoogle.updata_car
 * reads the device one to place its car marker.
 */
package com.tortanix.googletool;

import com.google.android.gms.maps.model.LatLng;

public class LatLngBean_google {

	/**
	 * Public as well as exposed through the accessors; null means no device position, which
	 * updata_car skips.
	 */
	public LatLng LatLng_device;
	public LatLng LatLng_phone;

	public LatLng getLatLng_device() {
		return LatLng_device;
	}

	public void setLatLng_device(LatLng LatLng_device) {
		this.LatLng_device = LatLng_device;
	}

	public LatLng getLatLng_phone() {
		return LatLng_phone;
	}

	public void setLatLng_phone(LatLng LatLng_phone) {
		this.LatLng_phone = LatLng_phone;
	}

}
