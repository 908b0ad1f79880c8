/*
 * Adds appCookie, a String userId and registrationId to the inherited request fields. It carries
 * the same fields as SetRegistrationId except language, and differs only in the method set at
 * construction.
 */
package com.tortanix.requestbean;

/**
 * Fixes "user" and "removeRegistrationId" at construction; no setter here changes them.
 */
public class RemoveRegistrationIdBean extends RequestBean {
	public String appCookie;
	public String userId;
	public String registrationId;
	public RemoveRegistrationIdBean() {
		super();
		this.setA("user");
		this.setM("removeRegistrationId");
	}
	public void setAppCookie(String appCookie) {
		this.appCookie = appCookie;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}
	
}
