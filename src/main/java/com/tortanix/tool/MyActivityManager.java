/*
 * Keeps a weak reference to the most recently set Activity in one eagerly created instance, so
 * holding it does not keep a finished page in memory.
 */
package com.tortanix.tool;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录当前显示的Activity（弱引用，不阻止回收）
 */
public class MyActivityManager {
	private static MyActivityManager sInstance = new MyActivityManager();
	private WeakReference<Activity> sCurrentActivityWeakRef;

	private MyActivityManager() {
	}

	public static MyActivityManager getInstance() {
		return sInstance;
	}

	public void setCurrentActivity(Activity activity) {
		sCurrentActivityWeakRef = new WeakReference<Activity>(activity);
	}
}
