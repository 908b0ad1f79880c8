/*
 * Shows short messages through the EToast or EToast2 helpers, chosen by system type, context kind
 * and whether the app may post notifications; if that path throws, makeText falls back to a plain
 * Android Toast. The private constructors do all the work, so creating an instance is the display
 * itself, and checkNotification is shared static state recomputed before each read.
 */
package com.tortanix.tool;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MyToast {

	private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
	private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";
	/**
	 * 1 means notifications are off or could not be checked.
	 */
	private static int checkNotification=0;

	private MyToast(Context context, String msg) {
		// On "sys_vivo" any current EToast is cancelled and EToast is used whatever the
		// notification state.
		if (StatusBarUtil.getSystem().equals("sys_vivo")){
			EToast.cancel();
			EToast.makeText(context, msg);
			return;
		}
		if (context instanceof Application){
			checkNotification=0;
		}else {
			checkNotification=isNotificationEnabled(context) ? 0 : 1;
		}
		// Any non-Application context with notifications off uses EToast2 here; the id overload
		// and cancel also require an Activity.
		if (checkNotification==1){
			EToast2.makeText(context, msg);
		}else {
			EToast.makeText(context, msg);
		}
	}

	private MyToast(Context context, int id) {
		if (StatusBarUtil.getSystem().equals("sys_vivo")){
			EToast.cancel();
			EToast.makeText(context, id);
			return;
		}
		if (context instanceof Application){
			checkNotification=0;
		}else {
			checkNotification=isNotificationEnabled(context) ? 0 : 1;
		}
		if (checkNotification==1 && context instanceof Activity){
			EToast2.makeText(context, id);
		}else {
			EToast.makeText(context, id);
		}
	}

	public static void makeText(Context context, String msg) {
		try {
			new MyToast(context, msg);
		} catch (Exception e) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static void makeText(Context context, int id) {
		try {
			new MyToast(context, id);
		} catch (Exception e) {
			Toast.makeText(context, context.getString(id), Toast.LENGTH_SHORT).show();
		}
	}

	public static void cancel(Context context) {
		if (context instanceof Application){
			checkNotification=0;
		}else {
			checkNotification=isNotificationEnabled(context) ? 0 : 1;
		}
		if (checkNotification==1 && context instanceof Activity){
			EToast2.cancel(context);
		}else {
			EToast.cancel();
		}
	}

	/**
	 * Looks up checkOpNoThrow and the OP_POST_NOTIFICATION constant by reflection; get ignores its
	 * argument for a static field. Returns false below API 19 or on any reflection failure, which
	 * callers treat as notifications off.
	 */
	private static boolean isNotificationEnabled(Context context) {
		if (Build.VERSION.SDK_INT >= 19) {
			AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			ApplicationInfo appInfo = context.getApplicationInfo();
			String pkg = context.getApplicationContext().getPackageName();
			int uid = appInfo.uid;
			Class appOpsClass;
			try {
				appOpsClass = Class.forName(AppOpsManager.class.getName());
				Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
						String.class);
				Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
				int value = (int) opPostNotificationValue.get(Integer.class);
				return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

}
