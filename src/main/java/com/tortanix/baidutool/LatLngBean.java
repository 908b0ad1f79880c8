/*
 * Holds two positions, device and phone, as public fields with getters and setters. ELEBaidu reads
 * only the device position and skips updates where it is null.
 */
package com.tortanix.baidutool;

import com.baidu.mapapi.model.LatLng;

public class LatLngBean {

    public LatLng LatLng_device;
    public LatLng LatLng_phone;

    public LatLng getLatLng_device() {
        return LatLng_device;
    }

    public void setLatLng_device(LatLng latLng_device) {
        LatLng_device = latLng_device;
    }

    public LatLng getLatLng_phone() {
        return LatLng_phone;
    }

    public void setLatLng_phone(LatLng latLng_phone) {
        LatLng_phone = latLng_phone;
    }
}
