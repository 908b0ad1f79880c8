/*
 * Adds appCookie, an int userId and macId to the inherited request fields. Each setter only
 * assigns its field, with no check on the value.
 */
package com.tortanix.requestbean;

/**
 * Fixes "config" and "getEnclosure" at construction; no setter here changes them.
 */
public class GetEnclosureBean extends RequestBean {
	public String appCookie;
	public int userId;
	public String macId;
	public GetEnclosureBean() {
		super();
		this.setA("config");
		this.setM("getEnclosure");
	}
	public void setAppCookie(String appCookie) {
		this.appCookie = appCookie;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public void setMacId(String macId) {
		this.macId = macId;
	}
	
}
