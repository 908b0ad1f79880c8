/*
 * Lists the selected device's voice records for one day. SetInfo builds a GetVoiceRecordBean from
 * the held login and device and posts it through MyUrl. The reply reaches response, and upDB then
 * parses recordList on a Timer thread, stores each record with Record_db and reads the day back.
 * The Handler hands the result to RecordAdapter on the main thread. getDB does the same database
 * read without calling the server. Start_date and end_date bound both the request and that read,
 * and a null request bean marks that no device is bound.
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
import com.tortanix.adapter.RecordAdapter;
import com.tortanix.application.MyApplication;
import com.tortanix.calendar.CustomDate;
import com.tortanix.db.Record_db;
import com.tortanix.gps.R;
import com.tortanix.requestbean.GetVoiceRecordBean;
import com.tortanix.responsebean.RecordBean;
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

/**
 * 录音列表: voice records of the selected device for one day, read from Record_db. Pull to
 * refresh, picking a date, a device change or a record push re-requests them (getVoiceRecord).
 * A tap on a row downloads and plays the record (RecordAdapter).
 */
public class Music extends Fragment implements SwipeRefreshLayout.OnRefreshListener, UrlTool.IBtnUrl,
		IBtn.IBtnMusic {
	public RecordAdapter mRecordAdapter;
	/* SwipeListview布局+列表 */
	private SwipeRefreshLayout swipeLayout, emptyview;
	private ListView listView;
	private GetVoiceRecordBean mGetVoiceRecordBean;
	/**
	 * Replaced, never refilled, by the timer threads. The Handler passes whichever list is current
	 * to the adapter.
	 */
	public List<RecordBean> my_list_Record;// 录音列表接收
	private MyApplication mMyApplication;
	private TextView tv_empty;
	public Gson gson;

	public SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
	public String Start_date;
	public String end_date;

	private MyUrl mMyUrl;// 链接

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_music, container, false);
		gson = new Gson();
		init(view);
		return view;
	}

	public void init(View view) {
		Date curDate = new Date(System.currentTimeMillis());
		// 选中日期的 00:00:00 到 24:00:00 (本地时间, 请求时由 GetVoiceRecordBean 转成UTC)
		Start_date = formatter.format(curDate) + " 00:00:00";
		end_date = formatter.format(curDate) + " 24:00:00";

		// MyUrl reports back through this fragment's response and error methods, matched by
		// request tag.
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
		// 空列表时也能下拉刷新
		listView.setEmptyView(emptyview);

		// The adapter starts with an empty list, which SetInfo then fills from the cache and the
		// server.
		my_list_Record = new ArrayList<RecordBean>();
		mRecordAdapter = new RecordAdapter(getActivity(), my_list_Record);
		listView.setAdapter(mRecordAdapter);
		registerMessageReceiver();
		SetInfo();
	}

	private ReceiverTool mReceiverTool;

	/**
	 * 设备信息广播 + 录音推送广播
	 */
	public void registerMessageReceiver() {
		mReceiverTool = new ReceiverTool();
		mReceiverTool
				.setmIBtn_MacInfo(new BroadcastReceiverPaths.IBtn_MacInfo() {

					@Override
					public void Receiver(String key) {
						// upDB 的线程结束时自己会刷新列表
						if ((!isUpDB)) {
							SetInfo();
						}
					}
				});

		mReceiverTool
				.setmIBtn_jpush_music(new BroadcastReceiverPaths.IBtn_jpush_music() {
					@Override
					public void Receiver(String key) {
						// A recording push always reloads, even while upDB is still writing.
						SetInfo();
					}
				});

		// Listening starts here and ends in onDestroy through mReceiverTool.onDestroy.
		mReceiverTool.init(getContext());
	}

	/**
	 * With a bound device this builds and posts the request; without one the request is null and
	 * the list is emptied. The cached rows are reloaded in both cases.
	 */
	public void SetInfo() {
		if (!mMyApplication.isEmptyUserRelevanceInfoList()) {
			mGetVoiceRecordBean = new GetVoiceRecordBean();
			mGetVoiceRecordBean.setAppCookie(mMyApplication.getmLogin_Bean(
					getActivity()).getAppCookie());
			mGetVoiceRecordBean.setUserId(mMyApplication.getmLogin_Bean(
					getActivity()).getUserId() + "");
			mGetVoiceRecordBean.setPassword(mMyApplication.getmLogin_Bean(
					getActivity()).getPassword());
			mGetVoiceRecordBean.setMacId(mMyApplication
					.getUserRelevanceInfo(getActivity()).getMacId());
			mGetVoiceRecordBean.setStartTime(Start_date);
			mGetVoiceRecordBean.setEndTime(end_date);
			// The getDB below does not wait for this request. Once the reply is stored, upDB reads
			// the same day again.
			updata();
		} else {
			mGetVoiceRecordBean = null;
		}
		getDB();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mReceiverTool != null) {
			mReceiverTool.onDestroy();
		}
		if (mRecordAdapter != null) {
			// Stops any record still playing when the fragment goes away.
			mRecordAdapter.stopMusic();
		}
	}

	public void SetSwipeRefresh(SwipeRefreshLayout swipe) {
		swipe.setOnRefreshListener(this);
		swipe.setColorScheme(android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);
	}

	public void setRefreshing() {
		// Clears both spinners, since either the list or the empty view may have started the
		// refresh.
		emptyview.setRefreshing(false);
		swipeLayout.setRefreshing(false);
	}

	public void updata() {
		try {
			// Exceptions while sending are only logged. The getDB that follows in SetInfo still
			// posts a message, which ends the spinner.
			mMyUrl.MyPostAsyn(mGetVoiceRecordBean);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 在主线程刷新列表 (Timer 线程把结果交给它)
	 */
	Handler han = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Every message, from upDB or getDB, ends the refresh animation and rebinds the
			// adapter to my_list_Record.
			setRefreshing();
			mRecordAdapter.setList(my_list_Record);
			super.handleMessage(msg);
		}
	};

	@Override
	public void error(int code, String tag, String content) {
		// The content is dropped, so both error forms end the same way.
		error(code, tag);
	}

	@Override
	public void error(int type, String tag) {
		switch (tag) {
		case "getVoiceRecord":
			// A failed voice record request only ends the spinner; the rows already shown stay.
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
		case "getVoiceRecord":
			// The reply body is a raw JSON string, which upDB parses off the main thread.
			String json = (String) hashMap.get("response");
			upDB(json);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// A null request means SetInfo found no bound device, so the user is told and the spinner
		// stops.
		if (mGetVoiceRecordBean != null) {
			SetInfo();
		} else {
			MyToast.makeText(getContext(), R.string.cue_phone_is_no_Binding);
			setRefreshing();
		}
	}

	/**
	 * 新的日期: stops the playing record, shows the cached rows of that day, then asks the server.
	 */
	@Override
	public void MyDate(CustomDate date) {
		// Scrolls back to the top, so the new day's list is shown from its first row.
		listView.setSelection(0);
		tv_empty.setText(date.toDateString());
		Start_date = date.toDateString() + " 00:00:00";
		end_date = date.toDateString() + " 24:00:00";
		mRecordAdapter.NewDate();
		getDB();
		SetInfo();
	}

	/**
	 * True while upDB's timer thread runs; it gates the device info broadcast.
	 */
	private Boolean isUpDB = false;// 是否正在执行操作

	public void upDB(final String response) {
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					isUpDB = true;
					JSONTokener mJsonTokener = new JSONTokener(response);
					JSONObject mJSONObject = (JSONObject) mJsonTokener.nextValue();
					// optJSONArray gives null when recordList is missing. The loop then throws,
					// and the catch only posts the message.
					JSONArray mJSONArray = mJSONObject.optJSONArray("recordList");
					List<RecordBean> list = new ArrayList<>();
					for (int i = 0; i < mJSONArray.length(); i++) {
						// Each element is taken as a JSON string and mapped to a RecordBean by
						// Gson.
						list.add(gson.fromJson(mJSONArray.getString(i), RecordBean.class));
					}
					// 已存在的记录 (同 id) 插入失败, 其余照样存入
					for (RecordBean bean : list) {
						Record_db.adduser(getActivity().getApplicationContext(), bean);
					}
					// 显示的列表从数据库按设备和日期读回
					if (mGetVoiceRecordBean != null) {
						// Reads the device and day from the fields as they are now, so the rows
						// follow the current selection even if it changed after the request.
						my_list_Record = Record_db.queryAll(getActivity().getApplicationContext(),
								mGetVoiceRecordBean.getMacId(), Start_date, end_date);
					} else {
						my_list_Record = new ArrayList<>();
					}
					// han delivers on the main thread, where the list views may be touched.
					han.sendMessage(new Message());
				} catch (Exception e) {
					// 回复无法解析: 只停止刷新动画
					han.sendMessage(new Message());
				}
				// Reset after the message is posted, whether parsing succeeded or not.
				isUpDB = false;
			}
		}, 0);
	}

	/**
	 * Reloads the selected day from the database on a timer thread; with no request it posts an
	 * empty list.
	 */
	public void getDB() {
		// Runs on its own Timer thread and delivers through han, like upDB.
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					if (mGetVoiceRecordBean != null) {
						my_list_Record = Record_db.queryAll(
								getActivity().getApplicationContext(),
								mGetVoiceRecordBean.getMacId(), Start_date, end_date);
					} else {
						my_list_Record = new ArrayList<RecordBean>();
					}
					han.sendMessage(new Message());
				} catch (Exception e) {
				}
			}
		}, 0);
	}
}
