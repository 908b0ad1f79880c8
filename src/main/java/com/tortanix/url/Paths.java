/*
 * Holds app-wide constants: folders on external storage, the 'a' and 'm' action and method names
 * that MyPostAsyn sends and that replies are tagged with, the three API hosts MyUrl picks from the
 * stored server setting, and app and device type codes. getAppVersionName reads the installed
 * package's version name for the appVersion field of requests.
 */
package com.tortanix.url;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

public class Paths {
	/**
	 * 文件存儲路徑
	 */
	public static String SD_card = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	/**
	 * MyUrl.downloadAsyn saves files here and creates the folder when it is missing.
	 */
	public static String Music = SD_card + "/SPIDER";
	public static String download = SD_card + "/SPIDER/download";
	public static String MAP = "map";

	public static String Start = "Start";

	public static String ACCOUNT = "account";
	public static String PASSWORD = "password";

	public static String TWO_CODE = "towcode";
	/**
	 * 配置
	 */
	public final static String A_config = "config";
	
	/**
	 * 用户
	 */
	public final static String A_USER = "user";
	

	/**
	 * 登录
	 */
	public final static String M_LOGIN = "login";
	
	/**
	 * 発送短信
	 */
	public static final String M_askPhoneVeriCode = "askPhoneVeriCode";
	
	/**
	 * 注册
	 */
	public static final String M_UserRegisterZzx04 = "userRegisterZzx04a";
	/**
	 * 完善用户信息
	 */
	public static final String M_upAccount = "upAccount";
	/**
	 * 更改密码 
	 */
	public static final String M_UpPwd = "upPwd";
	
	/**
	 * 重置密码 
	 */
	public static final String M_ResetPwd = "resetPwd";
	
	/**
	 * 绑定通讯
	 */
	public static final String M_SetRegistrationId = "setRegistrationId";
	
	/**
	 * 解绑通讯
	 */
	public static final String M_removeRegistrationId = "removeRegistrationId";
	
	/**
	 * 发送指令
	 */
	public static final String M_SendInstructions = "sendInstructions";

	/**
	 * 获取全部报警信息
	 */
	public static final String M_GetAllAlarmInfo = "getAllAlarmInfo";
	

	/**
	 * 获取设备信息
	 */
	public static final String M_getDeviceConfig = "getDeviceConfig";
	
	/**
	 * 设置sim卡 
	 */
	public static final String M_setDeviceSim = "setDeviceSim";
	
	/**
	 * 获取用户与设备关系
	 */
	public static final String M_GetRelevanceMacInfo = "getRelevanceMacInfo";
	
	/**
	 * 绑定设备
	 */
	public static final String M_UserRelevanceMac = "userRelevanceMac";
	
	/**
	 * 解绑设备
	 */
	public static final String M_DeleteRelevanceMac = "deleteRelevanceMac";
	
	
	/**
	 * 用户绑定物联网
	 */
	public static final String M_setMacInfo = "setMacInfo";
	
	/**
	 * 开启电子栅栏 
	 */
	public static final String M_setEnclosure = "setEnclosure";
	
	/**
	 * 查询电子栅栏信息 
	 */
	public static final String M_getEnclosure = "getEnclosure";
	
	/**
	 * 删除电子栅栏 
	 */
	public static final String M_deleteEnclosureInfo = "deleteEnclosureInfo";
	
	/**
	 * 获取指定区间的轨迹mapGps 
	 */
	public static final String M_getTrackInfo = "getTrackInfo";

	/**
	 * 获取指定区间的轨迹mapBd
	 */
	public static final String M_VoipTrackList = "http://203.0.113.10:10011/server4/app/voipTrackList";

	/**
	 * 录音列表 
	 */
	public static final String M_GetVoiceRecord = "getVoiceRecord";
	
	/**
	 * 定位获取计步信息
	 */
	public static final String M_GetCarLocation = "getCarLocation";
	
	/**
	 * Used for server choice 0 and for any value MyUrl does not recognise.
	 */
	public final static String HOST = "http://gps.example/xqgt/api.do";
	
	/**
	 * Used for server choice 1, which also replaces appType with APPTYPE_CN in both the JSON and
	 * the signed map.
	 */
	public final static String HOST_CN = "http://203.0.113.10:10011/server4/api.do";
	
	/**
	 * Used for server choice 2.
	 */
	public final static String HOST_CE = "http://iot.example/server5/api.do";
	
	/**
	 * MyUrl.UP_IMG posts photo files to this address under the "photo" tag.
	 */
	public final static String UP_IMG = "http://gps.example/xqgt/api.do";

	public static final String AppUpgrade = "http://gps.example/upgradeApi/publish/getAppUpgrade";
	/**
	 * onResponse passes replies with this tag through unparsed, so MyPostAsyn3 callers wanting the
	 * raw reply must pass it.
	 */
	public static final String AppUpgrade_Tag = "publish/getAppUpgrade";

//	/////////////////////////////////////////拼装_字符串////////////////////////////////////////////////////////////////////////
	/**
	 * app类型
	 */
	public static final String APPTYPE ="HKGT";
	/**
	 * Replaces a bean's appType when the stored server choice is 1.
	 */
	public static final String APPTYPE_CN ="HKZZX04A";
	
	/**
	 * 设备VOIP協議类型
	 */
	public static final String IOTYPE ="WATCH";


//	//////////////////////////////////////////////設備識別////////////////////////////////////////////////////////

	public static final String OGT8 ="OGT8";
	
	public static final String GT10 ="GT10";
	
	public static final String GT11 ="GT11";
	
	public static final String GT10A ="GT10A";
	
	public static final String GT10R ="GT10R";
	
	public static final String GT10RA ="GT10RA";

	public static final String GT3 ="GT3";
	
	public static final String GT3A ="GT3A";
	
	public static final String GT6 ="GT6";
	
	public static final String GTB12 ="GTB12";
	
	public static final String GT12 ="GT12";
	
	public static final String GT11A ="GT11A";
	
	/**
	 * Returns the installed package's version name, or an empty string when it is null or empty or
	 * the lookup throws.
	 */
	public static String getAppVersionName(Context context) {
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			int versionCode = pi.versionCode;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			
		}
		return versionName;
	}
}
