/*
 * Shows a month calendar in a popup that drops below an anchor view, and reports date taps and
 * dismissal to listeners supplied by the caller. The first show() inflates the layout and builds
 * three CalendarCard pages. All three share that layout and the liang list, and they sit in a
 * ViewPager that starts at page 498; later calls re-show the same popup. A page change runs
 * measureDirection and then updateCalendarView, which tells the card at position % 3 to slide
 * right or left. Card callbacks pass date taps to the caller and rewrite the header title.
 * Mydismiss closes the popup 100 ms later by going from a Timer to a Handler.
 */
package com.tortanix.calendar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.tortanix.calendar.CalendarCard.OnCellClickListener;
import com.tortanix.gps.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 日历弹窗
 */
public class MyPopCalendar {

	public PopupWindow myPopupWindow;
	private int X_LOCATION;
	private int Y_LOCATION;

	private ViewPager mViewPager;// 日历

	/**
	 * Holds the start page and then the last selected page. Comparing a new position with it gives
	 * the swipe direction: going from 498 to 499 means RIGHT.
	 */
	private int mCurrentIndex = 498;// 当前页

	private CalendarViewAdapter<CalendarCard> adapter;// 日历adapter
	private CalendarCard[] mShowViews;

	/**
	 * measureDirection sets this, and updateCalendarView resets it to NO_SILDE after every use, so
	 * an old direction is never applied twice.
	 */
	private SildeDirection mDirection = SildeDirection.NO_SILDE;// 方向

	private Context context;
	private View parent;

	public CalendarCard.OnCellClickListener onClickdate;
	public PopupWindow.OnDismissListener onDismiss;

	private ImageButton preImgBtn, nextImgBtn;
	private TextView slide_time;

	enum SildeDirection {
		RIGHT, LEFT, NO_SILDE;
	}

	/**
	 * The same list instance is handed to all three cards when they are built in show().
	 */
	public List<Date> liang = new ArrayList<Date>();

	/**
	 * Only stores the arguments; no view exists until show(). The drop-down offsets start at zero.
	 */
	public MyPopCalendar(Context context, View view,
			CalendarCard.OnCellClickListener onClickdate,
			PopupWindow.OnDismissListener onDismiss) {
		this.X_LOCATION = 0;
		this.Y_LOCATION = 0;
		this.context = context;
		this.parent = view;
		this.onClickdate = onClickdate;
		this.onDismiss = onDismiss;
	}

	@SuppressLint("InflateParams")
	public void show() {
		// The popup is built once. Later calls re-show it and keep the page the pager was on.
		if (myPopupWindow == null) {
			
			View layout =LayoutInflater.from(context).inflate(R.layout.layout_calendar, null);
			layout.setTag("");

			mViewPager = (ViewPager) layout
					.findViewById(R.id.activity_user_calendar_Viewpager);
			preImgBtn = (ImageButton) layout
					.findViewById(R.id.activity_user_calendar_PreMonthBtn);
			nextImgBtn = (ImageButton) layout
					.findViewById(R.id.activity_user_calendar_NextMonthBtn);
			slide_time = (TextView) layout.findViewById(R.id.slide_time);
			myPopupWindow = new PopupWindow(layout,
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			// Copied into a final local so the anonymous card listener can read it. Assigning
			// onClickdate after the first show() does not reach the cards.
			final CalendarCard.OnCellClickListener listener = onClickdate;
			preImgBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// The arrow buttons move the pager by one page. The onPageSelected that
					// follows slides the card just as a swipe would.
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);

				}
			});
			nextImgBtn.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);

				}
			});

			// Only three cards are reused across all pages, chosen by position % 3; page 499 maps
			// to card 1.
			CalendarCard[] views = new CalendarCard[3];
			for (int i = 0; i < 3; i++) {
				views[i] = new CalendarCard(context, new OnCellClickListener() {

					@Override
					public void clickDate(CustomDate date)// 点击日期
					{

						if (listener != null) {
							listener.clickDate(date);
						}
					}

					@Override
					public void changeDate(CustomDate date) {

						// A Chinese locale shows year, then month number, with 年 and 月. Other
						// locales look up month 1 to 12 in string resources and show "month year".
						// Any other month value leaves the name empty.
						if (Locale.getDefault().getLanguage()
								.equals(Locale.CHINESE.getLanguage())) {

							slide_time.setText(date.year + "年" + date.month
									+ "月");
						} else {
							String month = "";
							switch (date.month) {
							case 1:
								month = context.getResources().getString(
										R.string.january);
								break;
							case 2:
								month = context.getResources().getString(
										R.string.february);
								break;
							case 3:
								month = context.getResources().getString(
										R.string.march);
								break;
							case 4:
								month = context.getResources().getString(
										R.string.april);
								break;
							case 5:
								month = context.getResources().getString(
										R.string.may);
								break;
							case 6:
								month = context.getResources().getString(
										R.string.june);
								break;
							case 7:
								month = context.getResources().getString(
										R.string.july);
								break;
							case 8:
								month = context.getResources().getString(
										R.string.august);
								break;
							case 9:
								month = context.getResources().getString(
										R.string.september);
								break;
							case 10:
								month = context.getResources().getString(
										R.string.october);
								break;
							case 11:
								month = context.getResources().getString(
										R.string.november);
								break;
							case 12:
								month = context.getResources().getString(
										R.string.december);
								break;
							}
							slide_time.setText(month + " " + date.year);

						}

					}
				}, liang, layout);
			}
			adapter = new CalendarViewAdapter<>(views);
			// Must come after the adapter is built, because setViewPager attaches it to the pager.
			setViewPager();

			// Being focusable, together with the background drawable set below, lets the back key
			// and touches outside close the popup.
			myPopupWindow.setFocusable(true);

			ColorDrawable cd = new ColorDrawable(0xffffff);
			myPopupWindow.setBackgroundDrawable(cd);
			myPopupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);

			final OnDismissListener dListener = onDismiss;
			// Calls the caller's dismiss listener that was captured when the popup was built, then
			// logs.
			myPopupWindow.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss() {
					if (dListener != null) {
						dListener.onDismiss();
					}
					System.out.println("popWindow消失");
				}
			});

		}

		// Every call anchors below parent at the stored offsets.
		myPopupWindow.showAsDropDown(parent, X_LOCATION, Y_LOCATION);
	}

	/**
	 * 设置监听，包括事件
	 */
	private void setViewPager() {
		mViewPager.setAdapter(adapter);
		// The start page is set before the listener is added. The jump to 498 is therefore never
		// reported, and mCurrentIndex already equals it.
		mViewPager.setCurrentItem(mCurrentIndex);
		mViewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 页面改变
				measureDirection(position);
				updateCalendarView(position);

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// 页面滑动中

			}

			@Override
			public void onPageScrollStateChanged(int state) {

				// 页面状态改变
			}
		});
	}

	// 计算方向
	private void measureDirection(int position) {

		// An equal position leaves the direction as NO_SILDE, so no card slides.
		if (position > mCurrentIndex) {
			mDirection = SildeDirection.RIGHT;

		} else if (position < mCurrentIndex) {
			mDirection = SildeDirection.LEFT;
		}
		mCurrentIndex = position;
	}

	// 更新日历视图
	private void updateCalendarView(int position) {
		mShowViews = adapter.getAllItems();
		if (mDirection == SildeDirection.RIGHT) {
			// Example: selecting page 500 calls rightSlide on card 500 % 3 = 2.
			mShowViews[position % mShowViews.length].rightSlide();
		} else if (mDirection == SildeDirection.LEFT) {
			mShowViews[position % mShowViews.length].leftSlide();
		}
		mDirection = SildeDirection.NO_SILDE;
	}

	/**
	 * The no-argument Handler is bound to the thread that creates this object, so dismissal runs
	 * there and not on the Timer thread.
	 */
	Handler han = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			myPopupWindow.dismiss();

		}

	};

	/**
	 * Closes the popup after a 100 ms delay. The Timer task only posts a message, and han does the
	 * dismissal.
	 */
	public void Mydismiss() {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {

				han.sendMessage(new Message());

			}
		}, 100);
	}

}
