/*
 * Adds appCookie, a String userId, macId and macName to the inherited request fields. Each setter
 * stores its value unchanged, so a null name is kept as null.
 */
package com.tortanix.requestbean;

/**
 * Fixes "user" and "setMacInfo" at construction; no setter here changes them.
 */
public class SetMacInfoBean extends RequestBean {
	public String appCookie;
	public String userId;
	public String macId;
	public String macName;
	public SetMacInfoBean() {
		super();
		this.setA("user");
		this.setM("setMacInfo");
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
	public void setMacName(String macName) {
		this.macName = macName;
	}
	
}
