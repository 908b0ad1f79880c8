/*
 * Adds appCookie, userId, macId, instructions and count to the inherited request fields. All are
 * Strings stored as given, so a caller with a numeric count converts it before setCount, and any
 * unset field stays null.
 */
package com.tortanix.requestbean;

/**
 * Fixes "config" and "sendInstructions" at construction; no setter here changes them.
 */
public class SendInstructionsBean extends RequestBean {
	public String appCookie;
	public String userId;
	public String macId;
	public String instructions;
	public String count;
	public SendInstructionsBean() {
		super();
		this.setA("config");
		this.setM("sendInstructions");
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
	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
}
