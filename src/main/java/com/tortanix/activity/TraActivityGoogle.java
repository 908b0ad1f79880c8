/*
 * Shows a device's recorded track for one day on a Google map and plays it back point by point.
 * onCreate requests the map, wires the playback controls, fills a track-query bean from the
 * logged-in user's data and at once asks for today's track; the title-bar calendar re-sends the
 * same bean for another day. Replies reach response, which keeps only points whose Bvalid is "1"
 * or "4" and hands them to TraGoogle, while either error overload loads an empty list. During
 * playback the looper reports each index through MyTra and the play state through playPause.
 * onMapReady hands the map to TraGoogle.
 */
package com.tortanix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.tortanix.calendar.CalendarCard;
import com.tortanix.calendar.CustomDate;
import com.tortanix.calendar.MyPopCalendar;
import com.tortanix.googletool.MyMoveLooper_google;
import com.tortanix.googletool.TraGoogle;
import com.tortanix.gps.R;
import com.tortanix.requestbean.GetTrackInfoBean;
import com.tortanix.responsebean.MyTraBean;
import com.tortanix.tool.BaseFragmentActivity;
import com.tortanix.tool.Pop_Tra;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TraActivityGoogle extends BaseFragmentActivity implements Pop_Tra.IBtnPopTra, UrlTool.IBtnUrl, MyMoveLooper_google.IBtnGoogleTra,OnMapReadyCallback{
	// 轨迹view
	TextView tv_lng, tv_lat, tv_date;

	private TraGoogle mTraGoogle; //轨迹外部类
	private CheckBox bt_play; //开始播放、暂停
	private Button bt_add;//改变播放的速度
	private ProgressBar seekBar;//进度
	private Pop_Tra mPop_Tra;//弹框
	private GetTrackInfoBean mGetTrackInfoBean;//物品轨迹查询bean
	private MyUrl mMyUrl;//url外部类
	private View title_rel;//标题的view
	/**
	 * Filtered points currently loaded, and the same list passed to TraGoogle.upData, so positions
	 * reported back to MyTra index into it.
	 */
	private List<MyTraBean> mMyTraBeanS;//轨迹集合

	//日历
	private MyPopCalendar mCalendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tra_google);
		// 初始化actionbar
		SetTitleBar(R.string.tra, true, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCalendar!=null){
					mCalendar.show();
				}
			}
		}, R.drawable.ico_calendar);

		/**
		 * 获取地图SupportMapFragment，调用onMapReady方法
		 */
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		// The map comes back later in onMapReady; TraGoogle is created below, and onMapReady
		// configures it only if it already exists.
		mapFragment.getMapAsync(this);

		//轨迹播放的展示
		init();
		//加载物品轨迹类
		mTraGoogle=new TraGoogle(this,this);
		// init must run before this line because it creates mPop_Tra, mGetTrackInfoBean and
		// mMyUrl; the range covers the whole day, " 00:00:00" to " 24:00:00" after today's date
		// string.
		AlleDay(mPop_Tra.getToDay()+" 00:00:00",mPop_Tra.getToDay()+" 24:00:00");//查询今天的轨迹

		mCalendar = new MyPopCalendar(
				this,
				title_rel,
				new CalendarCard.OnCellClickListener() {
					@Override
					public void clickDate(CustomDate date) {
						// Reuses the bean built in init and replaces only its time range, so MAC
						// id, user id and cookie carry over to the new day's query.
						String mStartTime = date.toDateString() + " 00:00:00";
						String mEndTime = date.toDateString() + " 24:00:00";
						mGetTrackInfoBean.setStartTime(mStartTime);
						mGetTrackInfoBean.setEndTime(mEndTime);
						try {
							mMyUrl.MyPostAsyn(mGetTrackInfoBean);
							// The wait dialog is shown only if the post call did not throw.
							mMyUrl.showWaitDialog(getString(R.string.cue_please_wait));
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The popup closes even when the request could not be sent.
						mCalendar.Mydismiss();
					}

					@Override
					public void changeDate(CustomDate date) {
					}
				},
				new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.bt_add:
				// 设置轨迹播放的速度
				if (mTraGoogle.mMyMoveLooper.TIME_INTERVAL_ID < 2) {
					mTraGoogle.mMyMoveLooper.TIME_INTERVAL_ID++;
				} else {
					mTraGoogle.mMyMoveLooper.TIME_INTERVAL_ID = 0;
				}
				SetSpeed();
				break;

			default:
				break;
		}
	}
	
	/**
	 * 设置按钮上的播放文字
	 */
	public void setInit() {
		SetSpeed();
	}

	/**
	 * 	 设置轨迹播放的速度
	 * @return void
	 */
	private void SetSpeed() {
		// setInit is called from onMapReady whether or not mTraGoogle exists, so this guard keeps
		// that path from dereferencing it.
		if (mTraGoogle==null){
			return;
		}
		// 设置轨迹播放的速度
		switch (mTraGoogle.mMyMoveLooper.TIME_INTERVAL_ID) {
			case 0:
				bt_add.setText(getString(R.string.tra_slow));
				break;
			case 1:
				bt_add.setText(getString(R.string.tra_medium));
				break;
			case 2:
				bt_add.setText(getString(R.string.tra_fast));
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//取消轨迹播放
		if (mTraGoogle!=null){
			// Stops track playback when the screen is destroyed.
			mTraGoogle.cancel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public void init() {
		// 轨迹进度条
		seekBar = $(R.id.seekBar);
		// 轨迹功能按钮
		bt_add = $onClick(R.id.bt_add);
		bt_play = $(R.id.bt_play);
		tv_date = $(R.id.tv_date);
		tv_lat = $(R.id.tv_lat);
		tv_lng = $(R.id.tv_lng);
		title_rel=$(R.id.title_rel);

		mPop_Tra = new Pop_Tra(this, this,title_rel, 0);
		 bt_play.setOnClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // The checkbox state after the click decides play or pause; mTraGoogle exists by
				 // the time a click can arrive, since onCreate creates it.
				 mTraGoogle.mMyMoveLooper.SetPlay(bt_play.isChecked());
			 }
		 });

		// 轨迹
		mGetTrackInfoBean = new GetTrackInfoBean();
		// MAC id, user id and cookie are filled only when relevance info exists; otherwise the
		// bean is sent without them.
		if (getMyApplication().getUserRelevanceInfo(this)!=null){
			mGetTrackInfoBean.setMacId(getMyApplication().getUserRelevanceInfo(this).getMacId());
			mGetTrackInfoBean
					.setUserId(getMyApplication().getmLogin_Bean(this).getUserId()+"");
			mGetTrackInfoBean.setAppCookie(getMyApplication().getmLogin_Bean(this)
					.getAppCookie());
		}
		mMyUrl = new MyUrl(this, this);
	}

	/**
	 * 	 查询全天的轨迹
	 * @param startTime
	 * @param endTime
	 * @return void
	 */
	@Override
	public void AlleDay(String startTime, String endTime) {
		// Both the first load in onCreate and the Pop_Tra callback come through here with a
		// full-day range.
		mGetTrackInfoBean.setStartTime(startTime);
		mGetTrackInfoBean.setEndTime(endTime);
		try {
			mMyUrl.MyPostAsyn(mGetTrackInfoBean);
			mMyUrl.showWaitDialog(getString(R.string.cue_please_wait));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void error(int failure, String tag) {
		switch (tag) {
			case "getTrackInfo":
				// An empty list clears the previous track from TraGoogle, the seek bar max becomes
				// 0 and play is disabled until a good reply arrives.
				mMyTraBeanS=new ArrayList<MyTraBean>();
				mTraGoogle.upData(mMyTraBeanS);
				seekBar.setMax(mMyTraBeanS.size());
				tv_date.setText("");
				tv_lat.setText("");
				tv_lng.setText("");
				bt_play.setClickable(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void response(HashMap<String, Object> hashMap) {
		String tag = (String) hashMap.get("tag");
		switch (tag) {
			case "getTrackInfo":
				// The play box is checked before the new points are handed to TraGoogle.
				bt_play.setChecked(true);
				List<MyTraBean> responseMyTraBeanS = (List<MyTraBean>) hashMap
						.get("List<MyTraBean>");
				mMyTraBeanS = new ArrayList<MyTraBean>();
				mMyTraBeanS.clear();
				// Example: points with Bvalid "1", "2", "4" keep the first and third, so two
				// points remain.
				for (int i = 0; i < responseMyTraBeanS.size(); i++) {
					// 只保留Bvalid为1或4的点
					if (responseMyTraBeanS.get(i).getBvalid().equals("1")
							|| responseMyTraBeanS.get(i).getBvalid().equals("4")) {
						mMyTraBeanS.add(responseMyTraBeanS.get(i));
					}
				}
				if (mMyTraBeanS.size() >= 0) {
					// Play is enabled only with at least two points; one point or none leaves it
					// disabled.
					if (mMyTraBeanS.size() > 1) {
						bt_play.setClickable(true);
					} else {
						bt_play.setClickable(false);
					}
					mTraGoogle.upData(mMyTraBeanS);
					// The bar's max equals the point count, and MyTra sets progress to position +
					// 1, so index n-1 fills a bar of n.
					seekBar.setMax(mMyTraBeanS.size());
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 	 获取轨迹播放的进度
	 * @param position
	 * @return void
	 */
	@Override
	public void MyTra(int position) {
		if (position<=seekBar.getMax()){
			seekBar.setProgress(position + 1);
			tv_date.setText(mMyTraBeanS.get(position).getGpstime());
			tv_lat.setText(mMyTraBeanS.get(position).getY());
			tv_lng.setText(mMyTraBeanS.get(position).getX());
		}
	}

	/**
	 * 	 播放状态
	 * @param Play
	 * @return void
	 */
	@Override
	public void playPause(Boolean Play) {
		// setChecked does not fire the checkbox's click listener, so reflecting the looper's state
		// here does not call SetPlay again.
		bt_play.setChecked(Play);
	}

	@Override
	public void error(int failure, String tag, String errorMsg) {
		switch (tag) {
			case "getTrackInfo":
				mMyTraBeanS=new ArrayList<MyTraBean>();
				mTraGoogle.upData(mMyTraBeanS);
				seekBar.setMax(mMyTraBeanS.size());
				tv_date.setText("");
				tv_lat.setText("");
				tv_lng.setText("");
				bt_play.setClickable(false);
				break;
			default:
				break;
		}
	}

	@Override
	public void onMapReady(GoogleMap googleMap) {
		if (mTraGoogle!=null){
			// The map must be set before TraGoogle.setInit runs.
			mTraGoogle.setGoogleMap(googleMap);
			mTraGoogle.setInit();
		}
		//按钮修改速度的
		setInit();
	}
}
