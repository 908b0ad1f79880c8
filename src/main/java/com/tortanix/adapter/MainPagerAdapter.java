/*
 * Serves a fixed array of fragments to a ViewPager: the page count is the array length, and page n
 * is element n, the same instance each time the pager asks for it.
 */
package com.tortanix.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 主界面页卡: one page per fragment, in array order.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
	private Fragment[] fragments;

	public MainPagerAdapter(FragmentManager fm, Fragment[] fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public int getCount() {
		return fragments.length;
	}
}
