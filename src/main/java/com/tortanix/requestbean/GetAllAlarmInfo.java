/*
 * Carries the parameters of an alarm-list query. The constructor routes the bean to
 * "config"/"getAllAlarmInfo" through setA and setM inherited from RequestBean, and callers then
 * fill in the device id, cookie, user id and time range.
 */
package com.tortanix.requestbean;

import com.tortanix.tool.TimeDateUtil;

public class GetAllAlarmInfo extends RequestBean {
	public String startTime;
	public String endTime;
	public String macId;
	public String appCookie;
	public String userId;
	public GetAllAlarmInfo() {
		super();
		this.setA("config");
		this.setM("getAllAlarmInfo");
	}
	public String getStartTime() {
		return startTime;
	}
	/**
	 * Both time setters store what TimeDateUtil.getRawnoset returns rather than the argument
	 * itself, so assigning the public field directly skips that conversion.
	 */
	public void setStartTime(String startTime) {
		this.startTime = TimeDateUtil.getRawnoset(startTime);
	}
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = TimeDateUtil.getRawnoset(endTime);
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
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	
}
