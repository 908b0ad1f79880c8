/*
 * Builds each list row as a SlideItemView, a FrameLayout that holds the subclass's optional left
 * and right back layouts beneath its front layout. createConvertView asks the three abstract id
 * methods for the position, inflates each layout into the row and keeps the views in the row's
 * public fields. SlideListView reads those fields to slide the front.
 */
package com.tortanix.mylistview;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

/**
 * Adapter of a SlideListView: each row is a front view over a left and/or right back view. The
 * subclass names the layouts (0 = no such back view) and builds its row from createConvertView.
 */
public abstract class SlideBaseAdapter extends BaseAdapter {

	protected Context mContext;
	private LayoutInflater mInflater;

	public SlideBaseAdapter(Context context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 前景布局
	 */
	public abstract int getFrontViewId(int position);

	/**
	 * 左侧背景布局, 0 表示没有
	 */
	public abstract int getLeftBackViewId(int position);

	/**
	 * 右侧背景布局, 0 表示没有
	 */
	public abstract int getRightBackViewId(int position);

	/**
	 * One row: the back views (hidden until the row slides) under the front view.
	 */
	protected View createConvertView(int position) {
		// Back views are added first because a FrameLayout draws later children on top, so the
		// front covers them until it is moved.
		SlideItemView item = new SlideItemView(mContext);
		item.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		int leftId = getLeftBackViewId(position);
		if (leftId != 0) {
			item.leftBack = addBackView(item, leftId, Gravity.LEFT);
		}
		int rightId = getRightBackViewId(position);
		if (rightId != 0) {
			item.rightBack = addBackView(item, rightId, Gravity.RIGHT);
		}
		item.front = mInflater.inflate(getFrontViewId(position), item, false);
		item.addView(item.front);
		return item;
	}

	private View addBackView(SlideItemView item, int layoutId, int gravity) {
		// The view is inflated against the row but not attached, so it gets
		// FrameLayout.LayoutParams and the cast below holds.
		View back = mInflater.inflate(layoutId, item, false);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) back.getLayoutParams();
		lp.gravity = gravity | Gravity.CENTER_VERTICAL;
		lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
		// INVISIBLE, not GONE, keeps the back view laid out with a real width, which SlideListView
		// uses as the slide range.
		back.setVisibility(View.INVISIBLE);
		item.addView(back, lp);
		return back;
	}

	/**
	 * 列表的一行 (createConvertView 的结果)
	 */
	public static class SlideItemView extends FrameLayout {
		public View front;
		public View leftBack;
		public View rightBack;

		public SlideItemView(Context context) {
			super(context);
		}
	}
}
