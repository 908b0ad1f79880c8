/*
 * Offers a popup for picking a date range. Three radio buttons report today, yesterday or the day
 * before as a whole day. A fourth chains two TimeSelector dialogs to build a custom range. Every
 * choice reaches the IBtnPopTra callback as a "yyyy-MM-dd 00:00:00" start and a "yyyy-MM-dd
 * 24:00:00" end. setViewCheck then marks the matching button and the popup closes. The custom path
 * holds its start in time1 between the two dialogs and checks the pair with TimeCompare before
 * reporting it.
 */
package com.tortanix.tool;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.tortanix.dialog.TimeSelector;
import com.tortanix.gps.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Pop_Tra extends PopupWindow implements android.view.View.OnClickListener {

	public Activity mActivity;

	/**
	 * This is static, so each new instance replaces the anchor that show() uses for every
	 * instance.
	 */
	private static View parent;
	private static int X_LOCATION = 0;
	private static int Y_LOCATION = 0;
	/**
	 * This is static: a gravity passed to one constructor stays for instances built later with -1.
	 */
	private static int GRAVITY_FOR_POP = Gravity.BOTTOM;
	private RadioButton tv_today, tv_yesterday, tv_yesterday_before,
			tv_custome;

	private TimeSelector mTimeSelector_1,mTimeSelector_2 ;
	private IBtnPopTra mIBtnPopTra;
	
	private SimpleDateFormat	sf	= new SimpleDateFormat("yyyy-MM-dd");

	private String time1;
	private String time2;
	
	/**
	 * Holds the index of the checked button, 0 to 3. The custom click writes it back so the check
	 * does not move until a range is accepted.
	 */
	public int id=0;
	public Pop_Tra(Activity activity,IBtnPopTra iBtnPopTra, View parentView,int gra) {
		super(LayoutInflater.from(activity).inflate(R.layout.pop_tra, null),
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.mActivity = activity;
		parent = parentView;
		mIBtnPopTra = iBtnPopTra;
		
		mTimeSelector_1 = new TimeSelector(mActivity, new TimeSelector.IBtnTimeSelector() {
			
			@Override
			public void gettime(String time) {
				// Only the date part of the selection is kept, so the start is always midnight.
				// The end dialog opens only after this.
				time1=time.split(" ")[0]+" 00:00:00";
				mTimeSelector_2.show(getToDay(), mActivity.getString(R.string.tra_end_time));
			}
		}, "1998-1-1 00:00",getToDay()+" 00:00");
		
		mTimeSelector_2= new TimeSelector(mActivity, new TimeSelector.IBtnTimeSelector() {
			@Override
			public void gettime(String time) {
				// SimpleDateFormat is lenient by default and reads "24:00:00" as the next day's
				// midnight, so the chosen end day is fully included.
				time2=time.split(" ")[0]+" 24:00:00";
				// When the check fails, TimeCompare has already shown a toast. The popup stays
				// open and the custom button stays unchecked.
				if(TimeCompare(time1, time2)){
					mIBtnPopTra.AlleDay(time1,time2);
					setViewCheck(3);
					dismiss();
				}
				
			}
		}, "1998-1-1 00:00",getToDay()+" 00:00");
		
		if (gra != -1)
			GRAVITY_FOR_POP = gra;

		tv_today = (RadioButton) getContentView().findViewById(R.id.tv_today);
		tv_yesterday = (RadioButton) getContentView().findViewById(
				R.id.tv_yesterday);
		tv_yesterday_before = (RadioButton) getContentView().findViewById(
				R.id.tv_yesterday_before);
		tv_custome = (RadioButton) getContentView().findViewById(
				R.id.tv_custome);
		
		tv_today.setOnClickListener(this);
		tv_yesterday.setOnClickListener(this);
		tv_yesterday_before.setOnClickListener(this);
		tv_custome.setOnClickListener(this);

		// 点击空白处关闭
		getContentView().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setFocusable(true);
		// A non-null, fully transparent background together with focusability lets the back key
		// and touches outside close the popup.
		this.setBackgroundDrawable(new ColorDrawable(0x00ffffff));

		// 设置pop关闭监听
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		this.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
			}
		});
		// Today starts checked without firing the callback.
		setViewCheck(0);
	}

	public String getToDay() {
		Calendar cal1 = Calendar.getInstance(); // 当前日期
		return sf.format(cal1.getTime());
	}
	private String getYesterday() {
		Calendar cal1 = Calendar.getInstance(); // 当前日期
		cal1.add(Calendar.DATE, -1);// 减一天
		return sf.format(cal1.getTime());
	}

	private String getYesterday_Before() {
		Calendar cal1 = Calendar.getInstance(); // 当前日期
		cal1.add(Calendar.DATE, -2);// 减2天
		return sf.format(cal1.getTime());
	}
	
	/**
	 * Returns true only when both times are no later than the end of today, the end is after the
	 * start, and the truncated whole-day span is at most 3. For example, day D 00:00:00 to day D+2
	 * 24:00:00 is 72 hours, so day=3 passes. Ending at D+3 24:00:00 gives 4 and shows tra_cue_2. A
	 * parse failure shows tra_cue_3 and returns false.
	 */
	private Boolean TimeCompare(String time1,String time2){
		Boolean flag=false;
		long lo1,lo2,day;
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			 Date max=sf.parse(getToDay()+" 24:00:00");
			 Date date1=sf.parse(time1);
			 Date date2=sf.parse(time2);
			 lo1=max.getTime()-date2.getTime();
			 lo2=max.getTime()-date1.getTime();
			 if(lo1>=0&&lo2>=0){
				 lo1=date2.getTime()-date1.getTime();
				 if(lo1>0){
					 day=lo1/(24*60*60*1000);
					 if(day<=3)
						 flag=true;
					 else{
						 MyToast.makeText(mActivity, R.string.tra_cue_2);
					 }
				 }
				 else{
					 MyToast.makeText(mActivity, R.string.tra_cue_2);
					}
			 }
			 else{
				 MyToast.makeText(mActivity, R.string.tra_cue_1);
				}
			
		} catch (Exception e) {
			e.printStackTrace();
			MyToast.makeText(mActivity, R.string.tra_cue_3);
		}
		return flag;
	}

	/**
	 * 显示popupWindow
	 */
	public void show() {
		// 设置pop的位置
		showAsDropDown(parent, X_LOCATION, Y_LOCATION);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_today:
			mIBtnPopTra.AlleDay(getToDay()+" 00:00:00", getToDay()+" 24:00:00");
			setViewCheck(0);
			dismiss();
			break;
		case R.id.tv_yesterday:
			mIBtnPopTra.AlleDay(getYesterday()+" 00:00:00",getYesterday()+" 24:00:00");
			setViewCheck(1);
			dismiss();
			break;
		case R.id.tv_yesterday_before:
			mIBtnPopTra.AlleDay(getYesterday_Before()+" 00:00:00", getYesterday_Before()+" 24:00:00");
			setViewCheck(2);
			dismiss();
			break;
		case R.id.tv_custome:
			mTimeSelector_1.show(getToDay(), mActivity.getString(R.string.tra_start_time));
			// Re-applies the previous index, undoing the check that tapping this radio button set.
			setViewCheck(id);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Checks only the button matching id. Any value outside 0 to 3 unchecks all four.
	 */
	public void setViewCheck(int id){
		this.id=id;
		tv_today.setChecked(id==0?true:false);
		tv_yesterday.setChecked(id==1?true:false);
		tv_yesterday_before.setChecked(id==2?true:false);
		tv_custome.setChecked(id==3?true:false);
	}

	public interface IBtnPopTra {
		public void AlleDay(String startTime,String endTime);
	}
}
