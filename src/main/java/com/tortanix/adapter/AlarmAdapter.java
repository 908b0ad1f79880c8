/*
 * Binds alarm records to list rows, showing each record's alarm codes as titles, its alarm date
 * and its MacId. In getView, the comma-separated codes are turned into titles through getAlarm and
 * the Alerts array, one title per line. A row's button is made visible when code 112 is among its
 * codes. Clicking it sends SendP.Cancel for that row's MacId through the shared MySend instance.
 * onDestroy cancels any wait pending on that sender.
 */
package com.tortanix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.tortanix.gps.R;
import com.tortanix.responsebean.AlarmInfoBean;
import com.tortanix.url.MySend;
import com.tortanix.url.SendP;

import java.util.List;

public class AlarmAdapter extends BaseAdapter {

	public List<AlarmInfoBean> mlist_Alarm;

	public Activity context;

	/**
	 * Alarm titles loaded from R.array.alert_title, read only by getAlarm, whose highest index is
	 * 22, so the array needs at least 23 entries.
	 */
	private String[] Alerts;
	
	private MySend mySend;

	public AlarmAdapter(Activity context, List<AlarmInfoBean> mlist_Alarm) {
		this.mlist_Alarm = mlist_Alarm;
		this.context = context;
		Alerts = context.getResources().getStringArray(R.array.alert_title);
		// The result callback is empty, so neither success nor failure of a cancel request is
		// shown to the user.
		mySend = new MySend(context, new MySend.IBtnSen() {
			@Override
			public void Result(boolean send, String errer) {

			}
		});
	}

	/**
	 * Replaces the backing list and redraws at once, unlike getCount and getItem, which just read
	 * the list.
	 */
	public void setList(List<AlarmInfoBean> mlist_Alarm) {
		this.mlist_Alarm = mlist_Alarm;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist_Alarm.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist_Alarm.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_alarm, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.button = (Button) convertView.findViewById(R.id.button);
			// One AlarmClick is created per inflated row and kept in the holder; binding only
			// retargets it through SetMacId, so a recycled row cancels for its current record.
			holder.mAlarmClick = new AlarmClick();
			holder.button.setOnClickListener(holder.mAlarmClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		StringBuffer alarmtitle = new StringBuffer();
		// Blank pieces, such as the middle one in "101,,112", are skipped by the trim check below;
		// each other piece is parsed with Integer.valueOf.
		String[] alarmTypes = mlist_Alarm.get(position).getAlarmTypeS().split(",");
		for (String alarmtype : alarmTypes) {
			if (!alarmtype.trim().equals("")) {
				// The first non-blank code starts the title, and later codes are appended after a
				// newline: "101,112" gives Alerts[1] + "\n" + Alerts[22] with the button visible.
				// If every piece is blank, the title is empty and the button keeps whatever
				// visibility the recycled row had.
				if(TextUtils.isEmpty(alarmtitle.toString())){
					alarmtitle.append(getAlarm(Integer.valueOf(alarmtype)));
					if(Integer.valueOf(alarmtype) == 112){
						// The first code sets the visibility; a later code only shows the button, so
						// "112,101" keeps it.
						holder.button.setVisibility(View.VISIBLE);
					}else{
						holder.button.setVisibility(View.GONE);
					}
				}else{
					alarmtitle.append("\n"+getAlarm(Integer.valueOf(alarmtype)));
					if(Integer.valueOf(alarmtype) == 112){
						holder.button.setVisibility(View.VISIBLE);
					}
				}
			}
		}

		// The listener's MacId must be rebound on every call because convertView can be reused for
		// a different record.
		holder.mAlarmClick.SetMacId(mlist_Alarm.get(position).getMacId());
		
		holder.tv_title.setText(alarmtitle.toString());
		holder.tv_time.setText(mlist_Alarm.get(position).getAlarmDate());
		holder.tv_content.setText(mlist_Alarm.get(position).getMacId());

		
		return convertView;
	}

	class AlarmClick implements View.OnClickListener{
		/**
		 * Stays "" until the first bind, so a cancel is always sent for the last MacId set.
		 */
		private String MacId = "";
		public void SetMacId( String MacId){
			this.MacId = MacId;
		}

		@Override
		public void onClick(View v) {
			mySend.sendUp(SendP.Cancel(MacId));
		}

	}

	/**
	 * Stops any wait still pending on mySend; the hosting screen must call this itself, since the
	 * adapter has no lifecycle of its own.
	 */
	public void onDestroy() {
		if (mySend != null) {
			mySend.Wait_Cancle();
		}
	}


	/**
	 * Codes 0 and 101–111 map to indexes 0–11, codes 210/211 through 250/251 map to 12–21, and 112
	 * maps to 22. Any other code falls back to index 0, the same title as code 0.
	 */
	public String getAlarm(int alarmType) {

		switch (alarmType) {
		case 0:
			return Alerts[0];
		case 101:
			return Alerts[1];
		case 102:
			return Alerts[2];
		case 103:
			return Alerts[3];
		case 104:
			return Alerts[4];
		case 105:
			return Alerts[5];
		case 106:
			return Alerts[6];
		case 107:
			return Alerts[7];
		case 108:
			return Alerts[8];
		case 109:
			return Alerts[9];
		case 110:
			return Alerts[10];
		case 111:
			return Alerts[11];
		case 210:
			return Alerts[12];
		case 211:
			return Alerts[13];
		case 220:
			return Alerts[14];
		case 221:
			return Alerts[15];
		case 230:
			return Alerts[16];
		case 231:
			return Alerts[17];
		case 240:
			return Alerts[18];
		case 241:
			return Alerts[19];
		case 250:
			return Alerts[20];
		case 251:
			return Alerts[21];
		case 112:
			return Alerts[22];
		default:
			return Alerts[0];

		}

	}

	private class ViewHolder {

		public TextView tv_title;
		public TextView tv_time;
		public TextView tv_content;
		public Button button;
		public AlarmClick mAlarmClick;

	}

}
