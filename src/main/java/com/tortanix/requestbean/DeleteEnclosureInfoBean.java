/*
 * Holds the extra parameters sent with this call on top of the inherited a, m, password, appType
 * and appVersion. All five are Strings, including userId and count, and any left unset stay null.
 */
package com.tortanix.requestbean;

/**
 * Fixes "config" and "deleteEnclosureInfo" at construction; no setter here changes them.
 */
public class DeleteEnclosureInfoBean extends RequestBean {
	public String appCookie;
	public String userId;
	public String id;
	public String macId;
	public String count;
	public DeleteEnclosureInfoBean() {
		super();
		this.setA("config");
		this.setM("deleteEnclosureInfo");
	}
	public void setAppCookie(String appCookie) {
		this.appCookie = appCookie;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setMacId(String macId) {
		this.macId = macId;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
}
