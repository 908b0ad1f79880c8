/*
 * Adds only appCookie and an int userId to the inherited request fields, and userId stays 0 until
 * it is set.
 */
package com.tortanix.requestbean;

/**
 * Fixes "config" and "getCarLocation" at construction; no setter here changes them.
 */
public class GetCarLocationBean extends RequestBean {
	public String appCookie;
	public int userId;
	public GetCarLocationBean() {
		super();
		this.setA("config");
		this.setM("getCarLocation");
	}
	public void setAppCookie(String appCookie) {
		this.appCookie = appCookie;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
