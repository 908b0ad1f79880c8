/*
 * Drops a 200dp-high, full-width list of devices under an anchor view, backed by PopDeviceAdapter
 * with an IBtnDevice callback. Only the Activity constructor inflates the layout and creates the
 * adapter; the other two leave the list and adapter unset. The anchor and gravity are static, so
 * all instances share them.
 */
package com.tortanix.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.tortanix.adapter.PopDeviceAdapter;
import com.tortanix.gps.R;
import com.tortanix.responsebean.UserRelevanceInfo;
import com.tortanix.tool.EToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备
 *
 */
public class Pop_device extends PopupWindow{

	private ListView mListView;
	private Context context;
	private static int X_LOCATION = 0;
	private static int Y_LOCATION = 0;
	private PopDeviceAdapter mPopDeviceAdapter;
	private static View parent;
	private static int GRAVITY_FOR_POP = Gravity.BOTTOM;

	private IBtnDevice mIBtnDevice ;
	public interface IBtnDevice{
		void newDevice();
	}


	/**
	 * Sets neither content view nor adapter, so setlist cannot be used on an instance built this
	 * way.
	 */
	public Pop_device(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Only records the anchor and creates no adapter, so setlist needs the Activity constructor.
	 */
	public Pop_device(View view, int windowWidth, int windowHeight,View parent) {
		super(view, windowWidth, windowHeight);
		Pop_device.parent = parent;
	}
	/**
	 * Always a new empty list, used as the adapter's starting data.
	 */
	public static List<UserRelevanceInfo> getData(){
		return new ArrayList<UserRelevanceInfo>();
	}

	public Pop_device(Activity context, IBtnDevice iBtnDevice, View parent,int gravity) {
		super(LayoutInflater.from(context).inflate(R.layout.pop_device, null),ViewGroup.LayoutParams.MATCH_PARENT,EToast.dp2px(context,200f));
		this.context = context;
		Pop_device.parent = parent;
		// Passing -1 leaves the shared gravity as it was.
		if(gravity!=-1){
			GRAVITY_FOR_POP = gravity;
		}
		this.getContentView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		mListView = (ListView)this.getContentView().findViewById(R.id.listView);
		mPopDeviceAdapter = new PopDeviceAdapter(context,iBtnDevice,getData());
		mListView.setAdapter(mPopDeviceAdapter);
		// Focusable plus a transparent background lets a touch outside the popup dismiss it.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0x00FFFFFF));
		setAnimationStyle(R.style.mypopwindow_anim_style);
		this.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {
			}
		});
	}

	public void setlist(List<UserRelevanceInfo> list){
		mPopDeviceAdapter.Setlist(list);
		mPopDeviceAdapter.notifyDataSetChanged();
	}


	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
