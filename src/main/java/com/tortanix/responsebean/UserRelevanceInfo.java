/*
 * Describes a link between a user id and a device id as text fields with pass-through accessors.
 * Only getSim and getMacName turn null into ""; every other getter returns null when its field is
 * unset.
 */
package com.tortanix.responsebean;

public class UserRelevanceInfo {
	public String id;
	public String macId;  //mac地址
	/**
	 * userId is a String here, while Login_Bean stores it as an int, so comparing the two needs a
	 * conversion.
	 */
	public String userId;
	
	public String macType;// MAC 类型
	
	public String sim;
	public String macName;
	
	
	/**
	 * The getters for s1 to s4 have no null default, unlike sim and macName, so callers must
	 * handle null from them.
	 */
	public String s1;
	public String s2;
	public String s3;
	public String s4;
	
	
	public String getMacType() {
		return macType;
	}
	public void setMacType(String macType) {
		this.macType = macType;
	}
	public String getSim() {
		if (sim==null) return "";
		return sim;
	}
	public void setSim(String sim) {
		this.sim = sim;
	}
	public String getMacName() {
		if (macName==null) return "";
		return macName;
	}
	public void setMacName(String macName) {
		this.macName = macName;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getS4() {
		return s4;
	}
	public void setS4(String s4) {
		this.s4 = s4;
	}
	public String getS1() {
		return s1;
	}
	public void setS1(String s1) {
		this.s1 = s1;
	}
	public String getS2() {
		return s2;
	}
	public void setS2(String s2) {
		this.s2 = s2;
	}
	public String getMacId() {
		return macId;
	}
	public void setMacId(String macId) {
		this.macId = macId;
	}
	public String getS3() {
		return s3;
	}
	public void setS3(String s3) {
		this.s3 = s3;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	
}
