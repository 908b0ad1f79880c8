/*
 * Adds appCookie, an int userId and macId to the inherited request fields, the same set as
 * DeleteRelevanceMacBean. Only the method fixed in the constructor differs.
 */
package com.tortanix.requestbean;

/**
 * Fixes "user" and "userRelevanceMac" at construction; no setter here changes them.
 */
public class UserRelevanceMacBean extends RequestBean {
	public String appCookie;
	public int userId;
	public String macId;
	public UserRelevanceMacBean() {
		super();
		this.setA("user");
		this.setM("userRelevanceMac");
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
