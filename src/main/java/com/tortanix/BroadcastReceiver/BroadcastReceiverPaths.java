/*
 * Holds the action strings and extra keys shared by BroadcastTool, which sends the broadcasts, and
 * ReceiverTool, which receives them, plus one callback interface per action that ReceiverTool
 * invokes.
 */
package com.tortanix.BroadcastReceiver;

/**
 * 监听广播静态变量
 */

public class BroadcastReceiverPaths {
	public static final String UP_MAC_INFO = "com.up.mac.info";
	public static final String UP_LOGIN_INFO = "com.up.login.info";
	// 第一个参数是string,第二个参数是int类型
	public static final String UP_Jpush_open = "com.up.jpush.open";
	public static final String UP_Jpush_music = "com.up.jpush.music";
	public static final String UP_Jpush_alarm = "com.up.jpush.alarm";
	// 第一个参数是boolean
	public static final String UP_net_conn = "android.net.conn.CONNECTIVITY_CHANGE";
	
	//极光广播信息
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	/**
	 * KEY_MESSAGE and KEY_EXTRAS are the string extras ReceiverTool reads from
	 * MESSAGE_RECEIVED_ACTION.
	 */
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	/**
	 * Receives the action string itself, as the music and alarm callbacks do; no extra is passed.
	 */
	public interface IBtn_MacInfo {// 监听MAC地址信息
		public void Receiver(String action);
	}

	public interface IBtn_LoginInfo {// 监听登陆信息
		public void Receiver(String action);
	}

	/**
	 * Gets the int extra of UP_Jpush_open, or 0 when it is missing.
	 */
	public interface IBtn_jpush_open {// 监听 工控通道号
		public void Receiver(int MAC_int);
	}

	public interface IBtn_jpush_music {// 监听 工控广播消息
		public void Receiver(String MAC_String);
	}

	public interface IBtn_jpush_alarm {// 监听 工控广播消息
		public void Receiver(String MAC_String);
	}
	
	public interface IBtn_jpush {// 监听 极光广播消息
		public void Receiver(String Jpush_String);
	}

	/**
	 * Gets the boolean that NetUtil.getNetWorkState returns when connectivity changes.
	 */
	public interface IBtn_net_conn {// 监听网络改变了
		public void Receiver(boolean boo);
	}

}
