/*
 * Holds key codes for the main screen's Presskey callback and nests small callback interfaces for
 * its buttons: one places a call with a phone string, two pass a CustomDate and two declare
 * nothing.
 */
package com.tortanix.main;

import com.tortanix.calendar.CustomDate;

public class IBtn {

	public static final int KEY_LEFTBUTTON_off=-1;
	public static final int KEY_LEFTBUTTON=0;
	public static final int KEY_network=1;
	/**
	 * 主界面按钮接口
	 */
	public interface IBtnMain {
		void Presskey(int key);
	}
	/**
	 * 位置按钮接口
	 */
	public interface IBtnLocation {

	}
	/**
	 * 打电话按钮接口
	 */
	public interface IBtnPhone {
		void call(String phone);

	}
	/**
	 * 通知按钮接口
	 */
	public interface IBtnNews {
		void MyDate(CustomDate mDate);
	}
	/**
	 * 卫星按钮接口
	 */
	public interface IBtnPlanet {
	}
	/**
	 * 音乐按钮接口
	 */
	public interface IBtnMusic {
		void MyDate(CustomDate mDate);
	}
	
}
