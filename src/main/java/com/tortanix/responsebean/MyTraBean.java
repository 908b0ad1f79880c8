/*
 * Holds one track point: its GPS time, the bvalid positioning flag, and the coordinates as strings
 * that callers must parse.
 */
package com.tortanix.responsebean;

/**
 * trackList 里的一项：轨迹点。
 */
public class MyTraBean {
	public String gpstime;
	public String bvalid;
	public String x;// 经度
	public String y;// 纬度
	
	public String getGpstime() {
		return gpstime;
	}
	public void setGpstime(String gpstime) {
		this.gpstime = gpstime;
	}
	public String getBvalid() {
		return bvalid;
	}
	public String getX() {
		return x;
	}
	public String getY() {
		return y;
	}
	
}
