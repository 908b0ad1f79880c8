/*
 * Receives the app's broadcasts and the system connectivity change, and hands each one to the
 * matching callback field. Callers set the callbacks first and then call init, which registers
 * this receiver only for actions whose callback is non-null. onReceive switches on the action and
 * calls that callback, and onDestroy unregisters using the context saved by init.
 */
package com.tortanix.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths.IBtn_LoginInfo;
import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths.IBtn_MacInfo;
import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths.IBtn_jpush;
import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths.IBtn_jpush_alarm;
import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths.IBtn_jpush_music;
import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths.IBtn_jpush_open;
import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths.IBtn_net_conn;
import com.tortanix.tool.Examination;

/**
 * 广播
 * <ul>
 * <li><b>取出发送广播参数</b></li>
 * </ul>
 */
public class ReceiverTool extends BroadcastReceiver {
	/**
	 * Set by init and used by onDestroy; before init it is null, and onDestroy's unregister then
	 * fails inside its try.
	 */
	private Context context;// 上下文
	// 监听
	public IBtn_LoginInfo mIBtn_LoginInfo;// 监听登陆信息
	public IBtn_MacInfo mIBtn_MacInfo;// 监听MAC信息
	public IBtn_jpush_alarm mIBtn_jpush_alarm;// 工业广播变量3
	public IBtn_jpush_music mIBtn_jpush_music;// 工业广播变量2
	public IBtn_jpush_open mIBtn_jpush_open;// 工业广播变量1
	public IBtn_jpush mIBtn_jpush;//极光广播变量
	
	public IBtn_net_conn mIBtn_net_conn;// 网络监听

	/**
	 * 初始化广播，只注册已设置监听的动作
	 */
	public void init(Context con) {
		// A callback set after this call does not have its action registered.
		context = con;
		IntentFilter intentFilter = new IntentFilter();
		if (mIBtn_MacInfo != null) {
			intentFilter.addAction(BroadcastReceiverPaths.UP_MAC_INFO);
		}
		if (mIBtn_LoginInfo != null) {
			intentFilter.addAction(BroadcastReceiverPaths.UP_LOGIN_INFO);
		}
		if (mIBtn_net_conn != null) {
			intentFilter.addAction(BroadcastReceiverPaths.UP_net_conn);
		}
		if (mIBtn_jpush_open != null) {
			intentFilter.addAction(BroadcastReceiverPaths.UP_Jpush_open);
		}
		if (mIBtn_jpush_music != null) {
			intentFilter.addAction(BroadcastReceiverPaths.UP_Jpush_music);
		}
		if (mIBtn_jpush_alarm != null) {
			intentFilter.addAction(BroadcastReceiverPaths.UP_Jpush_alarm);
		}
		if (mIBtn_jpush != null) {
			intentFilter.addAction(BroadcastReceiverPaths.MESSAGE_RECEIVED_ACTION);
		}
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps do
		// not reach it, while system broadcasts such as the connectivity change still do.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			con.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			con.registerReceiver(this, intentFilter);
		}
	}

	/**
	 * 程序结束时注销广播
	 */
	public void onDestroy() {
		// unregisterReceiver throws when the receiver is not registered; the empty catch makes a
		// repeated or early onDestroy do nothing.
		try {
			context.unregisterReceiver(this);
		} catch (Exception e) {
		}
	}

	/**
	 * 广播接收器
	 */

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// A switch on a String throws NullPointerException for a null action.
		switch (action) {
		case BroadcastReceiverPaths.UP_MAC_INFO:// 接收工做变量 Mac
			mIBtn_MacInfo.Receiver(action);
			break;
		case BroadcastReceiverPaths.UP_LOGIN_INFO:// 接收工做变量 msg
			mIBtn_LoginInfo.Receiver(action);
			break;
		case BroadcastReceiverPaths.UP_net_conn:// 接收网络链接情况
			mIBtn_net_conn.Receiver(NetUtil.getNetWorkState(context));
			break;
		case BroadcastReceiverPaths.UP_Jpush_alarm:// 接收工控广播消息
			mIBtn_jpush_alarm.Receiver(action);
			break;
		case BroadcastReceiverPaths.UP_Jpush_music:// 接收工控广播消息
			mIBtn_jpush_music.Receiver(action);
			break;
		case BroadcastReceiverPaths.UP_Jpush_open:// 接收工控广播消息
			// A missing extra yields 0.
			int value = intent.getIntExtra(BroadcastReceiverPaths.UP_Jpush_open, 0);
			mIBtn_jpush_open.Receiver(value);
			break;
		case BroadcastReceiverPaths.MESSAGE_RECEIVED_ACTION:// 接收极光广播
			String messge = intent.getStringExtra(BroadcastReceiverPaths.KEY_MESSAGE);
			String extras = intent.getStringExtra(BroadcastReceiverPaths.KEY_EXTRAS);
			// The extras line is added only when Examination.isEmpty returns false for extras,
			// giving message : hi and then extras : x, each ending in a newline.
			StringBuilder showMsg = new StringBuilder();
			showMsg.append("message : " + messge + "\n");
			if (!Examination.isEmpty(extras)) {
				showMsg.append("extras : " + extras + "\n");
			}
			mIBtn_jpush.Receiver(showMsg.toString());
			break;
		}
	}

	/**
	 * Setters only store the callback; they must run before init for their action to be
	 * registered.
	 */
	public void setmIBtn_jpush_open(IBtn_jpush_open iBtn_jpush_open) {
		mIBtn_jpush_open = iBtn_jpush_open;
	}

	public void setmIBtn_jpush_music(IBtn_jpush_music iBtn_jpush_music) {
		mIBtn_jpush_music = iBtn_jpush_music;
	}

	public void setmIBtn_jpush_alarm(IBtn_jpush_alarm iBtn_jpush_alarm) {
		mIBtn_jpush_alarm = iBtn_jpush_alarm;
	}
	
	public void setmIBtn_jpush(IBtn_jpush iBtn_jpush) {
		mIBtn_jpush = iBtn_jpush;
	}

	public void setmIBtn_LoginInfo(IBtn_LoginInfo iBtn_LoginInfo) {
		mIBtn_LoginInfo = iBtn_LoginInfo;
	}

	public void setmIBtn_MacInfo(IBtn_MacInfo iBtn_MacInfo) {
		mIBtn_MacInfo = iBtn_MacInfo;
	}

	public void setmIBtn_net_conn(IBtn_net_conn iBtn_net_conn) {
		mIBtn_net_conn = iBtn_net_conn;
	}

}
