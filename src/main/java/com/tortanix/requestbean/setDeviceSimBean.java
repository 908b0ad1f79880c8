/*
 * Adds appCookie, userId, macId and sim to the inherited request fields, all Strings. sim is the
 * only field here with a getter, which returns it as last set, and unset fields stay null.
 */
package com.tortanix.requestbean;

/**
 * Fixes "user" and "setDeviceSim" at construction; no setter here changes them.
 */
public class setDeviceSimBean extends RequestBean {
	public String appCookie;
	public String userId;
	public String macId;
	public String sim;
	public setDeviceSimBean() {
		super();
		this.setA("user");
		this.setM("setDeviceSim");
	}
	public void setAppCookie(String appCookie) {
		this.appCookie = appCookie;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setMacId(String macId) {
		this.macId = macId;
	}
	public String getSim() {
		return sim;
	}
	public void setSim(String sim) {
		this.sim = sim;
	}
	
}
