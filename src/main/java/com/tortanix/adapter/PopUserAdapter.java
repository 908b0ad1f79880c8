/*
 * Lists saved accounts in a pop-up: each row is a map read with user_db's column keys and shows
 * its LOGIN_PHONE value, and a tap passes that row's phone and password to the Pop_User.IBtnUser
 * callback. Rows are recycled through a ViewHolder stored as the view's tag. The holder records
 * the position currently bound, so the one click listener made per inflated row always reads the
 * right map. Setlist only swaps the list reference, so the rows change only after
 * notifyDataSetChanged.
 */
package com.tortanix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortanix.db.user_db;
import com.tortanix.dialog.Pop_User;
import com.tortanix.gps.R;

import java.util.HashMap;
import java.util.List;

/**
 * 已保存的账号 (rows of user_db): a row shows the account; a tap hands account and password to
 * IBtnUser.newUser.
 */
public class PopUserAdapter extends BaseAdapter {
	private List<HashMap<String, String>> mlist;
	private Activity mActivity;
	private Pop_User mPop_User;
	private Pop_User.IBtnUser mIBtnUser;

	public PopUserAdapter(Pop_User pop_User, Activity activity, Pop_User.IBtnUser iBtnUser,
			List<HashMap<String, String>> mlist) {
		this.mPop_User = pop_User;
		this.mActivity = activity;
		this.mIBtnUser = iBtnUser;
		this.mlist = mlist;
	}

	public void Setlist(List<HashMap<String, String>> mlist) {
		this.mlist = mlist;
	}

	public List<HashMap<String, String>> getlist() {
		return mlist;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.list_pop_user, parent, false);
			holder.tv_user = (TextView) convertView.findViewById(R.id.tv_user);
			// 位置从 tag 读, 复用的行也对应当前数据
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reads the list at click time, so after Setlist a recycled row hands over the
					// new list's entry for its bound position.
					HashMap<String, String> map = mlist.get(((ViewHolder) v.getTag()).position);
					mIBtnUser.newUser(map.get(user_db.LOGIN_PHONE), map.get(user_db.LOGIN_PASSWORD));
				}
			});
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Set on every bind, new or recycled, because the listener created above finds its map
		// through this value.
		holder.position = position;
		holder.tv_user.setText(mlist.get(position).get(user_db.LOGIN_PHONE));
		return convertView;
	}

	private class ViewHolder {
		TextView tv_user;
		int position;
	}
}
