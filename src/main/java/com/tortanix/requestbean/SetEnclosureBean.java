/*
 * Adds ten String parameters to the inherited request fields, from appCookie through count.
 * Coordinates and radius are Strings too, so callers format any numbers themselves. Apart from the
 * setters, only x and radius have getters, and these return the fields as stored.
 */
package com.tortanix.requestbean;

/**
 * Fixes "config" and "setEnclosure" at construction; no setter here changes them.
 */
public class SetEnclosureBean extends RequestBean {
	public String appCookie;
	public String userId;
	public String macId;
	public String id;
	public String x;
	public String y;
	public String s1;
	public String radius;
	public String activate;
	public String count;
	public SetEnclosureBean() {
		super();
		this.setA("config");
		this.setM("setEnclosure");
	}
	public void setAppCookie(String appCookie) {
		this.appCookie = appCookie;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setMacId(String macId) {
		this.macId = macId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getX() {
		return x;
	}
	public void setX(String x) {
		this.x = x;
	}
	public void setY(String y) {
		this.y = y;
	}
	public void setS1(String s1) {
		this.s1 = s1;
	}
	public String getRadius() {
		return radius;
	}
	public void setRadius(String radius) {
		this.radius = radius;
	}
	public void setActivate(String activate) {
		this.activate = activate;
	}
	public void setCount(String count) {
		this.count = count;
	}
	
}
