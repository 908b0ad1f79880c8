/*
 * Extends the session holder with a static instance and application context for global access.
 * Startup initialises Bugly crash reporting, the Baidu map SDK with BD09LL coordinates, JPush, the
 * Pgyer crash manager and a lifecycle callback, then reads the region flag from MyShared.
 * super.onCreate runs first, so BaseApplication's lists exist before init. The push alias is
 * either the user id or "0", depending on the stored push switch.
 */
package com.tortanix.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.tortanix.tool.MyActivityManager;
import com.tortanix.tool.MyShared;
import com.tortanix.url.SharePaths;
import com.pgyersdk.crash.PgyCrashManager;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class MyApplication extends BaseApplication {
	/**
	 * Assigned in onCreate; null before the application object has been created.
	 */
	private static MyApplication instance;
	private static Context mContext;
	public MyShared mMyShared;
	// 判断账号使用地区，true大陆地区，false国外地区
	public Boolean isCN = false;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		mContext = getApplicationContext();
		init();
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static Context getContext() {
		return mContext;
	}

	private void init() {
		CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		Baidu_init();
		Jpush_init();
		Pgy_init();
		initActivity();
		// MyShared is created only after the SDK setup, so SetCountry depends on init having run.
		mMyShared = new MyShared(getApplicationContext());
		isCN = mMyShared.getCountry();
	}

	public void SetCountry(String mcountry) {
		// Stores the country, then re-reads isCN so the flag follows MyShared's own interpretation
		// of it.
		mMyShared.SetCountryn(mcountry);
		isCN = mMyShared.getCountry();
	}

	public void Baidu_init() {
		SDKInitializer.initialize(getApplicationContext());
		SDKInitializer.setCoordType(CoordType.BD09LL);
	}

	public void Jpush_init() {
		JPushInterface.setDebugMode(false);
		JPushInterface.init(getApplicationContext());
		JPushInterface.resumePush(getApplicationContext());
	}

	public void setJPushAlias() {
		// getmLogin_Bean starts a restart when no login is stored. The null result then throws at
		// getUserId, and the empty catch swallows it.
		try {
			Log.i("myjpush", "setJPushAlias---id="
					+ getmLogin_Bean(mContext)
					.getUserId());
			SharedPreferences preferences = getSharedPreferences(SharePaths.SHARE_FILE_NAME,
					Context.MODE_PRIVATE);
			// The push switch counts as on when it was never saved; when off, the alias "0"
			// replaces the user id.
			boolean IsChecked = preferences.getBoolean(
					SharePaths.push_switch, true);
			if (IsChecked) {
				Log.i("myjpush", "setAlias---true");
				JPushInterface.setAlias(this, 0, getmLogin_Bean(
						mContext).getUserId()
						+ "");
			} else {
				Log.i("myjpush", "setAlias---false");
				JPushInterface.setAlias(this, 0, "0");
			}
		} catch (Exception exception) {
		}
	}

	public void DelJPushAlias() {
		// Push is resumed before the alias is deleted; a failure to delete is ignored.
		JPushInterface.resumePush(getApplicationContext());
		try {
			JPushInterface.deleteAlias(this, 0);
		} catch (Exception exception) {
		}
	}

	public void Pgy_init() {
		PgyCrashManager.register(getApplicationContext());
	}

	private void initActivity() {
		registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

			@Override
			public void onActivityStopped(Activity activity) {
			}

			@Override
			public void onActivityStarted(Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			}

			@Override
			public void onActivityResumed(Activity activity) {
				// Only resume records the current activity; every other lifecycle callback is
				// empty.
				MyActivityManager.getInstance().setCurrentActivity(activity);
			}

			@Override
			public void onActivityPaused(Activity activity) {
			}

			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityDestroyed(Activity activity) {
			}
		});
	}

	/**
	 * @return 当前activity的名字
	 * @Description 获取当前activity的名字
	 */
	public String getCurrentActivity() {
		ActivityManager am = (ActivityManager) this.getSystemService(MyApplication.ACTIVITY_SERVICE);
		// Asks for at most one running task and returns its top activity's class name, or an empty
		// string when the list is empty.
		List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
		if (!rti.isEmpty()) {
			return rti.get(0).topActivity.getClassName();
		}
		return "";
	}
}
