/*
 * Shows the alarms of the current device for one day. getDB reads the day's rows from AlarmInfo_db
 * on a timer thread. When device info exists, SetInfo also requests the alarms from the server,
 * and upDB parses the reply, writes it to the database and queries it again. Both background paths
 * put their result in my_list_Alarm and post to han, which stops the refresh spinners and hands
 * the list to the adapter. Device-info and push-alarm broadcasts, pull to refresh and MyDate date
 * changes all lead to SetInfo.
 */
package com.tortanix.main;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths;
import com.tortanix.BroadcastReceiver.ReceiverTool;
import com.tortanix.adapter.AlarmAdapter;
import com.tortanix.application.MyApplication;
import com.tortanix.calendar.CustomDate;
import com.tortanix.db.AlarmInfo_db;
import com.tortanix.gps.R;
import com.tortanix.requestbean.GetAllAlarmInfo;
import com.tortanix.responsebean.AlarmInfoBean;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

public class News extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UrlTool.IBtnUrl,
		IBtn.IBtnNews {
	public AlarmAdapter mAlarmAdapter;
	/* SwipeListview布局+列表 */
	private SwipeRefreshLayout swipeLayout,emptyview;
	private ListView listView;
	private GetAllAlarmInfo mGetAllAlarmInfo;
	public List<AlarmInfoBean> my_list_Alarm;// 消息列表接收
	private MyApplication mMyApplication;
	private TextView tv_empty;
	public Gson gson;

	/**
	 * Start_date and end_date bound the shown day as "yyyy-MM-dd 00:00:00" and "yyyy-MM-dd
	 * 24:00:00", and they are passed unchanged to the request and the database query.
	 */
	public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	public String Start_date;
	public String end_date;

	private MyUrl mMyUrl;// 链接

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_news, container, false);
		gson = new Gson();
		init(view);
		return view;
	}

	public void init(View view) {
		Date curDate = new Date(System.currentTimeMillis());
		Start_date = formatter.format(curDate) + " 00:00:00";
		end_date = formatter.format(curDate) + " 24:00:00";

		mMyUrl = new MyUrl(getActivity(), this);
		mMyApplication = (MyApplication) getActivity().getApplication();
		listView = (ListView) view.findViewById(R.id.listView);
		tv_empty = (TextView) view.findViewById(R.id.tv_empty);
		tv_empty.setText(formatter.format(curDate));

		swipeLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh);
		emptyview = (SwipeRefreshLayout) view.findViewById(R.id.emptyView);
		SetSwipeRefresh(swipeLayout);
		SetSwipeRefresh(emptyview);
		// The empty view is itself a SwipeRefreshLayout, so pull to refresh still works when the
		// list has no rows.
		listView.setEmptyView(emptyview);

		// The adapter starts on an empty list; later lists arrive through setList in han.
		my_list_Alarm = new ArrayList<AlarmInfoBean>();
		mAlarmAdapter = new AlarmAdapter(getActivity(), my_list_Alarm);
		listView.setAdapter(mAlarmAdapter);
		registerMessageReceiver();
		SetInfo();
	}

	private ReceiverTool mReceiverTool;

	/**
	 * 设备信息广播
	 */
	public void registerMessageReceiver() {
		mReceiverTool = new ReceiverTool();
		mReceiverTool
				.setmIBtn_MacInfo(new BroadcastReceiverPaths.IBtn_MacInfo() {

					@Override
					public void Receiver(String key) {
						// Device-info broadcasts are skipped while upDB is running, and push-alarm
						// broadcasts always reload.
						if ((!isUpDB)) {
							SetInfo();
						}
					}
				});

		mReceiverTool
				.setmIBtn_jpush_alarm(new BroadcastReceiverPaths.IBtn_jpush_alarm() {
					@Override
					public void Receiver(String key) {
						SetInfo();
					}
				});

		mReceiverTool.init(getContext());
	}

	public void SetInfo() {
		// With device info present, the request is built from the login bean, the device mac id
		// and the current day range, then sent. Otherwise it is set to null, which onRefresh,
		// getDB and upDB treat as "no device".
		if (!mMyApplication.isEmptyUserRelevanceInfoList()) {
			mGetAllAlarmInfo = new GetAllAlarmInfo();
			mGetAllAlarmInfo.setAppCookie(mMyApplication.getmLogin_Bean(
					getActivity()).getAppCookie());
			mGetAllAlarmInfo.setUserId(mMyApplication.getmLogin_Bean(
					getActivity()).getUserId() + "");
			mGetAllAlarmInfo.setPassword(mMyApplication.getmLogin_Bean(
					getActivity()).getPassword());
			mGetAllAlarmInfo.setMacId(mMyApplication
					.getUserRelevanceInfo(getActivity()).getMacId());
			mGetAllAlarmInfo.setStartTime(Start_date);
			mGetAllAlarmInfo.setEndTime(end_date);
			updata();
		} else {
			mGetAllAlarmInfo = null;
		}
		// getDB runs in both branches, so stored rows are shown before the server answers.
		getDB();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiverTool != null) {
			mReceiverTool.onDestroy();
		}
		if (mAlarmAdapter != null) {
			mAlarmAdapter.onDestroy();
		}
	}

	public void SetSwipeRefresh(SwipeRefreshLayout swipe) {
		swipe.setOnRefreshListener(this);
		swipe.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);
	}

	/**
	 * Both layouts are stopped because either one may be showing the spinner.
	 */
	public void setRefreshing() {
		emptyview.setRefreshing(false);
		swipeLayout.setRefreshing(false);
	}

	public void updata() {
		try {
			mMyUrl.MyPostAsyn(mGetAllAlarmInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created with the fragment, so handleMessage runs on that thread; the timer threads in upDB
	 * and getDB post here instead of touching the adapter themselves.
	 */
	Handler han = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			setRefreshing();
			mAlarmAdapter.setList(my_list_Alarm);
			super.handleMessage(msg);
		}
	};


	@Override
	public void error(int arg0, String arg1, String arg2) {

	}

	@Override
	public void error(int type, String tag) {
		// A failed alarm request only stops the spinners, and the list keeps what the database
		// gave.
		switch (tag) {
		case "getAllAlarmInfo":
			setRefreshing();
			break;
		default:
			break;
		}
	}

	@Override
	public void response(HashMap<String, Object> hashMap) {
		String tag = (String) hashMap.get("tag");
		switch (tag) {
		case "getAllAlarmInfo":
			String json = (String) hashMap.get("response");
			upDB(json);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A null request means SetInfo found no device, so a toast is shown instead of a reload.
		if (mGetAllAlarmInfo != null) {
			SetInfo();
		} else {
			MyToast.makeText(getContext(), R.string.cue_phone_is_no_Binding);
			setRefreshing();
		}
	}

	@Override
	public void MyDate(CustomDate date) {
		// Scrolls to the top and moves the label and the day range to the chosen date. It then
		// reloads from the database and sends SetInfo, which reads the database once more.
		listView.setSelection(0);
		tv_empty.setText(date.toDateString());
		Start_date = date.toDateString() + " 00:00:00";
		end_date = date.toDateString() + " 24:00:00";
		getDB();
		SetInfo();
	}

	/**
	 * Set while an upDB thread is working and read by the device-info receiver.
	 */
	private Boolean isUpDB = false;// 是否正在执行操作
	public void upDB(final String response) {
		// Each call runs on a new Timer thread with no delay.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				try {
                    isUpDB = true;
					JSONTokener mJsonTokener = new JSONTokener(response);
					JSONObject mJSONObject = (JSONObject) mJsonTokener.nextValue();
					JSONArray mJSONArray;
					mJSONArray = mJSONObject.optJSONArray("alarmInfoList");
					List<AlarmInfoBean> list =  new ArrayList<>();
					for (int i = 0; i < mJSONArray.length(); i++) {
						AlarmInfoBean mAlarmInfo = gson.fromJson(mJSONArray.getString(i), AlarmInfoBean.class);
						StringBuffer bf = new StringBuffer();
						// Alarm type ints are joined with commas, so [3, 7] becomes "3,7".
						for (int Type : mAlarmInfo.getAlarmType()) {
							if (bf.toString().equals("")) {
								bf.append(Type + "");
							} else {
								bf.append("," + Type);
							}
						}
						mAlarmInfo.setAlarmTypeS(bf.toString());
						list.add(mAlarmInfo);
					}
					// Rows are inserted one by one, stopping at the first insert that returns
					// false.
					boolean is=false;
					for (AlarmInfoBean bean : list)
					{ 
						is=AlarmInfo_db.adduser(getActivity().getApplicationContext(), bean);
						if (!is)
						{
							break;
						}
					}
					// The list is queried back from the database for the mac id and day range
					// rather than taken from the reply alone.
					if (mGetAllAlarmInfo!=null) {
						my_list_Alarm = AlarmInfo_db.queryAll(getActivity().getApplicationContext(), mGetAllAlarmInfo.getMacId(),Start_date,end_date);
					}else {
						my_list_Alarm=new ArrayList<>();
					}
					han.sendMessage(new Message());
				} catch (Exception e) {
				}
                // Reached after success or a swallowed exception, so the flag is always cleared.
                isUpDB = false;
			}
		}, 0);
	}
	public void getDB() {
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// A null request gives an empty list, which shows the empty view.
					if (mGetAllAlarmInfo != null) {
						my_list_Alarm = AlarmInfo_db.queryAll(
								getActivity().getApplicationContext(),
								mGetAllAlarmInfo.getMacId(), Start_date, end_date);
					} else {
						my_list_Alarm = new ArrayList<AlarmInfoBean>();
					}
					han.sendMessage(new Message());
				} catch (Exception e) {
				}
			}
		}, 0);
	}
}
