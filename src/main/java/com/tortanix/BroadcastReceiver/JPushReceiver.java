/*
 * Routes JPush broadcasts by the "type" field in the push's extra JSON. Tapping a notification
 * opens StartActivity when no login is held in memory, otherwise MainActivity, and then tells
 * BroadcastTool which page to show. Other broadcasts forward types 1 and 2 to BroadcastTool's
 * alarm and recording broadcasts.
 */
package com.tortanix.BroadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tortanix.activity.StartActivity;
import com.tortanix.application.MyApplication;
import com.tortanix.main.MainActivity;

import org.json.JSONObject;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送接收：附加字段 {"type":"1"} 为报警，"2" 为录音
 */
public class JPushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stays empty when the extra is missing or is not JSON, because the parse exception is
		// swallowed. No type branch then runs, and an opened notification passes page 0.
		String type = "";
		try {
			type = new JSONObject(intent.getStringExtra(JPushInterface.EXTRA_EXTRA)).optString("type");
		} catch (Exception e) {
		}
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			// 点开通知：打开主页并切到对应页（1 报警，2 录音）；内存中没有登录（进程已结束）时先走启动页，由它静默登录
			Intent i = new Intent(context, MyApplication.getInstance().getmLogin_Bean2(context) == null ? StartActivity.class : MainActivity.class);
			// NEW_TASK is required because the activity is started from a receiver Context rather
			// than from an Activity.
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
			BroadcastTool.MAC_Jpush_Open(context, "1".equals(type) ? 1 : "2".equals(type) ? 2 : 0);
		} else if ("1".equals(type)) {
			BroadcastTool.MAC_Jpush_Alarm(context);
		} else if ("2".equals(type)) {
			BroadcastTool.MAC_Jpush_Music(context);
		}
	}

}
