/*
 * Maps the device manufacturer to a short ROM tag by lowercase substring match.
 */
package com.tortanix.tool;

import android.os.Build;

/**
 * 手机系统(ROM)判断
 */
public class StatusBarUtil {

	/**
	 * @return ROM标识，如 "sys_miui"、"sys_vivo"，其他返回 "sys_other"，不会为null
	 */
	public static String getSystem() {
		// A null manufacturer becomes empty and ends at sys_other. Checks run in order, so the
		// first matching substring wins.
		String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
		if (manufacturer.contains("xiaomi")) {
			return "sys_miui";
		} else if (manufacturer.contains("huawei")) {
			return "sys_emui";
		} else if (manufacturer.contains("meizu")) {
			return "sys_flyme";
		} else if (manufacturer.contains("vivo")) {
			return "sys_vivo";
		} else if (manufacturer.contains("oppo")) {
			return "sys_oppo";
		}
		return "sys_other";
	}
}
