/*
 * Holds one device's last known position and state as the server returns it. Coordinates are boxed
 * so a point without a fix stays null. The int flags are 0 when never assigned, which reads as an
 * offline, door-closed record.
 */
package com.tortanix.responsebean;

/**
 * userLastPointAll 里的一项：设备最后位置。lat、lng 用 Double，没有坐标时为 null。
 */
public class GetCarLocation_Bean {
	public String macId;
	/**
	 * Check for null before unboxing to double, or a point without a fix throws
	 * NullPointerException.
	 */
	public Double lat;
	public Double lng;
	public String address;
	public String bvalid;// 1 GPS，2/3 基站，4 WiFi
	public String gpstype;
	public String insDate;
	public String gpstime;// UTC
	public String gsmtime;// UTC
	public int acc;// 1 关
	public int door;// 0 关
	public int status;// 0 离线
	/**
	 * Battery and voltage stay as strings; parse them before comparing against thresholds.
	 */
	public String battery;// 电量 %
	public String tension;// 电压 V
	
	public String getMacId() {
		return macId;
	}
	public Double getLat() {
		return lat;
	}
	public void setLat(Double lat) {
		this.lat = lat;
	}
	public Double getLng() {
		return lng;
	}
	public void setLng(Double lng) {
		this.lng = lng;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBvalid() {
		return bvalid;
	}
	public void setBvalid(String bvalid) {
		this.bvalid = bvalid;
	}
	public void setGpstype(String gpstype) {
		this.gpstype = gpstype;
	}
	public void setInsDate(String insDate) {
		this.insDate = insDate;
	}
	public String getGpstime() {
		return gpstime;
	}
	public String getGsmtime() {
		return gsmtime;
	}
	public int getAcc() {
		return acc;
	}
	public int getDoor() {
		return door;
	}
	public int getStatus() {
		return status;
	}
	public String getBattery() {
		return battery;
	}
	public String getTension() {
		return tension;
	}
	
}
