/*
 * Lists recorded audio entries and lets a tap on a row play or pause that recording. It tracks one
 * selected record by its in-time string (MyTime) and one shared playback state (Mystate).
 * MyMediaPlayer callbacks update Mystate and refresh the list, so getView redraws the selected
 * row's button label and colour through getState. When playback fails on API 23 or later, it
 * checks the storage read permission and may show a SelectDialog whose positive button opens this
 * app's settings page.
 */
package com.tortanix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortanix.dialog.SelectDialog;
import com.tortanix.gps.R;
import com.tortanix.myrecord.MyMediaPlayer;
import com.tortanix.responsebean.RecordBean;
import com.tortanix.tool.MyFile;

import java.util.List;

public class RecordAdapter extends BaseAdapter {
	public List<RecordBean> mlist;
	public Activity activity;
	public SelectDialog mSelectDialog;
	/**
	 * In-time of the selected record; an empty string matches no row unless a record's in-time is
	 * also empty.
	 */
	public String MyTime = "";
	// -2 network error, -1 failed, 0 preparing, 1 success, 2 playing, 3 stopped
	public int Mystate = MyMediaPlayer.fail_network;
	private MyMediaPlayer mMyMediaPlayer;

	public RecordAdapter(final Activity activity, List<RecordBean> mlist) {
		this.mlist = mlist;
		this.activity = activity;
		// Anonymous subclass: the positive button first opens the app details settings, then runs
		// the dialog's own handling.
		mSelectDialog = new SelectDialog(activity) {
			@Override
			public void bt_positive(int type_onclick_fail) {
				open_Jurisdiction();
				super.bt_positive(type_onclick_fail);
			}
		};
		// Each callback sets Mystate and then refreshes every row; only the row whose in-time
		// equals MyTime shows that state.
		mMyMediaPlayer = new MyMediaPlayer(this.activity,
				new MyMediaPlayer.IBtnMedia() {
					@Override
					public void onProgress(int currentPosition,
							int mediaFileLengthInMilliseconds) {
						// Called on every progress tick, so the list is refreshed once per update
						// and not just once when play begins.
						Mystate = MyMediaPlayer.play;
						notifyDataSetChanged();
					}

					@Override
					public void onPrepared(MediaPlayer player) {
						Mystate = MyMediaPlayer.start;
						notifyDataSetChanged();
					}

					@Override
					public void onCompletion(MediaPlayer player) {
						Mystate = MyMediaPlayer.End;
						notifyDataSetChanged();
					}

					@Override
					public void onFail() {
						try {
							// The runtime permission check applies only from API 23 on; on older
							// devices only the failure state is set.
							if (android.os.Build.VERSION.SDK_INT >= 23) {
								PackageManager pm = activity
										.getPackageManager();
								boolean permission = (PackageManager.PERMISSION_GRANTED == pm
										.checkPermission(
												"android.permission.READ_EXTERNAL_STORAGE",
												activity.getPackageName()));
								MyFile.writeTo("abc", "permission------="
										+ permission);
								if (!permission) {
									mSelectDialog
											.show(R.string.permission_open);
								}
							}
						} catch (Exception e) {
							MyFile.writeTo("abc", "permission------="
									+ e.toString());
						}
						Mystate = MyMediaPlayer.fail;
						notifyDataSetChanged();
					}

					@Override
					public void onFail_network() {
						Mystate = MyMediaPlayer.fail_network;
						notifyDataSetChanged();
					}
				});
	}

	public void stopMusic() {
		if (mMyMediaPlayer != null) {
			mMyMediaPlayer.stopMusic();
		}
	}

	/**
	 * Clearing MyTime makes no row the selected one, so every row goes back to the default label;
	 * playback is then stopped.
	 */
	public void NewDate() {
		MyTime = "";
		Mystate = MyMediaPlayer.fail_network;
		stopMusic();
	}

	public void setList(List<RecordBean> mlist) {
		this.mlist = mlist;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// mlist must be non-null while the list is shown, because size() is called on it directly.
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The click listener is attached once per inflated view. It reads the row from the holder
		// tag instead of capturing position, so a recycled view acts on the row it currently
		// shows.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.list_record, null);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.lin_record = (LinearLayout) convertView
					.findViewById(R.id.lin_record);
			holder.bt_record = (Button) convertView
					.findViewById(R.id.bt_record);
			holder.lin_record.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewHolder mholder = (ViewHolder) v.getTag();
					// 是否是已开启的记录
					if (MyTime
							.equals(mlist.get(mholder.position).getInTime())) {
						if (Mystate != MyMediaPlayer.End
								&& Mystate != MyMediaPlayer.fail
								&& Mystate != MyMediaPlayer.fail_network) {
							Mystate = MyMediaPlayer.End;
							mMyMediaPlayer.pauseMusic();
							notifyDataSetChanged();
						} else {
							MyTime = mlist.get(mholder.position).getInTime();
							Mystate = MyMediaPlayer.start;
							// The refresh runs before startMusic, so the row shows the preparing
							// label until a callback replaces it.
							notifyDataSetChanged();
							mMyMediaPlayer.startMusic(mlist
									.get(mholder.position).basePath);
						}
					} else {
						// A different record becomes the selection and starts in the preparing
						// state with its own basePath.
						MyTime = mlist.get(mholder.position).getInTime();
						Mystate = MyMediaPlayer.start;
						notifyDataSetChanged();
						mMyMediaPlayer.startMusic(mlist
								.get(mholder.position).basePath);
					}
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position and tag are refreshed on every bind, because a recycled view still carries its
		// previous row's values.
		holder.position = position;
		holder.tv_title.setText(mlist.get(position).getMacId());
		holder.tv_time.setText(mlist.get(position).getInTime());
		holder.tv_content.setText(mlist.get(position).getTimeLong());
		holder.lin_record.setTag(holder);
		// Example: if MyTime is "10:05" and this row's in-time is "10:05", the button shows the
		// label for Mystate in red, or in black once it is End. Every other row is black.
		if (MyTime.equals(mlist.get(position).getInTime())) {
			holder.bt_record.setText(getState(Mystate));
			if (Mystate != MyMediaPlayer.End)
				holder.bt_record.setTextColor(activity.getResources().getColor(
						R.color.red));
			else
				holder.bt_record.setTextColor(activity.getResources().getColor(
						R.color.black));
		} else {
			holder.bt_record.setText(getState(1010));
			holder.bt_record.setTextColor(activity.getResources().getColor(
					R.color.black));
		}
		return convertView;
	}

	/**
	 * Opens this app's details page in system settings, in a new task that is kept out of history
	 * and recents.
	 */
	public void open_Jurisdiction() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setData(Uri.parse("package:" + activity.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		activity.startActivity(intent);
	}

	private class ViewHolder {
		public TextView tv_title;
		public TextView tv_time;
		public TextView tv_content;
		public LinearLayout lin_record;
		public Button bt_record;
		public int position;
	}

	/**
	 * Maps a state constant to a string resource; any value that matches none of the six cases
	 * gets the music_push text.
	 */
	public String getState(int state) {
		switch (state) {
		case MyMediaPlayer.play:// 播放中
			return activity.getString(R.string.music_play);
		case MyMediaPlayer.start:// 准备中
			return activity.getString(R.string.music_start);
		case MyMediaPlayer.End:// 播放完毕
			return activity.getString(R.string.music_End);
		case MyMediaPlayer.fail:// 播放失败
			return activity.getString(R.string.music_fail);
		case MyMediaPlayer.fail_network:// 网络异常
			return activity.getString(R.string.cue_network_anomaly);
		case MyMediaPlayer.Success:// 播放成功
			return activity.getString(R.string.music_Success);
		default:
			return activity.getString(R.string.music_push);
		}
	}
}
