/*
 * Collects the fields of a password reset request. The constructor routes it to "user"/"resetPwd"
 * through the inherited setA and setM, and userResetPwdType and appFlag start as "1" and "2".
 * Callers supply the email or phone, the verification code and the new password pair.
 */
package com.tortanix.requestbean;

public class ResetPwdBean extends RequestBean {
	
	/**重置密码类型*/
	public String userResetPwdType="1";
	public String email;  //邮箱
	public String appFlag = "2";
	/**确认密码*/
	public String confirmPwd; 
	/**手机号*/
	public String mobilePhone; 
	/**短信验证码*/
	public String phoneVeriCode;
	/**
	 * Like confirmPwd, the password is stored as given, and no code here checks that the two
	 * match.
	 */
	public String pwd;// 密码
	

	public ResetPwdBean() {
		super();
		this.setA("user");
		this.setM("resetPwd");
	}
	public String getUserResetPwdType() {
		return userResetPwdType;
	}
	public void setUserResetPwdType(String userResetPwdType) {
		this.userResetPwdType = userResetPwdType;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getAppFlag() {
		return appFlag;
	}
	public void setAppFlag(String appFlag) {
		this.appFlag = appFlag;
	}
	public String getConfirmPwd() {
		return confirmPwd;
	}
	public void setConfirmPwd(String confirmPwd) {
		this.confirmPwd = confirmPwd;
	}
	public String getMobilePhone() {
		return mobilePhone;
	}
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	public String getPhoneVeriCode() {
		return phoneVeriCode;
	}
	public void setPhoneVeriCode(String phoneVeriCode) {
		this.phoneVeriCode = phoneVeriCode;
	}
	public String getPwd() {
		return pwd;
	}
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
