/*
 * Shows fence records for a device in a swipeable list. Each row has the fence number, name and
 * creation time, an activate switch, a rename button, a swiped-in delete button, and a tap that
 * opens the fence editor. Rename, switch and delete each build a request bean with the login
 * credentials, post it on a Timer thread through MyUrl, and start a wait dialog that a timeout
 * closes after Wait_date ms. Answers arrive in response: status 1 marks success and otherwise the
 * request is resent every 2 seconds while count stays below MAXcount. The fields count, isSet,
 * SetOK, DelID and the two beans are shared by all three actions, so starting one resets the state
 * of any other still running.
 */
package com.tortanix.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tortanix.activity.ELEActivity;
import com.tortanix.activity.ELEActivityGoogle;
import com.tortanix.application.MyApplication;
import com.tortanix.dialog.ELEDialog;
import com.tortanix.gps.R;
import com.tortanix.mylistview.SlideBaseAdapter;
import com.tortanix.mylistview.SlideListView;
import com.tortanix.requestbean.DeleteEnclosureInfoBean;
import com.tortanix.requestbean.SetEnclosureBean;
import com.tortanix.responsebean.ElectronicFenceInfoBean;
import com.tortanix.responsebean.SendInstructions_Bean;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;
import com.tortanix.tool.TimeDateUtil;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;
import com.tortanix.view.MySwitchView;

import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class ELEAdapter extends SlideBaseAdapter implements MySwitchView.IBtnMySwitch, UrlTool.IBtnUrl {
	/**
	 * Static, so every instance reads and replaces the same list; the rename dialog and the click
	 * listeners index into it by row position.
	 */
	public static List<ElectronicFenceInfoBean> mlist;

	private Activity mActivity;
	private MyApplication mMyApplication;
	/**
	 * Reassigned on every getView call, so it only refers to the row being bound at that moment.
	 */
	private ViewHolder holder;
	private MyUrl mMyUrl;

	/**
	 * Cleared when the wait dialog is dismissed; response only retries while it is true, so
	 * dismissal also stops the retries.
	 */
	public boolean isSet = false;// 正在设置标识
	/**
	 * Set by a successful response and read by the dismiss listener to choose the success or
	 * failure toast, then reset there.
	 */
	private boolean SetOK = false;

	public SetEnclosureBean mSetEnclosureBean;
	public DeleteEnclosureInfoBean mDeleteEnclosureInfoBean;
	private SlideListView lv_watch_set;
	public UrlTool mUrlTool;
	public UrlTool.IBtnUrl mIBtnUrl;

	private ELEDialog mELEDialog;

	// 以下是超时处理
	public Timer Timer_Set;
	/**
	 * Milliseconds before the timeout handler closes the wait dialog.
	 */
	public int Wait_date = 20000;
	/**
	 * Number of resends so far; it is reset to 0 by each new action and also stamped into the
	 * request when it is posted.
	 */
	public int count = 0;
	/**
	 * Because sends carry counts 0 through 10, a request is posted at most 11 times.
	 */
	public int MAXcount = 10;// 超时发送10次

	public ELEAdapter(final Activity mActivity, MyApplication mMyApplication, List<ElectronicFenceInfoBean> mlist,
			SlideListView lv_watch_set, UrlTool.IBtnUrl mIBtnUrl) {
		super(mActivity);
		this.mActivity = mActivity;
		this.mIBtnUrl = mIBtnUrl;
		this.mMyApplication = mMyApplication;
		// MyUrl reports back to this adapter, which implements UrlTool.IBtnUrl, so all answers
		// pass through response and error here.
		mMyUrl = new MyUrl(mActivity, this);

		ELEAdapter.mlist = mlist;
		this.lv_watch_set = lv_watch_set;
		// Runs whenever mUrlTool's wait dialog is dismissed, whether by timeout or by
		// stopWaitDialog. It shows the success toast only if SetOK was set before dismissal.
		mUrlTool = new UrlTool(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isSet = false;
				if(SetOK){
					MyToast.makeText(mActivity, R.string.location_success);
					SetOK = false;
				}else{
					MyToast.makeText(mActivity, R.string.location_fail);
				}
			}
		});

		// The dialog calls setText with the new name and the row position. The bean copies that
		// fence's fields but takes the name from the dialog, so a rename keeps the fence's
		// position, radius and activate state.
		mELEDialog = new ELEDialog(mActivity) {
			@Override
			public void setText(String name, int position) {
				super.setText(name, position);
				ElectronicFenceInfoBean mElectronicFenceInfoBean = ELEAdapter.mlist.get(position);
				try {
					count = 0;
					mSetEnclosureBean = new SetEnclosureBean();
					mSetEnclosureBean.setAppCookie(ELEAdapter.this.mMyApplication.getmLogin_Bean(mActivity).getAppCookie());
					mSetEnclosureBean.setUserId(ELEAdapter.this.mMyApplication.getmLogin_Bean(mActivity).getUserId() + "");
					mSetEnclosureBean.setPassword(ELEAdapter.this.mMyApplication.getmLogin_Bean(mActivity).getPassword());
					mSetEnclosureBean.setX(mElectronicFenceInfoBean.getX());
					mSetEnclosureBean.setY(mElectronicFenceInfoBean.getY());
					mSetEnclosureBean.setRadius(mElectronicFenceInfoBean.getRadius());
					mSetEnclosureBean.setActivate(mElectronicFenceInfoBean.getActivate());
					mSetEnclosureBean.setId(mElectronicFenceInfoBean.getId());
					mSetEnclosureBean.setMacId(mElectronicFenceInfoBean.getMacId());
					mSetEnclosureBean.setS1(name);

					isSet = true;
					// The request is queued first, then Wait_time shows the dialog and starts the
					// timeout.
					sendUp(0);
					Wait_time();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};

	}

	/**
	 * Each call posts the bean from a new Timer thread after sec ms. Because count is read when
	 * the task runs, a retry carries the incremented count.
	 */
	public void sendUp(int sec) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					mSetEnclosureBean.setCount(count + "");
					mMyUrl.MyPostAsyn(mSetEnclosureBean);// 发送
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, sec);
	}

	/**
	 * Relies on mDeleteEnclosureInfoBean having been built by the delete button listener;
	 * otherwise the task hits null and only prints the exception.
	 */
	public void sendDel(int sec) {
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					mDeleteEnclosureInfoBean.setCount(count + "");
					mMyUrl.MyPostAsyn(mDeleteEnclosureInfoBean);// 发送
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, sec);
	}

	/**
	 * Cancels any earlier timeout first so only one is pending. After Wait_date ms, the Timer
	 * thread posts to han, which closes the dialog on the handler's thread.
	 */
	public  void Wait_time() {
		Wait_Cancle();
		Timer_Set = new Timer();
		Timer_Set.schedule(new TimerTask() {
			@Override
			public void run() {
				han.sendMessage(new Message());
			}
		}, Wait_date);
		mUrlTool.showWaitDialog(mActivity, mActivity.getResources().getString(R.string.cue_please_wait));
	}

	/**
	 * Timer_Set is null until the first Wait_time, so an early call does nothing and leaves the
	 * dialog alone.
	 */
	public void Wait_Cancle() {
		if (Timer_Set != null) {
			Timer_Set.cancel();
			mUrlTool.stopWaitDialog();
		}
	}

	/**
	 * Created with the thread that constructed the adapter, so the timeout closes the dialog there
	 * and not on the Timer thread.
	 */
	Handler han = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Wait_Cancle();
		};
	};

	/**
	 * Does not call notifyDataSetChanged; the caller must redraw.
	 */
	public void setList(List<ElectronicFenceInfoBean> mlist) {
		ELEAdapter.mlist = mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public ElectronicFenceInfoBean getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Each row uses list_watch_set in front, no left back view (0), and list_delete as the right
	 * back view swiped into view.
	 */
	@Override
	public int getFrontViewId(int position) {
		return R.layout.list_watch_set;
	}

	@Override
	public int getLeftBackViewId(int position) {
		return 0;
	}

	@Override
	public int getRightBackViewId(int position) {
		return R.layout.list_delete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = createConvertView(position);

			holder.rel_onclick = (RelativeLayout) convertView.findViewById(R.id.rel_onclick);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.MySwitch = (MySwitchView) convertView.findViewById(R.id.MySwitch);
			holder.bt_delete = (Button) convertView.findViewById(R.id.bt_delete);
			holder.bt_name = (Button) convertView.findViewById(R.id.bt_name);

			// The click reads the row position from the tag refreshed at bind time, so a recycled
			// row renames its current record.
			holder.bt_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					mELEDialog.show(mlist.get(position).getS1(),position);
				}
			});

			holder.MySwitch.setslide(lv_watch_set);
			// Registers this adapter as the switch callback, so toggling reaches getSwitch.
			holder.MySwitch.setIBtn(true, this);

			if (holder.bt_delete != null) {
				holder.bt_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Kept so a successful delete response removes this index from mlist.
						DelID = (Integer) v.getTag();
						ElectronicFenceInfoBean mElectronicFenceInfoBean = mlist.get(DelID);

						try {
							count = 0;
							mDeleteEnclosureInfoBean = new DeleteEnclosureInfoBean();
							mDeleteEnclosureInfoBean.setAppCookie(mMyApplication.getmLogin_Bean(mActivity).getAppCookie());
							mDeleteEnclosureInfoBean.setUserId(mMyApplication.getmLogin_Bean(mActivity).getUserId() + "");
							mDeleteEnclosureInfoBean.setPassword(mMyApplication.getmLogin_Bean(mActivity).getPassword());
							mDeleteEnclosureInfoBean.setId(mElectronicFenceInfoBean.getId());
							mDeleteEnclosureInfoBean.setMacId(mElectronicFenceInfoBean.getMacId());
							isSet = true;
							sendDel(0);
							Wait_time();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			holder.rel_onclick.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ElectronicFenceInfoBean mElectronicFenceInfoBean = (ElectronicFenceInfoBean) v.getTag();
					Bundle bundle = new Bundle();

					bundle.putSerializable("ElectronicFenceInfoBean", mElectronicFenceInfoBean);

					Intent intent;
					
					// Opens ELEActivityGoogle when Examination reports Google Play services
					// available, and ELEActivity otherwise. It passes the fence as
					// "ElectronicFenceInfoBean" with isnew false, and the result returns to the
					// activity under request code 1010.
					if(Examination.checkGooglePlayServicesAvailable(mActivity)){
						intent = new Intent(mActivity, ELEActivityGoogle.class);
					}else{
						intent = new Intent(mActivity, ELEActivity.class);
					}
					intent.putExtras(bundle);
					intent.putExtra("isnew", false);
					mActivity.startActivityForResult(intent, 1010);
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.MySwitch.setCheck(mlist.get(position).getActivate().equals("1") ? true : false); // 打开状态
		// The switch's tag is the record itself, which getSwitch reads back to build the request.
		holder.MySwitch.setTag(mlist.get(position));

		holder.tv_title.setText(mlist.get(position).getNum());
		holder.tv_name.setText(mlist.get(position).getS1());
		holder.tv_address.setText(TimeDateUtil.getRawOffset(mlist.get(position).getCreateTime()));

		// Tags are refreshed on every bind, since the listeners were attached once when the row
		// was inflated.
		holder.bt_delete.setTag(position);
		holder.rel_onclick.setTag(mlist.get(position));
		holder.bt_name.setTag(position);
		return convertView;
	}

	// 处理删除
	public int DelID = 0;

	public class ViewHolder {
		MySwitchView MySwitch;
		TextView tv_title;
		TextView tv_address, tv_name;
		Button bt_delete, bt_name;
		RelativeLayout rel_onclick;
	}

	/**
	 * v is the switch tagged at bind time. The request keeps the fence's other fields and name and
	 * sets activate to "1" or "0" from isclick.
	 */
	@Override
	public void getSwitch(View v, boolean isclick) {
		ElectronicFenceInfoBean mElectronicFenceInfoBean = (ElectronicFenceInfoBean) v.getTag();
		try {
			count = 0;
			mSetEnclosureBean = new SetEnclosureBean();
			mSetEnclosureBean.setAppCookie(mMyApplication.getmLogin_Bean(mActivity).getAppCookie());
			mSetEnclosureBean.setUserId(mMyApplication.getmLogin_Bean(mActivity).getUserId() + "");
			mSetEnclosureBean.setPassword(mMyApplication.getmLogin_Bean(mActivity).getPassword());
			mSetEnclosureBean.setX(mElectronicFenceInfoBean.getX());
			mSetEnclosureBean.setY(mElectronicFenceInfoBean.getY());
			mSetEnclosureBean.setRadius(mElectronicFenceInfoBean.getRadius());
			mSetEnclosureBean.setActivate(isclick ? "1" : "0");
			mSetEnclosureBean.setId(mElectronicFenceInfoBean.getId());
			mSetEnclosureBean.setMacId(mElectronicFenceInfoBean.getMacId());
			mSetEnclosureBean.setS1(mElectronicFenceInfoBean.getS1());
			
			isSet = true;
			sendUp(0);
			Wait_time();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void error(int code, String msg, String tag) {

	}

	/**
	 * Either request ends its wait without retrying when an error is reported; other tags are
	 * ignored.
	 */
	@Override
	public void error(int code, String tag) {
		// Redrawing resets each switch to the stored activate value.
		switch (tag) {
		case "setEnclosure":
		case "deleteEnclosureInfo":
			mUrlTool.stopWaitDialog();
			notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void response(HashMap<String, Object> map) {
		String tag = (String) map.get("tag");
		switch (tag) {
		case "setEnclosure":
			// A status other than 1 counts as a failed attempt: with count 3 and isSet true, count
			// becomes 4 and the same bean is resent after 2000 ms. Once count reaches 10, or the
			// dialog was already dismissed, the wait is stopped instead.
			if (((SendInstructions_Bean) map.get("SendInstructions_Bean")).getStatus() != 1 ) {
				if (isSet && count < MAXcount) {
					count++;
					sendUp(2000);
				} else {
					mUrlTool.stopWaitDialog();
				}
			} else {
				SetOK = true;
				// Success is handed on to the outer listener given to the constructor; the list is
				// not changed here.
				mIBtnUrl.response(map);
			}
			break;

		case "deleteEnclosureInfo":
			
			if (((SendInstructions_Bean) map.get("SendInstructions_Bean")).getStatus() != 1 ) {
				if (isSet && count < MAXcount) {
					count++;
					sendDel(2000);
				} else {
					mUrlTool.stopWaitDialog();
				}
				notifyDataSetChanged();
			} else {
				SetOK = true;
				// Removes the row chosen at click time and stops the wait, so the dismiss listener
				// sees SetOK and shows the success toast.
				mlist.remove(DelID);
				mUrlTool.stopWaitDialog();
				notifyDataSetChanged();
			}
			
			break;
		}
	}

}
