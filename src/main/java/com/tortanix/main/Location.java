/*
 * Shows the user's bound devices on a Baidu map and keeps their positions current. A refresh posts
 * a bound-device request through MyUrl. Its response stores the device list in MyApplication and
 * broadcasts MAC_INFO. When devices exist it then posts a car-location request, whose response is
 * filled in and drawn by MainBaidu. A Timer repeats the refresh every 20 seconds once the map has
 * loaded and stops in onPause, while the MAC_INFO handler redraws the cached list or fetches
 * locations when none is held yet.
 */
package com.tortanix.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths;
import com.tortanix.BroadcastReceiver.BroadcastTool;
import com.tortanix.BroadcastReceiver.ReceiverTool;
import com.tortanix.application.MyApplication;
import com.tortanix.baidutool.BaiDuBaseMain;
import com.tortanix.baidutool.MainBaidu;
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
 * 位置
 */
public class Location extends Fragment implements UrlTool.IBtnUrl,
		View.OnClickListener,BaiDuBaseMain.IBtnBaidu,MySend.IBtnSen {

	private Button bt_car, bt_manycar, bt_location;
	private MainBaidu mMainBaidu;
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
	 * Last car-location list received; null until the first getCarLocation response, which is
	 * therefore drawn with isshow forced to true.
	 */
	private ArrayList<GetCarLocation_Bean> mlist;
	/** 地图加载是否完毕 */
	private boolean isOK = false;
	/**
	 * Set by updata to say whether the user asked for this refresh; it decides the wait dialog and
	 * is handed to the map on every redraw.
	 */
	private boolean isshow=false;
	/**
	 * Becomes true after the first bound-device response, so the location command through mySend
	 * goes out only once per fragment instance.
	 */
	private boolean isone=false;
	private ReceiverTool mReceiverTool;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.main_location, container, false);
		init(v);
		registerMessageReceiver();
		return v;
	}
	/**
	 * With a cached list the handler only redraws it for the current device's MacId; without one
	 * it posts the location request if any device is bound. Exceptions are printed and swallowed.
	 */
	public void registerMessageReceiver() {
		mReceiverTool=new ReceiverTool();
		
		mReceiverTool.setmIBtn_MacInfo(new BroadcastReceiverPaths.IBtn_MacInfo() {
			
			@Override
			public void Receiver(String action) {
				try {
					if (mlist != null) {
						//有车
						if (!mMyApplication
								.isEmptyUserRelevanceInfoList())
							mMainBaidu.upLatLng(mlist, isshow,
									mMyApplication
											.getUserRelevanceInfo(
													getActivity())
											.getMacId());
					} else {
						if (!mMyApplication
								.isEmptyUserRelevanceInfoList()) {
							mMyUrl.MyPostAsyn(mGetCarLocationBean);
							if(isshow)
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
		mySend=new MySend(getActivity(),bt_car,this);
		mMyApplication=(MyApplication) getActivity().getApplication();
		mMyUrl = new MyUrl(getActivity(), this);
		mGetCarLocationBean=new GetCarLocationBean();
		// Both request beans take credentials from the stored login bean here; updata copies them
		// again into the bound-device bean before each post, while the location bean keeps these
		// values.
		mGetCarLocationBean.setAppCookie(mMyApplication.getmLogin_Bean(getActivity()).getAppCookie());
		mGetCarLocationBean.setPassword(mMyApplication.getmLogin_Bean(getActivity()).getPassword());
		mGetCarLocationBean.setUserId(mMyApplication.getmLogin_Bean(getActivity()).getUserId());
		mGetRelevanceMacInfoBean = new GetRelevanceMacInfoBean();
		mGetRelevanceMacInfoBean.setAppCookie(mMyApplication.getmLogin_Bean(getActivity()).getAppCookie());
		mGetRelevanceMacInfoBean.setPassword(mMyApplication.getmLogin_Bean(getActivity()).getPassword());
		mGetRelevanceMacInfoBean.setUserId(mMyApplication.getmLogin_Bean(getActivity()).getUserId());
		mMainBaidu = new MainBaidu(v, getActivity());
		mMainBaidu.setIBtn(this);
	}

	/**
	 * Replaces any running timer, then runs updata(false) at once (delay 0) and every 20 * 1000 =
	 * 20000 ms; run() executes on the Timer's own thread, not the UI thread.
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
	/**更新数据*/
	public void updata(boolean is) {
		// is=true comes from the location button and shows a wait dialog; false comes from the
		// timer and from Result and stays silent.
		try {
			mGetRelevanceMacInfoBean.setAppCookie(mMyApplication.getmLogin_Bean(getActivity()).getAppCookie());
			mGetRelevanceMacInfoBean.setPassword(mMyApplication.getmLogin_Bean(getActivity()).getPassword());
			mGetRelevanceMacInfoBean.setUserId(mMyApplication.getmLogin_Bean(getActivity()).getUserId());
			
			mMyUrl.MyPostAsyn(mGetRelevanceMacInfoBean);
			isshow=is;
			if (is)
				mMyUrl.showWaitDialog(getResources().getString(
						R.string.cue_please_wait));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		if (mMainBaidu != null)
			mMainBaidu.onDestroy();
		if (mySend != null) 
			mySend.Wait_Cancle();
		if (mySend != null)
			mReceiverTool.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		mMainBaidu.onPause();
		// Polling stops while the fragment is paused; onResume restarts it only after MapLoaded
		// has reported success.
		cancelTimer();
		super.onPause();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		mMainBaidu.onResume();
		super.onResume();
		if(isOK)
			StartTimer();

	}

	@Override
	public void onStop() {
		super.onStop();
		mMainBaidu.onStop();

	}

	@Override
	public void error(int error, String msg) {
		// msg carries the request tag. A failed bound-device request clears the stored list and
		// the map and still broadcasts MAC_INFO, while a failed location request only clears the
		// map.
		switch (msg) {
		// 获取绑定设备
		case "getRelevanceMacInfo":
			mMyApplication.setUserRelevanceInfoList(null);
			mMainBaidu.upLatLng(null,true,"");
			 BroadcastTool.MAC_INFO(getContext());
			break;
		// 获取车定位
		case "getCarLocation":
			mMainBaidu.upLatLng(null,true,"");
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
			// The list is stored in the application first so that getUserRelevanceInfo and
			// isEmptyUserRelevanceInfoList below see the new devices.
			mMyApplication.setUserRelevanceInfoList((List)map.get("List<UserRelevanceInfo>"));
			if(!isone)
			{
				mySend.sendUp(SendP.getLocation(mMyApplication.getUserRelevanceInfo(getActivity()).getMacId()));
				isone=true;
			}
			BroadcastTool.MAC_INFO(getContext());
			// The location request is posted only when at least one device is bound; isshow from
			// the last updata decides the dialog.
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
			if (mlist == null)
				isshow = true;
			mlist = (ArrayList<GetCarLocation_Bean>) map.get("List<GetCarLocation_Bean>");
			
			if(mlist!=null)
			{
				for(int i=0;i<mlist.size();i++)
				{
					// An entry with both coordinates null gets 0.0, 0.0, empty strings and gpstype
					// WGS84 so the map receives numbers; an entry with only one null coordinate is
					// left unchanged.
					if(mlist.get(i).getLat()==null&&mlist.get(i).getLng()==null)
					{
						mlist.get(i).setLat(0.0);
						mlist.get(i).setLng(0.0);
						mlist.get(i).setAddress("");
						mlist.get(i).setBvalid("");
						mlist.get(i).setGpstype("WGS84");
						mlist.get(i).setInsDate("");
					}
				}
			}
			mMainBaidu.upLatLng(mlist,isshow,mMyApplication.getUserRelevanceInfo(getActivity()).getMacId());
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
		if(!Examination.isbonded(getActivity()))
			return;
		switch (v.getId()) {
		case R.id.bt_location:
			updata(true);
			break;
		case R.id.bt_car:
			mySend.sendUp(SendP.getLocation(mMyApplication.getUserRelevanceInfo(getActivity()).getMacId()));
			break;
		case R.id.bt_manycar:
			// The many-car button starts selected; each press flips it and hands the new state to
			// MainBaidu.SetMany.
			bt_manycar.setSelected(!bt_manycar.isSelected());
			mMainBaidu.SetMany(bt_manycar.isSelected());
			break;
		default:
			break;
		}
	}
	/** 地图是否加载成功 */
	@Override
	public void MapLoaded(boolean isOK) {
		// Kept so onResume knows whether to restart the timer; a failed load leaves polling off.
		this.isOK=isOK;
		if(isOK)
			StartTimer();
	}
	@Override
	public void Result(boolean isOK, String msg) {
		// A successful Result triggers a silent refresh of devices and locations.
		if(isOK)
			updata(false);
	}

}
