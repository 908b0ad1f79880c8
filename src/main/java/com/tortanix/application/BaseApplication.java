/*
 * Holds session-wide state: tracked activities, the logged-in user, the device list with the index
 * of the selected device, and two location beans. CloseUser logs out by opening the login screen,
 * finishing the tracked activities and clearing the user and device data. Getters that find the
 * device list or login missing call ResetApp, which starts StartActivity. isgoStart stops repeat
 * restarts until StartActivity registers through setmActivity. A change of login or selected
 * device is announced through BroadcastTool.
 */
package com.tortanix.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.tortanix.BroadcastReceiver.BroadcastTool;
import com.tortanix.activity.LoginActivity;
import com.tortanix.activity.StartActivity;
import com.tortanix.baidutool.LatLngBean;
import com.tortanix.db.Login_Bean_db;
import com.tortanix.googletool.LatLngBean_google;
import com.tortanix.responsebean.Login_Bean;
import com.tortanix.responsebean.UserRelevanceInfo;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
	private List<UserRelevanceInfo> UserRelevanceInfoList;
	private List<Activity> mActivityList;
	private Login_Bean mLogin_Bean;
	private LatLngBean mlatlngBean;//纬度， 百度的
	private LatLngBean_google mLatLngBean_google;//谷歌的
	/**
	 * Index of the selected device in UserRelevanceInfoList; it stays 0 while the list is null.
	 */
	private int myId = 0;
	/**
	 * Set once a restart is launched so further ResetApp calls return early; setmActivity clears
	 * it when StartActivity registers.
	 */
	private boolean isgoStart = false;


	public void CloseUser(Context mContext) {
		mContext.startActivity(new Intent(mContext, LoginActivity.class));
		for (Activity mActivity : mActivityList) {
			mActivity.finish();
		}
		mActivityList.clear();
		if (UserRelevanceInfoList != null) {
			UserRelevanceInfoList.clear();
		}
		UserRelevanceInfoList = null;
		// The stored user is deleted as well, along with the in-memory login.
		Login_Bean_db.deluser(this);
		mLogin_Bean = null;
		// The location beans are replaced with new instances rather than set to null.
		mlatlngBean = new LatLngBean();
		mLatLngBean_google = new LatLngBean_google();
	}

	//重启软件
	public void ResetApp(Context mContext) {
		//此处未加锁
		if (isgoStart)
			return;
		mContext.startActivity(new Intent(mContext, StartActivity.class));
		isgoStart = true;
		for (Activity mActivity : mActivityList) {
			mActivity.finish();
		}
	}

	public int getMyId() {
		return myId;
	}

	/**
	 * Linear search by macId; the broadcast fires only when the index actually changes. An unknown
	 * macId leaves myId as it was. The list must be non-null here.
	 */
	public void setMacID(String macId) {
		for (int i = 0; i < UserRelevanceInfoList.size(); i++) {
			if (UserRelevanceInfoList.get(i).getMacId().equals(macId)) {
				if (myId != i) {
					myId = i;
					BroadcastTool.MAC_INFO(getApplicationContext());
				}
				return;
			}
		}
	}

	/**
	 * Returns null when there is no list or no device matches.
	 */
	public String getMacType(String id) {
		if (UserRelevanceInfoList != null) {
			for (int i = 0; i < UserRelevanceInfoList.size(); i++) {
				if (UserRelevanceInfoList.get(i).getMacId().equals(id)) {
					return UserRelevanceInfoList.get(i).getMacType();
				}
			}
		}
		return null;
	}

	public void setMyId(int myId) {
		this.myId = myId;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mActivityList = new ArrayList<Activity>();
		mlatlngBean = new LatLngBean();
		mLatLngBean_google = new LatLngBean_google();
	}

	public List<Activity> getmActivityList() {
		return mActivityList;
	}

	public void setmActivity(Activity mActivity) {
		mActivityList.add(mActivity);
		if (mActivity.getClass().getName()
				.equals(StartActivity.class.getName())) {
			isgoStart = false;
		}
	}

	public Boolean isEmptyUserRelevanceInfoList() {
		return UserRelevanceInfoList == null;
	}

	/**
	 * 获取设备列表
	 * 没有数据，重启应用
	 */
	public List<UserRelevanceInfo> getUserRelevanceInfoList(Context mContext) {
		// ResetApp does not fill the list, so callers still get null in this case.
		if (UserRelevanceInfoList == null) {
			ResetApp(mContext);
		}
		return UserRelevanceInfoList;
	}

	/**
	 * 设置设备总列表
	 *
	 * @param mList
	 */
	public void setUserRelevanceInfoList(List<UserRelevanceInfo> mList) {
		// Keeps the same device selected across a refresh. Example: old list [A,B] with myId 1 (B)
		// and new list [B,C] gives myId 0. When there is no match, no old list, or the new list
		// has no more than myId entries (old or new), the selection falls back to 0.
		if (UserRelevanceInfoList != null && mList != null
				&& mList.size() > myId && UserRelevanceInfoList.size() > myId) {
			for (int i = 0; i < mList.size(); i++) {
				if (UserRelevanceInfoList.get(myId).getMacId()
						.equals(mList.get(i).getMacId())) {
					myId = i;
					UserRelevanceInfoList = mList;
					return;
				}
			}
		}
		myId = 0;
		UserRelevanceInfoList = mList;
	}

	/**
	 * 获取当前设备
	 * 没有设备列表时重启应用
	 */
	public UserRelevanceInfo getUserRelevanceInfo(Context mContext) {
		// An empty list returns null without a restart. A null list restarts only when a context
		// is given.
		if (UserRelevanceInfoList != null) {
			if (UserRelevanceInfoList.size() > 0)
				return UserRelevanceInfoList.get(myId);
		} else {
			if (mContext != null)
				ResetApp(mContext);
		}
		return null;
	}
	/**
	 * Same lookup as getUserRelevanceInfo, but it never triggers a restart.
	 */
	public UserRelevanceInfo getUserRelevanceInfo2(Context mContext) {
		if (UserRelevanceInfoList != null) {
			if (UserRelevanceInfoList.size() > 0)
				return UserRelevanceInfoList.get(myId);
		}
		return null;
	}

	public Login_Bean getmLogin_Bean(Context mContext) {
		// After starting the restart this still returns null, so callers must handle it.
		if (mLogin_Bean == null) {
			ResetApp(mContext);
		}
		return mLogin_Bean;
	}

	public Login_Bean getmLogin_Bean2(Context mContext) {
		return mLogin_Bean;
	}

	public void setmLogin_Bean(Login_Bean mLogin_Bean) {
		// The broadcast is sent on every call, including when the login is set to null.
		this.mLogin_Bean = mLogin_Bean;
		BroadcastTool.LOGIN_INFO(getApplicationContext());
	}

	public LatLngBean getMlatlngBean() {
		return mlatlngBean;
	}

	public void setMlatlngBean(LatLngBean mlatlngBean) {
		this.mlatlngBean = mlatlngBean;
	}

	public LatLngBean_google getmLatLngBean_google() {
		return mLatLngBean_google;
	}

	public void setmLatLngBean_google(LatLngBean_google mLatLngBean_google) {
		this.mLatLngBean_google = mLatLngBean_google;
	}
}
