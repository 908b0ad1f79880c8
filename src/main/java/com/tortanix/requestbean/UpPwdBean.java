/*
 * Adds newPwd, confirmPwd, appCookie and an int userId to the inherited request fields. The two
 * password fields are stored as given, nothing here compares them, and the inherited password
 * field is set separately.
 */
package com.tortanix.requestbean;

/**
 * Fixes "user" and "upPwd" at construction; no setter here changes them.
 */
public class UpPwdBean extends RequestBean {
	public String newPwd;
	public String confirmPwd;
	public String appCookie;
	public int userId;
	public UpPwdBean() {
		super();
		this.setA("user");
		this.setM("upPwd");
	}
	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
	public void setConfirmPwd(String confirmPwd) {
		this.confirmPwd = confirmPwd;
	}
	public void setAppCookie(String appCookie) {
		this.appCookie = appCookie;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
}
