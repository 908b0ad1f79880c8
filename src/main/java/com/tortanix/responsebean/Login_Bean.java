/*
 * Holds the account data of a response, extending ResponseBean with profile, service-card,
 * last-login and session fields. Most accessors pass values through unchanged. The two exceptions
 * are getNickName, which turns null into "", and getMobilePhone, which falls back to the email
 * address when no phone number is present.
 */
package com.tortanix.responsebean;

import android.text.TextUtils;

public class Login_Bean extends ResponseBean {
	
	public String macId;
	public String macType;// MAC 类型
	public String phone1; //手机号
	public String mobilePhone;//  手机号
	/**
	 * The int fields userId, iconId, srvCardType, remainingDays and userStatus default to 0 when
	 * never set, so a 0 cannot be told apart from a missing value.
	 */
	public int userId;  //   用户ID
	public String creatTime; //  创建时间
	public String modifyTime; //  修改时间
	public int iconId ;//  头像Id
	public String email;//  邮箱
	/**
	 * The password is stored and returned as given; the getter does no masking.
	 */
	public String password; // 密码
	public String nickName;   //  昵称
	public int srvCardType; //  卡类型
	public String SrvCardStartDate;//  卡开始日期
	public String SrvCardEndDate; //  卡结束日期
	public String SrvCardNo;//  卡号码  
	public int remainingDays;//  剩餘天數  
	public String SrvCardStatus; // 服务卡状态
	public String groupId;//  分组ID  
	public String lasLogiTime;// 最后登录时间
	public String lasLoginIp; 
	public String lasLogiClient;
	public String currentTime;
	public int userStatus;// 用户状态
	public String loginType; // 登录类型 
	public String appCookie;
	public String lastMacType;
	
	
	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getSrvCardType() {
		return srvCardType;
	}

	public void setSrvCardType(int srvCardType) {
		this.srvCardType = srvCardType;
	}

	public String getLasLoginIp() {
		return lasLoginIp;
	}

	public void setLasLoginIp(String lasLoginIp) {
		this.lasLoginIp = lasLoginIp;
	}

	public String getSrvCardStartDate() {
		return SrvCardStartDate;
	}

	/**
	 * The Srv fields begin with a capital letter, so this setter can assign the field without
	 * this. because the parameter name differs in case. Renaming the parameter to match the field
	 * exactly would turn this line into a self-assignment.
	 */
	public void setSrvCardStartDate(String srvCardStartDate) {
		SrvCardStartDate = srvCardStartDate;
	}

	public String getLastMacType() {
		return lastMacType;
	}

	public void setLastMacType(String lastMacType) {
		this.lastMacType = lastMacType;
	}

	public String getMacType() {
		return macType;
	}

	public void setMacType(String macType) {
		this.macType = macType;
	}

	public String getLasLogiClient() {
		return lasLogiClient;
	}

	public void setLasLogiClient(String lasLogiClient) {
		this.lasLogiClient = lasLogiClient;
	}

	public String getPhone1() {
		return phone1;
	}

	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getSrvCardNo() {
		return SrvCardNo;
	}

	public void setSrvCardNo(String srvCardNo) {
		SrvCardNo = srvCardNo;
	}

	/**
	 * modTime is a separate field from modifyTime and is declared below its accessors, which Java
	 * allows. Setting one leaves the other unchanged.
	 */
	public String getModTime() {
		return modTime;
	}

	public void setModTime(String modTime) {
		this.modTime = modTime;
	}

	public String modTime;


	public String getSrvCardEndDate() {
		return SrvCardEndDate;
	}

	public void setSrvCardEndDate(String srvCardEndDate) {
		SrvCardEndDate = srvCardEndDate;
	}
	/**
	 * A null nickname is returned as "" so callers can show it directly. A nickname explicitly set
	 * to "" is also returned as "".
	 */
	public String getNickName() {
		if(nickName==null){
			return "";	
		}else {
			return nickName;
		}
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	public String getMacId() {
		return macId;
	}

	public void setMacId(String macId) {
		this.macId = macId;
	}

	public int getRemainingDays() {
		return remainingDays;
	}

	public void setRemainingDays(int remainingDays) {
		this.remainingDays = remainingDays;
	}

	public String getSrvCardStatus() {
		return SrvCardStatus;
	}

	public void setSrvCardStatus(String srvCardStatus) {
		SrvCardStatus = srvCardStatus;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so either case returns getEmail()
	 * instead. For example, mobilePhone "" with an email set returns the email. The fallback is
	 * itself null when no email was set, and setMobilePhone still stores the raw value.
	 */
	public String getMobilePhone() {
		if(TextUtils.isEmpty(mobilePhone)){
			return getEmail();
		}else {
			return mobilePhone;
		}
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getAppCookie() {
		return appCookie;
	}

	public void setAppCookie(String appCookie) {
		this.appCookie = appCookie;
	}

	public int getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(int userStatus) {
		this.userStatus = userStatus;
	}

	public int getIconId() {
		return iconId;
	}

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public String getLasLogiTime() {
		return lasLogiTime;
	}

	public void setLasLogiTime(String lasLogiTime) {
		this.lasLogiTime = lasLogiTime;
	}

}
