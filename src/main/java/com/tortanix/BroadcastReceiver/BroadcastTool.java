/*
 * Sends the app's broadcasts by action name, with one static method per action from
 * BroadcastReceiverPaths. Every method returns silently on a null context, and only MAC_Jpush_Open
 * attaches an extra, keyed by the action string itself.
 */
package com.tortanix.BroadcastReceiver;

import android.content.Context;
import android.content.Intent;

/**
 * 广播
 * <ul>
 * <li><b>发送广播</b></li>
 * </ul>
 */

public class BroadcastTool {
	/**
	 * Boxed result, true only for a null context; callers unbox it in their guard.
	 */
	public static Boolean isEmpty(Context context) {
		if (context == null) {
			return true;
		}
		return false;
	}

	/**
	 * 发送工控广播变量1，附带整型参数
	 */
	public static void MAC_Jpush_Open(Context context, int value) {
		if (isEmpty(context)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(BroadcastReceiverPaths.UP_Jpush_open);
		// The extra key equals the action string; ReceiverTool reads it back under the same key
		// with default 0.
		intent.putExtra(BroadcastReceiverPaths.UP_Jpush_open, value);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送工控广播变量2（音乐）
	 */
	public static void MAC_Jpush_Music(Context context) {
		if (isEmpty(context)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(BroadcastReceiverPaths.UP_Jpush_music);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送工控广播变量3（定时）
	 */
	public static void MAC_Jpush_Alarm(Context context) {
		if (isEmpty(context)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(BroadcastReceiverPaths.UP_Jpush_alarm);
		context.sendBroadcast(intent);
	}
	/**
	 * 发送工控广播变量4（极光消息）
	 */
	public static void MAC_Jpush(Context context){
		if (isEmpty(context)) {
			return;
		}
		Intent intent = new Intent();
		// No message or extras are attached, so ReceiverTool hands its listener the text message :
		// null followed by a newline.
		intent.setAction(BroadcastReceiverPaths.MESSAGE_RECEIVED_ACTION);
		context.sendBroadcast(intent);
	}
	/**
	 * 发送工控广播变量5（MAC信息）
	 */
	public static void MAC_INFO(Context context) {
		if (isEmpty(context)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(BroadcastReceiverPaths.UP_MAC_INFO);
		context.sendBroadcast(intent);
	}

	/**
	 * 发送工控广播变量6（登陆信息）
	 */
	public static void LOGIN_INFO(Context context) {
		if (isEmpty(context)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(BroadcastReceiverPaths.UP_LOGIN_INFO);
		context.sendBroadcast(intent);
	}

}
