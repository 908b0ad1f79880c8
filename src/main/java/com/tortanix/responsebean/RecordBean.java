/*
 * Holds one recording entry with every value as a string. Only inTime has a setter; the other
 * fields are written directly.
 */
package com.tortanix.responsebean;

/**
 * 录音记录（recordList 里的一项）。公有字段就是 recordbean 表的列。
 */
public class RecordBean {
	public String id;
	public String basePath;// 录音地址
	public String macId;
	public String timeLong;
	public String inTime;
	public String sPath;
	public String nStatus;
	public String s1;
	
	public String getMacId() {
		return macId;
	}
	public String getTimeLong() {
		return timeLong;
	}
	public String getInTime() {
		return inTime;
	}
	public void setInTime(String inTime) {
		this.inTime = inTime;
	}
	
}
