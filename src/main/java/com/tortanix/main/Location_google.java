/*
 * Shows the user's bound devices on a Google map and keeps their positions current. init reuses or
 * adds a SupportMapFragment in R.id.map and requests the map asynchronously, and onMapReady hands
 * it to MainGoogle. A refresh posts a bound-device request through MyUrl, whose response stores
 * the list, broadcasts MAC_INFO and posts a location request when devices exist. That second
 * response is filled in and drawn by MainGoogle.updata. A Timer repeats the refresh every 20
 * seconds from each onResume until onPause, without waiting for the map, and the MAC_INFO handler
 * redraws cached results or fetches them when none are held.
 */
package com.tortanix.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths;
import com.tortanix.BroadcastReceiver.BroadcastTool;
import com.tortanix.BroadcastReceiver.ReceiverTool;
import com.tortanix.application.MyApplication;
import com.tortanix.googletool.MainGoogle;
import com.tortanix.gps.R;
import com.tortanix.requestbean.GetCarLocationBean;
import com.tortanix.requestbean.GetRelevanceMacInfoBean;
import com.tortanix.responsebean.GetCarLocation_Bean;
import com.tortanix.tool.Examination;
import com.tortanix.url.MySend;
import com.tortanix.url.MyUrl;
import com.tortanix.url.SendP;
import com.tortanix.url.UrlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * google位置
 */
public class Location_google extends Fragment implements UrlTool.IBtnUrl,
		View.OnClickListener, MySend.IBtnSen, OnMapReadyCallback {

	private Button bt_car, bt_manycar, bt_location;
	private MainGoogle mMainGoogle;
	private MyApplication mMyApplication;
	// 链接
	private MyUrl mMyUrl;
	// 请求绑定设备
	private GetRelevanceMacInfoBean mGetRelevanceMacInfoBean;
	// 请求位置
	private GetCarLocationBean mGetCarLocationBean;
	private MySend mySend;
	/** 定位计时器 */
	private Timer timer_updata;
	/**
	 * Null until the first getCarLocation response; that first result is drawn with isshow forced
	 * to true.
	 */
	private ArrayList<GetCarLocation_Bean> mlist;
	/**
	 * Set by updata; controls the wait dialog and is passed to MainGoogle on each redraw.
	 */
	private boolean isshow = false;
	/**
	 * Ensures the location command through mySend is sent only after the first bound-device
	 * response.
	 */
	private boolean isone = false;
	private ReceiverTool mReceiverTool;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_location_google, container,
				false);
		init(v);
		registerMessageReceiver();
		return v;
	}

	public void registerMessageReceiver() {
		mReceiverTool = new ReceiverTool();

		// With a cached list the handler only redraws for the current device's MacId; otherwise it
		// posts the location request when a device is bound. Exceptions are printed and swallowed.
		mReceiverTool.setmIBtn_MacInfo(new BroadcastReceiverPaths.IBtn_MacInfo() {

			@Override
			public void Receiver(String action) {
				try {
					if (mlist != null) {
						mMainGoogle.updata(mlist, isshow, mMyApplication
								.getUserRelevanceInfo(getActivity()).getMacId());
					} else {
						if (!mMyApplication.isEmptyUserRelevanceInfoList()) {
							mMyUrl.MyPostAsyn(mGetCarLocationBean);
							if (isshow)
								mMyUrl.showWaitDialog(getResources().getString(
										R.string.cue_please_wait));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		mReceiverTool.init(getActivity());

	}

	/** 初始化 */
	public void init(View v) {

		bt_car = (Button) v.findViewById(R.id.bt_car);
		bt_car.setOnClickListener(this);
		bt_manycar = (Button) v.findViewById(R.id.bt_manycar);
		bt_manycar.setOnClickListener(this);
		bt_manycar.setSelected(true);
		bt_location = (Button) v.findViewById(R.id.bt_location);
		bt_location.setOnClickListener(this);
		mySend = new MySend(getActivity(), bt_car, this);
		mMyApplication = (MyApplication) getActivity().getApplication();
		mMyUrl = new MyUrl(getActivity(), this);
		mGetCarLocationBean = new GetCarLocationBean();
		// Credentials are copied only when a login bean is stored; the bound-device bean is built
		// inside the same branch, and updata posts it as built here.
		if (mMyApplication.getmLogin_Bean(getActivity()) != null) {
			mGetCarLocationBean.setAppCookie(mMyApplication.getmLogin_Bean(
					getActivity()).getAppCookie());
			mGetCarLocationBean.setPassword(mMyApplication.getmLogin_Bean(
					getActivity()).getPassword());
			mGetCarLocationBean.setUserId(mMyApplication.getmLogin_Bean(
					getActivity()).getUserId());
			mGetRelevanceMacInfoBean = new GetRelevanceMacInfoBean();
			mGetRelevanceMacInfoBean.setAppCookie(mMyApplication.getmLogin_Bean(
					getActivity()).getAppCookie());
			mGetRelevanceMacInfoBean.setPassword(mMyApplication.getmLogin_Bean(
					getActivity()).getPassword());
			mGetRelevanceMacInfoBean.setUserId(mMyApplication.getmLogin_Bean(
					getActivity()).getUserId());
		}

		// A map fragment already held by the child FragmentManager is reused; otherwise a new one
		// is added, and either way getMapAsync later delivers the map to onMapReady.
		FragmentManager fm = this.getChildFragmentManager();
		SupportMapFragment fragment = (SupportMapFragment) fm
				.findFragmentById(R.id.map);
		if (null == fragment) {
			fragment = SupportMapFragment.newInstance();
			fm.beginTransaction().replace(R.id.map, fragment).commit();
		}
		fragment.getMapAsync(this);
		mMainGoogle = new MainGoogle(getActivity());
	}

	/**
	 * Replaces any running timer, then calls updata(false) at once and every 20 * 1000 = 20000 ms
	 * on the Timer's background thread.
	 */
	public void StartTimer() {
		cancelTimer();
		timer_updata = new Timer();
		timer_updata.schedule(new TimerTask() {

			@Override
			public void run() {
				updata(false);
			}
		}, 0, 20 * 1000);
	}

	public void cancelTimer() {
		if (timer_updata != null) {
			timer_updata.cancel();
			timer_updata = null;
		}
	}

	/** 更新数据 */
	public void updata(boolean is) {
		// is=true comes from the location button and shows a wait dialog; the timer and Result
		// pass false.
		try {
			mMyUrl.MyPostAsyn(mGetRelevanceMacInfoBean);
			isshow = is;
			if (is)
				mMyUrl.showWaitDialog(getResources().getString(
						R.string.cue_please_wait));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiverTool != null)
			mReceiverTool.onDestroy();
		
		if (mySend != null)
			mySend.Wait_Cancle();
	}

	@Override
	public void onPause() {
		super.onPause();
		mMainGoogle.onPause();
		// Polling stops while paused; the next onResume starts it again.
		cancelTimer();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onResume() {
		super.onResume();
		mMainGoogle.onResume();
		// The timer starts on every resume, so the first refresh runs immediately even before
		// onMapReady.
		StartTimer();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void error(int error, String msg) {
		// msg carries the request tag. A failed bound-device request clears the stored list and
		// the map and still broadcasts MAC_INFO; a failed location request only clears the map.
		switch (msg) {
		// 获取绑定设备
		case "getRelevanceMacInfo":
			mMyApplication.setUserRelevanceInfoList(null);
			mMainGoogle.updata(null, true, "");
			 BroadcastTool.MAC_INFO(getContext());
			break;
		// 获取车定位
		case "getCarLocation":
			mMainGoogle.updata(null, true, "");
			break;
		default:
			break;
		}

	}

	@Override
	public void response(HashMap<String, Object> map) {

		String tag = (String) map.get("tag");
		switch (tag) {
		// 获取绑定设备
		case "getRelevanceMacInfo":
			// Storing the list first lets getUserRelevanceInfo and isEmptyUserRelevanceInfoList
			// below see the new devices.
			mMyApplication.setUserRelevanceInfoList((List) map
					.get("List<UserRelevanceInfo>"));
			if (!isone) {
				mySend.sendUp(SendP.getLocation(mMyApplication
						.getUserRelevanceInfo(getActivity()).getMacId()));
				isone = true;
			}
			BroadcastTool.MAC_INFO(getContext());
			try {
				// 有车
				if (!mMyApplication.isEmptyUserRelevanceInfoList()) {
					mMyUrl.MyPostAsyn(mGetCarLocationBean);
					if (isshow)
						mMyUrl.showWaitDialog(getResources().getString(
								R.string.cue_please_wait));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// 获取车定位
		case "getCarLocation":
			// A null list here marks the first location result, which is then drawn with isshow
			// true.
			if (mlist == null)
				isshow = true;
			mlist = (ArrayList<GetCarLocation_Bean>) map.get("List<GetCarLocation_Bean>");

			if (mlist != null) {
				for (int i = 0; i < mlist.size(); i++) {
					// Entries with both coordinates null get 0.0, 0.0, empty strings and gpstype
					// WGS84; an entry with only one null coordinate is left unchanged.
					if (mlist.get(i).getLat() == null
							&& mlist.get(i).getLng() == null) {
						mlist.get(i).setLat(0.0);
						mlist.get(i).setLng(0.0);
						mlist.get(i).setAddress("");
						mlist.get(i).setBvalid("");
						mlist.get(i).setGpstype("WGS84");
						mlist.get(i).setInsDate("");
					}
				}
			}
			mMainGoogle.updata(mlist, isshow, mMyApplication
					.getUserRelevanceInfo(getActivity()).getMacId());
			break;

		default:
			break;
		}

	}

	@Override
	public void error(int tag, String command, String msg) {

	}

	@Override
	public void onClick(View v) {
		// Buttons do nothing unless Examination.isbonded returns true.
		if (!Examination.isbonded(getActivity()))
			return;
		switch (v.getId()) {
		case R.id.bt_location:
			updata(true);
			break;
		case R.id.bt_car:
			mySend.sendUp(SendP.getLocation(mMyApplication.getUserRelevanceInfo(
					getActivity()).getMacId()));
			break;
		case R.id.bt_manycar:
			// The many-car button starts selected; each press flips it and passes the new state to
			// MainGoogle.SetMany.
			bt_manycar.setSelected(!bt_manycar.isSelected());
			mMainGoogle.SetMany(bt_manycar.isSelected());
			break;
		default:
			break;
		}
	}

	@Override
	public void Result(boolean isOK, String msg) {
		// A successful Result triggers a silent refresh.
		if (isOK)
			updata(false);

	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		// The map is handed to setInitInfoView and then setGoogleMap, and only when MainGoogle
		// already exists.
		if (mMainGoogle != null) {
			mMainGoogle.setInitInfoView(googleMap);
			mMainGoogle.setGoogleMap(googleMap);
		}
	}

}
