/*
 * Carries one electronic fence record with every value kept as a string, so coordinates and radius
 * must be parsed before numeric use. Because it is Serializable, an instance can travel whole
 * inside an Intent extra. Only macId, x, y and radius have setters.
 */
package com.tortanix.responsebean;

import java.io.Serializable;

/**
 * electronicFenceInfo 里的一项：电子围栏，坐标为 WGS84。可序列化，作为 extra 传给编辑页。
 */
public class ElectronicFenceInfoBean implements Serializable {
	public String id;
	public String macId;
	public String x;// 经度
	public String y;// 纬度
	/**
	 * Kept as text like the coordinates; parse it before drawing or comparing.
	 */
	public String radius;
	public String s1;// 名称
	public String activate;// 1 开启
	public String createTime;// UTC
	public String num;// 编号
	
	public String getId() {
		return id;
	}
	public String getMacId() {
		return macId;
	}
	public void setMacId(String macId) {
		this.macId = macId;
	}
	public String getX() {
		return x;
	}
	public void setX(String x) {
		this.x = x;
	}
	public String getY() {
		return y;
	}
	public void setY(String y) {
		this.y = y;
	}
	public String getRadius() {
		return radius;
	}
	public void setRadius(String radius) {
		this.radius = radius;
	}
	public String getS1() {
		return s1;
	}
	public String getActivate() {
		return activate;
	}
	public String getCreateTime() {
		return createTime;
	}
	public String getNum() {
		return num;
	}
	
}
