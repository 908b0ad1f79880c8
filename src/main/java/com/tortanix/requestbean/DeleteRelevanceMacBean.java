/*
 * Adds appCookie, userId and macId to the inherited request fields. userId is an int here, so it
 * is 0 rather than null until setUserId is called.
 */
package com.tortanix.requestbean;

/**
 * Fixes "user" and "deleteRelevanceMac" at construction; no setter here changes them.
 */
public class DeleteRelevanceMacBean extends RequestBean {
	public String appCookie;
	public int userId;
	public String macId;
	public DeleteRelevanceMacBean() {
		super();
		this.setA("user");
		this.setM("deleteRelevanceMac");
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
