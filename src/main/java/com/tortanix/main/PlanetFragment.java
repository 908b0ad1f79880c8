/*
 * Hosts a three-page pager, built from Location or Location_google, News and Music, under a bottom
 * tab bar and a title bar whose right icon and click action depend on the current page.
 * onCreateView inflates the layout, builds the views and pages in initView, fills the device
 * drop-down through SetPop, and then registers broadcast callbacks. Those callbacks refresh the
 * title and drop-down when the device changes, show or hide the network banner, and jump to a page
 * from a push message. SetView stores the current page in myposition, and onClick reads it to
 * decide what the right icon opens.
 */
package com.tortanix.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortanix.BroadcastReceiver.BroadcastReceiverPaths;
import com.tortanix.BroadcastReceiver.ReceiverTool;
import com.tortanix.activity.TraActivity;
import com.tortanix.activity.TraActivityGoogle;
import com.tortanix.adapter.MainPagerAdapter;
import com.tortanix.application.MyApplication;
import com.tortanix.calendar.CalendarCard;
import com.tortanix.calendar.CustomDate;
import com.tortanix.calendar.MyPopCalendar;
import com.tortanix.dialog.Pop_device;
import com.tortanix.gps.R;
import com.tortanix.tool.BaseFragmentActivity;
import com.tortanix.tool.Examination;
import com.tortanix.view.ChangeColorIconWithText;
import com.tortanix.view.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class PlanetFragment extends Fragment implements View.OnClickListener, Pop_device.IBtnDevice{

	private RelativeLayout title_left;
	private LinearLayout title_lin;
	private RelativeLayout title_right;
	private TextView tv_title;
	private TextView tv_network;
	private ImageView ima_right;
	/**
	 * 各个页卡
	 */
	private Fragment[] fragments;

	private int myposition = 0;

	/**
	 * 底部标签布局
	 */
	private List<ChangeColorIconWithText> mTabIndicators = new ArrayList<ChangeColorIconWithText>();

	private MyViewPager mPager;

	private MainPagerAdapter mMainAdapter;

	private MyPopCalendar mCalendar_music;

	private MyPopCalendar mCalendar_alarm;

	private MyApplication mMyApplication;


	public static final String ARG_PLANET_NUMBER = "planet_number";

	private ReceiverTool mReceiverTool;
	
	private Pop_device mPop_device;
	
	private BaseFragmentActivity mBaseFragmentActivity;

	private IBtn.IBtnNews mIBtnNews;

	private IBtn.IBtnMusic mIBtnMusic;

	private IBtn.IBtnMain mIBtnMain;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host activity must be a BaseFragmentActivity that also implements IBtn.IBtnMain, or
		// these casts throw ClassCastException.
		mBaseFragmentActivity=(BaseFragmentActivity)getActivity();
		mIBtnMain=(IBtn.IBtnMain)mBaseFragmentActivity;
		View rootView = inflater.inflate(R.layout.main_activity, container,
				false);
		mMyApplication = (MyApplication) getActivity().getApplication();
		initView(rootView);
		// SetPop needs title_lin, which initView finds, so the order matters; receivers are
		// registered last so their callbacks find the views already set.
		SetPop();
		registerMessageReceiver();
		return rootView;
	}
	
	public void SetPop() {
		// Without the anchor view the popup cannot be built, so the call does nothing.
		if (title_lin==null) {
			return;
		}
		// The popup is created once and reused; later calls only refresh its list.
		if (mPop_device==null) {
			mPop_device=new Pop_device(getActivity(), this, title_lin, -1);
		}
		if (!mMyApplication.isEmptyUserRelevanceInfoList()) {
			mPop_device.setlist(mMyApplication.getUserRelevanceInfoList(getActivity()));
		} else {
			// An empty list is passed rather than keeping the old one, so devices shown earlier
			// are cleared.
			mPop_device.setlist(new ArrayList<>());
		}
	}
	
	public void registerMessageReceiver() {	
		mReceiverTool = new ReceiverTool();
		mReceiverTool.setmIBtn_MacInfo(new BroadcastReceiverPaths.IBtn_MacInfo() {
			
			@Override
			public void Receiver(String mac) {
				// A device change updates both the title text and the drop-down list.
				SetTitle();
				SetPop();
			}
		});
		mReceiverTool.setmIBtn_net_conn(new BroadcastReceiverPaths.IBtn_net_conn() {
			
			@Override
			public void Receiver(boolean flag) {
				if (tv_network!=null) {
					 // A true flag hides tv_network and a false flag shows it.
					 tv_network.setVisibility(flag?View.GONE:View.VISIBLE);
				}
			}
		});
		mReceiverTool.setmIBtn_jpush_open(new BroadcastReceiverPaths.IBtn_jpush_open() {
			
			@Override
			public void Receiver(int position) {
				// Only positions above 0 switch pages. For example, position 2 first sends
				// KEY_LEFTBUTTON_off to the host, then highlights the third tab and jumps there
				// without animation.
				if (position>0) {
					mIBtnMain.Presskey(IBtn.KEY_LEFTBUTTON_off);
					resetOtherTabs(position);
					mPager.setCurrentItem(position, false);
				}
			}
		});
		mReceiverTool.init(getActivity());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume so the title follows the currently selected device.
		SetTitle();
	}
	
	public void SetTitle() {
		// Shows the device's MacName and falls back to MacId when the name is empty; with no
		// linked devices the title is blank.
		if (!mMyApplication.isEmptyUserRelevanceInfoList()) {
			if (mMyApplication.getUserRelevanceInfo(getActivity()).getMacName().equals("")) {
				tv_title.setText(mMyApplication.getUserRelevanceInfo(getActivity()).getMacId());
			}else {
				tv_title.setText(mMyApplication.getUserRelevanceInfo(getActivity()).getMacName());
			}
		}else {
			tv_title.setText("");
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters through ReceiverTool so the callbacks stop once the fragment is destroyed.
		if (mReceiverTool!=null) {
			mReceiverTool.onDestroy();
		}
	}

	/**
	 * Called during setup and from onPageSelected. It stores the page for onClick and toggles
	 * swiping, then picks the right icon: a trajectory icon on page 0 and a calendar on pages 1
	 * and 2.
	 */
	public void SetView(int position) {
		myposition = position;
		setSelected(position);
		switch (position) {
		case 0:
			ima_right.setImageResource(R.drawable.ico_trajectory);
			break;
		case 1:
			ima_right.setImageResource(R.drawable.ico_calendar);
			break;
		case 2:
			ima_right.setImageResource(R.drawable.ico_calendar);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取新的页面时需要改变各个tab的正常显示形态
	 */
	private void resetOtherTabs(int position) {
		// Sets every tab to alpha 0 and then the given one to full, so exactly one tab is lit;
		// position must be a valid index (0 to 2).
		for (int i = 0; i < mTabIndicators.size(); i++) {
			mTabIndicators.get(i).setIconAlpha(0);
		}
		mTabIndicators.get(position).setIconAlpha(1.0f);
	}

	public void initView(View view) {
		/**
		 * 初始化头部的布局
		 */
		title_lin = (LinearLayout) view.findViewById(R.id.title_lin);

		/**
		 * 初始化底部的布局
		 */
		ChangeColorIconWithText tab01 = (ChangeColorIconWithText) view
				.findViewById(R.id.tab_locate);
		// Tabs are added in pager order, so an index into mTabIndicators equals a page index,
		// which resetOtherTabs and onPageScrolled rely on.
		tab01.setOnClickListener(this);
		mTabIndicators.add(tab01);

		ChangeColorIconWithText tab02 = (ChangeColorIconWithText) view
				.findViewById(R.id.tab_news);
		tab02.setOnClickListener(this);
		mTabIndicators.add(tab02);

		ChangeColorIconWithText tab03 = (ChangeColorIconWithText) view
				.findViewById(R.id.tab_music);
		tab03.setOnClickListener(this);
		mTabIndicators.add(tab03);

		title_left = (RelativeLayout) view.findViewById(R.id.title_left);
		title_left.setOnClickListener(this);
		title_right = (RelativeLayout) view.findViewById(R.id.title_right);
		title_right.setOnClickListener(this);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setOnClickListener(this);
		tv_network = (TextView) view.findViewById(R.id.tv_network);
		tv_network.setOnClickListener(this);
		ima_right = (ImageView) view.findViewById(R.id.ima_right);
		ima_right.setOnClickListener(this);
		

		fragments = new Fragment[3];
		// Page 0 uses the Google-based location page when Play Services is available and the plain
		// one otherwise; onClick makes the same check when choosing the trajectory activity.
		if (Examination.checkGooglePlayServicesAvailable(getActivity())) {
			fragments[0] = new Location_google();
		} else {
			fragments[0] = new Location();
		}
		fragments[1] = new News();
		// News and Music must implement IBtn.IBtnNews and IBtn.IBtnMusic; these references receive
		// dates picked in the calendars.
		mIBtnNews=(IBtn.IBtnNews)fragments[1];
		fragments[2] = new Music();
		mIBtnMusic=(IBtn.IBtnMusic)fragments[2];

		mMainAdapter = new MainPagerAdapter(getChildFragmentManager(),
				fragments);
		mPager = (MyViewPager) view.findViewById(R.id.m_view_pager);
		mPager.setAdapter(mMainAdapter);
		// With only three pages, a limit of 3 keeps every page alive while another is shown.
		mPager.setOffscreenPageLimit(3);
		mPager.setCurrentItem(0);
		
		// Tab 0 and the page-0 state are applied by hand, because selecting the already-current
		// page 0 does not fire onPageSelected.
		resetOtherTabs(0);
		SetView(0);
		mPager.setScanScroll(false);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				SetView(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Cross-fades the two neighbouring tabs while dragging. For example, position 1
				// with offset 0.25 gives tab 1 alpha 0.75 and tab 2 alpha 0.25. The offset check
				// keeps position + 1 from being read when the pager rests on the last page.
				if (positionOffset > 0) {
					ChangeColorIconWithText left = mTabIndicators
							.get(position);
					ChangeColorIconWithText right = mTabIndicators
							.get(position + 1);

					left.setIconAlpha(1 - positionOffset);
					right.setIconAlpha(positionOffset);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		mCalendar_alarm = new MyPopCalendar(mBaseFragmentActivity, title_lin,
				new CalendarCard.OnCellClickListener() {

					@Override
					public void clickDate(CustomDate date) {
						// Closes the popup first, then passes the picked date to the News page.
						mCalendar_alarm.Mydismiss();
						mIBtnNews.MyDate(date);
					};

					@Override
					public void changeDate(CustomDate date) {
					}
				}, new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});
		
		mCalendar_music = new MyPopCalendar(mBaseFragmentActivity, title_lin,
				new CalendarCard.OnCellClickListener() {

					@Override
					public void clickDate(CustomDate date) {
						// Works like the alarm calendar but sends the date to the Music page.
						mCalendar_music.Mydismiss();
						mIBtnMusic.MyDate(date);
					};

					@Override
					public void changeDate(CustomDate date) {
					}
				}, new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
					}
				});

	}

	/**
	 * Swiping is off on page 0 and on for every other page.
	 */
	public void setSelected(int i) {
		if (i == 0) {
			mPager.setScanScroll(false);
		} else {
			mPager.setScanScroll(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			mIBtnMain.Presskey(IBtn.KEY_LEFTBUTTON);
			break;
		case R.id.tv_title:
			// The drop-down opens only when Examination.isbonded returns true; otherwise the click
			// is ignored.
			if (!Examination.isbonded(getActivity())) {
				return;
			}
			mPop_device.showAsDropDown(title_lin, 0, 0);
			break;
		case R.id.ima_right:
			// The action follows the page stored by SetView: page 0 opens the trajectory screen,
			// and pages 1 and 2 open their own calendars.
			switch (myposition) {
			case 0:
				if (!Examination.isbonded(getActivity())) {
					return;
				}
				final Intent intent;
				if (Examination.checkGooglePlayServicesAvailable(getActivity())) {
					intent = new Intent(getActivity(), TraActivityGoogle.class);
				}else {
					intent = new Intent(getActivity(), TraActivity.class);
				}
				getActivity().startActivity(intent);
				// A custom enter and exit animation replaces the default transition.
				getActivity().overridePendingTransition(R.anim.leftin,
						R.anim.leftout);
				break;
			case 1:

				mCalendar_alarm.show();
				break;
			case 2:
				mCalendar_music.show();
				break;
			default:
				break;
			}

			break;
		case R.id.tab_locate:
			resetOtherTabs(0);
			// Tab clicks highlight the tab at once and switch without animation; onPageSelected
			// then runs SetView for the new page.
			mPager.setCurrentItem(0, false);
			break;
		case R.id.tab_news:
			resetOtherTabs(1);
			mPager.setCurrentItem(1, false);
			break;
		case R.id.tab_music:
			resetOtherTabs(2);
			mPager.setCurrentItem(2, false);
			break;
		default:
			break;
		}
	}

	@Override
	public void newDevice() {
		// Pop_device callback: hides the drop-down if it has been created.
		if (mPop_device!=null) {
			mPop_device.dismiss();
		}
	}

	

}
