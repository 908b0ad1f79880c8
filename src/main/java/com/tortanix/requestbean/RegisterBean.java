/*
 * Collects the fields of an account registration request. The constructor sets the routing values
 * "user" and "userRegisterZzx04a" through setA and setM from RequestBean. appFlag and
 * userRegisterType already hold "2" and "1" from their initializers. Callers then set the contact,
 * credential and profile fields, either through the pass-through setters or the public fields.
 */
package com.tortanix.requestbean;

public class RegisterBean extends RequestBean {
	/**
	 * Field initializers run before the constructor body, so a new bean already carries "2" here.
	 * A setter call replaces it, even with null.
	 */
	public String appFlag = "2";
	/**注册类型*/
	public String userRegisterType="1";
	public String email;  //邮箱
	/**确认密码*/
	public String confirmPwd;
	/**用户头像ID*/
	public String iconId;
	/**是否接收服务*/
	public String isAccepteSrv;
	/**绑定MacID*/
	public String macId;
	/**手机号*/
	public String mobilePhone;
	/**用户昵称*/
	public String nickName;
	/**短信验证码*/
	public String phoneVeriCode;
	/**
	 * Nothing in this class compares pwd with confirmPwd or validates either one; both are stored
	 * exactly as given.
	 */
	public String pwd;// 密码
	
	
	public RegisterBean() {
		super();
		this.setA("user");
		this.setM("userRegisterZzx04a");
	}
	
	

	public String getEmail() {
		return email;
	}



	public void setEmail(String email) {
		this.email = email;
	}



	public String getUserRegisterType() {
		return userRegisterType;
	}



	public void setUserRegisterType(String userRegisterType) {
		this.userRegisterType = userRegisterType;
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

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getIsAccepteSrv() {
		return isAccepteSrv;
	}

	public void setIsAccepteSrv(String isAccepteSrv) {
		this.isAccepteSrv = isAccepteSrv;
	}

	public String getMacId() {
		return macId;
	}

	public void setMacId(String macId) {
		this.macId = macId;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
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
