/*
 * Holds one alarm record as public fields. alarmType is an int array with only a getter, while
 * alarmTypeS and the other values are Strings or ints, a few with getters and setters. Unset
 * Strings are null and ints are 0.
 */
package com.tortanix.responsebean;

/**
 * alarmInfoList 里的一项。公有字段就是 alarmInfo 表的列，另加不存库的 alarmType；
 * alarmType 不能是最后一个公有字段（AlarmInfo_db 只在最后一个字段后不加逗号）。
 */
public class AlarmInfoBean {
	public String id;
	public int elId;
	public int status;
	public int speed;
	public int battery;
	public int[] alarmType;// 不存入数据库
	public String alarmTypeS;
	public String s2;
	public String s1;
	public String insDate;
	public String alarmDate;
	public String note;
	public String y;
	public String x;
	public String macId;
	
	public int[] getAlarmType() {
		return alarmType;
	}
	public String getAlarmTypeS() {
		return alarmTypeS;
	}
	public void setAlarmTypeS(String alarmTypeS) {
		this.alarmTypeS = alarmTypeS;
	}
	public String getAlarmDate() {
		return alarmDate;
	}
	public void setAlarmDate(String alarmDate) {
		this.alarmDate = alarmDate;
	}
	public String getMacId() {
		return macId;
	}
	
}
