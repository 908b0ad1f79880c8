/*
 * Adds nickName, iconId, appCookie and an int userId to the inherited request fields. Each setter
 * just assigns its field, so userId is 0 and the Strings are null until set.
 */
package com.tortanix.requestbean;

/**
 * Fixes "user" and "upAccount" at construction; no setter here changes them.
 */
public class UpAccountBean extends RequestBean {
	public String nickName;
	public String iconId;
	public String appCookie;
	public int userId;
	public UpAccountBean() {
		super();
		this.setA("user");
		this.setM("upAccount");
	}
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	public void setIconId(String iconId) {
		this.iconId = iconId;
	}
	public void setAppCookie(String appCookie) {
		this.appCookie = appCookie;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
