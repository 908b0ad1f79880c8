/*
 * Static helpers that parse and format dates and shift "HH:mm" or "yyyy-MM-dd HH:mm:ss" strings by
 * the device's raw UTC offset. Bad input returns the original string, null or an empty string
 * rather than throwing.
 */
package com.tortanix.tool;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间转换工具类
 **/

public class TimeDateUtil {

	/**
	 * 解析时间
	 *
	 * @param time 时间字符串
	 * @param pattern 时间格式
	 * @return 时间，如果抛出异常，返回null
	 */
	public static Date parse(String time,String pattern) {
		if (TextUtils.isEmpty(time)) {
			return null;
		}
		try {
			// A new formatter is built on each call, so concurrent callers share no formatter
			// state.
			return new SimpleDateFormat(pattern).parse(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 格式化时间
	 *
	 * @param date     时间
	 * @param pattern  时间格式
	 * @return 格式化后的时间字符串，date为null时返回空字符串
	 */
	public static String format(Date date, String pattern) {
		String result = "";
		if (date != null) {
			result = new SimpleDateFormat(pattern).format(date);
		}
		return result;
	}

	public static String SubCurrentTimeZone(String time){
		// getRawOffset excludes daylight saving, so this offset in minutes ignores DST.
		int zone = TimeZone.getDefault().getRawOffset() / (1000 * 60);
		try {
			// Converts local "HH:mm" to UTC. With a +480 offset, "08:30" gives 510-480=30,
			// "00:30"; "01:00" gives -420, wrapped to 1020, "17:00". A result of exactly 1440
			// wraps to "00:00".
			zone = Integer.valueOf(time.split(":")[0]) * 60 + Integer.valueOf(time.split(":")[1]) - zone;
			if (zone >= 1440) {
				zone = zone - 1440;
			}
			if (zone < 0) {
				zone = zone + 1440;
			}
			return String.format("%02d:%02d", zone / 60, zone % 60);
		}catch (Exception ee){
			return time;
		}
	}

	/**
	 * Converts UTC "HH:mm" to local time, the reverse of SubCurrentTimeZone. With a +480 offset,
	 * "20:00" gives 1680, which wraps to 240, "04:00".
	 */
	public static String AddCurrentTimeZone(String time){
		int zone = TimeZone.getDefault().getRawOffset() / (1000 * 60);
		try {
			zone = Integer.valueOf(time.split(":")[0]) * 60 + Integer.valueOf(time.split(":")[1]) + zone;
			if (zone >= 1440) {
				zone = zone - 1440;
			}
			if (zone < 0) {
				zone = zone + 1440;
			}
			// Only input far out of range, such as an hour above 47, still lands outside 0 to 1440
			// after one wrap. Such a result becomes "00:00".
			if(zone>1440||zone<0){
				zone=0;
			}
			return String.format("%02d:%02d", zone / 60, zone % 60);
		}catch (Exception ee){
			return time;
		}
	}



	/**
	 * Subtracts the raw offset and reformats with the same local pattern, turning local time into
	 * UTC text. At +8 hours, "10:00:00" becomes "02:00:00" and crosses into the previous day when
	 * needed.
	 */
	public static String getRawnoset(String time){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date_start = sdf.parse(time);
			long tt_start =date_start.getTime()- TimeZone.getDefault().getRawOffset();
			date_start.setTime(tt_start);
			return sdf.format(date_start);
		}catch ( Exception e){
			e.printStackTrace();
			return time;
		}
	}


	/**
	 * This is the inverse of getRawnoset: it adds the raw offset and converts UTC text to local
	 * text.
	 */
	public static String getRawOffset(String time){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date date_start = sdf.parse(time);
			long tt_start =date_start.getTime()+ TimeZone.getDefault().getRawOffset();
			date_start.setTime(tt_start);
			return sdf.format(date_start);
		}catch ( Exception e){
			e.printStackTrace();
			return time;
		}
	}
}
