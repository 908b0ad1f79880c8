/*
 * Gives a ViewPager an effectively unlimited page count while cycling a small array of views: page
 * n uses views[n % length]. destroyItem never removes a view. Instead, instantiateItem detaches a
 * view from its old parent before adding it, so each view sits in one place at a time.
 */
package com.tortanix.calendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 日历页: a practically endless pager over a few views that are reused in turn
 * (page position % views.length).
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {
	private V[] views;

	public CalendarViewAdapter(V[] views) {
		super();
		this.views = views;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		V view = views[position % views.length];
		// 复用的页可能还挂在容器里
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view, 0);
		return view;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 不移除: the same view is added again for another page by instantiateItem
	}

	public V[] getAllItems() {
		return views;
	}
}
