/*
 * Lists the user's linked devices as radio buttons, each labelled with its MacName or, when that
 * is null, empty or "null", with its MacId. The button whose MacId matches the application's
 * current UserRelevanceInfo is checked. A click makes that position current through setMyId,
 * broadcasts MAC_INFO and redraws. About 100 ms later, newDevice is called on the listener on
 * han's thread.
 */
package com.tortanix.adapter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.tortanix.BroadcastReceiver.BroadcastTool;
import com.tortanix.application.MyApplication;
import com.tortanix.dialog.Pop_device;
import com.tortanix.gps.R;
import com.tortanix.responsebean.UserRelevanceInfo;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PopDeviceAdapter extends BaseAdapter {
	private Activity mActivity;
	private MyApplication mMyApplication;
	private Pop_device.IBtnDevice mIBtnDevice;

	private List<UserRelevanceInfo> list;

	public PopDeviceAdapter(Activity mActivity, Pop_device.IBtnDevice mIBtnDevice, List<UserRelevanceInfo> list) {
		this.mActivity = mActivity;
		this.list = list;
		this.mIBtnDevice = mIBtnDevice;
		mMyApplication = (MyApplication) mActivity.getApplication();
	}

	/**
	 * Replaces the list without redrawing; the caller must call notifyDataSetChanged.
	 */
	public void Setlist(List<UserRelevanceInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mActivity, R.layout.pop_device_item, null);
			holder = new ViewHolder();
			holder.RadioButton = (RadioButton) convertView.findViewById(R.id.RadioButton);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		if (list.get(position).getMacName() != null && !list.get(position).getMacName().equals("")
				&& !list.get(position).getMacName().equals("null")) {
			holder.RadioButton.setText(list.get(position).getMacName());
		} else {
			holder.RadioButton.setText(list.get(position).getMacId());
		}

		boolean isCurrent = mMyApplication.getUserRelevanceInfo(mActivity).getMacId().equals(list.get(position).getMacId());
		holder.RadioButton.setChecked(isCurrent);

		// Attached on every bind because the listener captures this call's position.
		holder.RadioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				RadioButton rb = (RadioButton) v;
				// A click leaves a RadioButton checked, so this branch runs on each click,
				// including one on the current device.
				if (rb.isChecked()) {
					mMyApplication.setMyId(position);
					BroadcastTool.MAC_INFO(mActivity);
					notifyDataSetChanged();
					// The Timer thread only posts a message, so newDevice runs on the thread that
					// created han and not on the timer thread.
					new Timer().schedule(new TimerTask() {
						@Override
						public void run() {
							han.sendMessage(new Message());
						}
					}, 100);
				}
			}
		});

		return convertView;
	}

	Handler han = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mIBtnDevice.newDevice();
		};
	};

	private class ViewHolder {
		public RadioButton RadioButton;
	}

}
