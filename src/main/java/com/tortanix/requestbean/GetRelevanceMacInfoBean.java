/*
 * Carries the parameters of the getRelevanceMacInfo call, routed under "user" by the constructor
 * through the inherited setA and setM. userId is an Integer, so it stays null until it is set.
 */
package com.tortanix.requestbean;

public class GetRelevanceMacInfoBean extends RequestBean{
	public String macId;
	public String appCookie;
	public Integer userId;
	public GetRelevanceMacInfoBean() {
		super();
		this.setA("user");
		this.setM("getRelevanceMacInfo");
	}
	public String getMacId() {
		return macId;
	}
	public void setMacId(String macId) {
		this.macId = macId;
	}
	public String getAppCookie() {
		return appCookie;
	}
	public void setAppCookie(String appCookie) {
		this.appCookie = appCookie;
	}
	public Integer getUserId() {
		return userId;
	}
	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
}
