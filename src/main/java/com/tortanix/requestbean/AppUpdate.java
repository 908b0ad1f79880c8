/*
 * Carries the parameters of an update query as six String fields that start null and are set one
 * by one. It does not extend RequestBean, so it has no a, m or password and declares its own
 * appType and appVersion.
 */
package com.tortanix.requestbean;

/**
 * 升级查询参数。MyPostAsyn3 把每个公有字段按字符串原样提交，所以只放 String 字段。
 */
public class AppUpdate {
	public String userId;
	public String appName;
	public String mobileModel;
	public String appType;
	public String deviceId;
	public String appVersion;
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setAppName(String appName) {
		this.appName = appName;
	}
	public void setMobileModel(String mobileModel) {
		this.mobileModel = mobileModel;
	}
	public void setAppType(String appType) {
		this.appType = appType;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
}
