/*
 * Adds appCookie, userId, registrationId and language to the inherited request fields, all
 * Strings. Of these, language is the one field not shared with RemoveRegistrationIdBean, and it
 * stays null unless setLanguage is called.
 */
package com.tortanix.requestbean;

/**
 * Fixes "user" and "setRegistrationId" at construction; no setter here changes them.
 */
public class SetRegistrationId extends RequestBean {
	public String appCookie;
	public String userId;
	public String registrationId;
	public String language;
	public SetRegistrationId() {
		super();
		this.setA("user");
		this.setM("setRegistrationId");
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
	public void setLanguage(String language) {
		this.language = language;
	}
	
}
