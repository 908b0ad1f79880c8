/*
 * Adds only loginName to the inherited fields, and any password is set through the inherited
 * setPassword.
 */
package com.tortanix.requestbean;

/**
 * Fixes "user" and "login" at construction; no setter here changes them.
 */
public class LoginBean extends RequestBean {
	public String loginName;
	public LoginBean() {
		super();
		this.setA("user");
		this.setM("login");
	}
	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}
	
}
