/*
 * Adds smsType and mobilePhone to the inherited request fields, and unlike most beans here it
 * carries no appCookie or userId.
 */
package com.tortanix.requestbean;

/**
 * Fixes "user" and "askPhoneVeriCode" at construction; no setter here changes them.
 */
public class VeriCodeBean extends RequestBean {
	public String smsType;
	public String mobilePhone;
	public VeriCodeBean() {
		super();
		this.setA("user");
		this.setM("askPhoneVeriCode");
	}
	public void setSmsType(String smsType) {
		this.smsType = smsType;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	
}
