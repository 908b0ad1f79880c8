/*
 * Sends an instruction text for the logged-in user's device through MyUrl and reports the outcome
 * to an IBtnSen listener and a toast, resending while replies report failure. sendUp(String)
 * resets the retry count and schedules the first request on a Timer. MyUrl then calls response or
 * error, which record SetOK, errorCode, retDesc and data and call Wait_Cancle. Wait_Cancle ends
 * either the view animation or the wait dialog, and that ending (onAnimationEnd or the dialog's
 * dismiss listener) is where Result is delivered and the toast is chosen. The constructor used
 * decides which of the two marks the pending send.
 */
package com.tortanix.url;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.tortanix.application.MyApplication;
import com.tortanix.gps.R;
import com.tortanix.requestbean.SendInstructionsBean;
import com.tortanix.responsebean.SendInstructions_Bean;
import com.tortanix.tool.MyToast;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class MySend implements UrlTool.IBtnUrl {

	private MyApplication mMyApplication;
	private Activity mActivity;
	private SendInstructionsBean mSendInstructionsBean;
	private MyUrl mMyUrl;
	private Animation mAnimation;
	private View view;
	private IBtnSen mIBtnSen;
	private String text;
	private String data;
	/**
	 * True while a send is pending. The retry branch in response resends only while it stays true,
	 * and it is cleared on success or when the indicator ends.
	 */
	public boolean isSet = false;
	/**
	 * Success flag read by the end handlers; it is reset to false after the success case so the
	 * next send starts as a failure until a status 1 reply arrives.
	 */
	private boolean SetOK = false;
	/**
	 * 等待长时间
	 */
	public int Wait_date = 20000;
	/**
	 * 循环次数
	 */
	private int count = 0;

	/**
	 * 最大循环次数
	 */
	private int MAXcount = 10;

	/**
	 * 等待时间
	 */
	private int count_time = 2000;


	public UrlTool mUrlTool;
	/**
	 * 记录加載框返回後隱藏提示
	 */
	public Boolean isShow = true;
	/**
	 * Reset to 0 at the start of each request. The value 4, from a status 4 reply, selects the
	 * offline toast instead of retDesc or the generic failure text.
	 */
	public int errorCode =0;
	private String retDesc="";

	/**
	 * view is hidden until the animation starts and then serves as the progress indicator, while
	 * v_OnClick stays disabled until the animation ends and the result is delivered.
	 */
	public MySend(Activity mActivity, View view, View v_OnClick, IBtnSen mIBtnSen) {
		mMyApplication = (MyApplication) mActivity.getApplication();
		this.mActivity = mActivity;
		this.view = view;
		this.mIBtnSen = mIBtnSen;
		view.setVisibility(View.INVISIBLE);
		mMyUrl = new MyUrl(this.mActivity, MySend.this);
		mAnimation = AnimationUtils.loadAnimation(this.mActivity, R.anim.anim_update);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				v_OnClick.setEnabled(false);
				MySend.this.view.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			public void onAnimationEnd(Animation animation) {
				MySend.this.view.setVisibility(View.GONE);
				v_OnClick.setEnabled(true);
				MySend.this.isSet = false;
				// Result is called before any toast; data holds whatever the last response set,
				// since error paths never change it.
				mIBtnSen.Result(SetOK, data);
				if (SetOK) {
					if (isShow)
						MyToast.makeText(MySend.this.mActivity, R.string.location_success);
					SetOK = false;
				} else {
					if(errorCode!=4) {
						if (retDesc == null || retDesc.equals(""))
							MyToast.makeText(MySend.this.mActivity, R.string.location_fail);
						else
							MyToast.makeText(MySend.this.mActivity, retDesc);
					}else {
						MyToast.makeText(MySend.this.mActivity, R.string.location_off_line);
					}
				}
			}
		});
	}

	/**
	 * Disables view itself during the animation instead of showing a separate indicator; the end
	 * handling matches the first constructor.
	 */
	public MySend(Activity mActivity, View view, IBtnSen mIBtnSen) {
		mMyApplication = (MyApplication) mActivity.getApplication();
		this.mActivity = mActivity;
		this.view = view;
		this.mIBtnSen = mIBtnSen;
		mMyUrl = new MyUrl(this.mActivity, MySend.this);
		mAnimation = AnimationUtils.loadAnimation(this.mActivity, R.anim.anim_update);
		mAnimation.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				MySend.this.view.setEnabled(false);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				MySend.this.view.setEnabled(true);
				MySend.this.isSet = false;
				mIBtnSen.Result(SetOK, data);
				if (SetOK) {
					if (isShow)
						MyToast.makeText(MySend.this.mActivity, R.string.location_success);
					SetOK = false;
				} else {
					if(errorCode!=4) {
						if (retDesc == null || retDesc.equals(""))
							MyToast.makeText(MySend.this.mActivity, R.string.location_fail);
						else
							MyToast.makeText(MySend.this.mActivity, retDesc);
					}else {
						MyToast.makeText(MySend.this.mActivity, R.string.location_off_line);
					}
				}
			}
		});
	}

	/**
	 * Without a view the pending send is marked by a wait dialog with a timeout. Only this
	 * constructor creates mUrlTool, which Wait_time and Wait_Cancle need when view is null.
	 */
	public MySend(Activity mActivity, IBtnSen mIBtnSen) {
		mMyApplication = (MyApplication) mActivity.getApplication();
		this.mActivity = mActivity;
		this.mIBtnSen = mIBtnSen;
		mMyUrl = new MyUrl(this.mActivity, MySend.this);
		mUrlTool = new UrlTool(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				MySend.this.isSet = false;
				mIBtnSen.Result(SetOK, data);
				if (SetOK) {
					if (isShow)
						MyToast.makeText(MySend.this.mActivity, R.string.location_success);
					SetOK = false;
				} else {
					if(errorCode!=4) {
						if (retDesc == null || retDesc.equals(""))
							MyToast.makeText(MySend.this.mActivity, R.string.location_fail);
						else
							MyToast.makeText(MySend.this.mActivity, retDesc);
					}else {
						MyToast.makeText(MySend.this.mActivity, R.string.location_off_line);
					}
				}
			}
		});

	}

	/**
	 * 发送
	 *
	 * @param text
	 */
	public void sendUp(String text) {
		// Resetting count gives each new send the full retry budget.
		count = 0;
		this.text = text;
		isSet = true;
		// The first request goes out without delay; resends use count_time.
		sendUp(0);
		if (view == null)
			Wait_time();
		else
			view.startAnimation(mAnimation);
	}

	/**
	 * Schedules one request after dm milliseconds on a new Timer thread, rebuilding the bean from
	 * the current login and device info each time. If building or posting throws, the exception is
	 * only printed and nothing calls Wait_Cancle for that attempt.
	 */
	public void sendUp(int dm) {
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					// Clearing errorCode keeps a 4 from an earlier attempt from picking the
					// offline toast.
					errorCode = 0;
					mSendInstructionsBean = new SendInstructionsBean();
					mSendInstructionsBean.setAppCookie(mMyApplication.getmLogin_Bean(mActivity).getAppCookie());
					mSendInstructionsBean.setPassword(mMyApplication.getmLogin_Bean(mActivity).getPassword());
					mSendInstructionsBean.setUserId("" + mMyApplication.getmLogin_Bean(mActivity).getUserId());
					mSendInstructionsBean.setMacId(mMyApplication.getUserRelevanceInfo(mActivity).getMacId());
					mSendInstructionsBean.setInstructions(text);
					mSendInstructionsBean.setCount("" + count);
					mMyUrl.MyPostAsyn(mSendInstructionsBean);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, dm);
	}

	public Timer Timer_Set;


	/**
	 * Created with the thread that constructs MySend, so the timeout posted from the Timer thread
	 * runs Wait_Cancle on that thread.
	 */
	Handler han = new Handler() {


		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Wait_Cancle();
		}


	};

	public void Wait_time() {
		// Cancels an earlier timer first so only one timeout is pending.
		Wait_Cancle();
		Timer_Set = new Timer();
		Timer_Set.schedule(new TimerTask() {

			@Override
			public void run() {
				han.sendMessage(new Message());
			}
		}, Wait_date);
		mUrlTool.showWaitDialog(mActivity, mActivity.getResources()
				.getString(R.string.cue_please_wait));
	}

	/**
	 * The dialog is stopped only when Timer_Set exists, that is after Wait_time ran. On the view
	 * path, clearing the animation ends it, and its end listener reports the result.
	 */
	public void Wait_Cancle() {
		if (view == null) {
			if (Timer_Set != null) {
				Timer_Set.cancel();
				mUrlTool.stopWaitDialog();
			}
		} else
			view.clearAnimation();
	}

	@Override
	public void error(int code, String tag,String ad) {
		switch (tag) {
			case Paths.M_SendInstructions:
				MySend.this.retDesc = ad;
				errorCode = code;
				Wait_Cancle();
				break;
		}
	}

	@Override
	public void error(int code, String tag) {
		switch (tag) {
			case Paths.M_SendInstructions:
				errorCode = code;
				Wait_Cancle();
				break;
		}
	}

	@Override
	public void response(HashMap<String, Object> data) {
		String tag = (String) data.get("tag");
		switch (tag) {
			case Paths.M_SendInstructions:
				SendInstructions_Bean result = (SendInstructions_Bean) data
						.get("SendInstructions_Bean");
				MySend.this.data = (String) data.get("data");
				// Status 1 is the only success; isSet is cleared so no resend can follow.
				if (result.getStatus() == 1) {// 发送成功
					isSet = false;
					SetOK = true;
					Wait_Cancle();
				} else if(result.getStatus()== 4)
				{
					errorCode = 4;
					Wait_Cancle();
				}else if(result.getStatus()== -1 || result.getStatus()== 2){
					MyToast.makeText(mActivity, R.string.device_no_line);
					Wait_Cancle();
				} else {
					// Any other status resends while count is below MAXcount: at count 9 the count
					// becomes 10 and a request goes out; a failed reply at 10 ends the send.
					if (isSet && count < MAXcount) {// 发送失败
						count = count + 1;
						sendUp(count_time);
					} else {
						Wait_Cancle();
					}
				}
				break;
		}
	}

	/**
	 * Called once per send, when the indicator ends.
	 */
	public interface IBtnSen {
		public void Result(boolean OK, String data);
	}
}
