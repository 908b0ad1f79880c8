/*
 * Lets its pages keep every touch while swiping is off by refusing both to intercept and to handle
 * drags.
 */
package com.tortanix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Description: ViewPager whose swiping can be turned off (setScanScroll); setCurrentItem still works.
 */
public class MyViewPager extends ViewPager {

    /**
     * Defaults to true, so the pager swipes until setScanScroll(false) is called.
     */
    private boolean isCanScroll = true;//是否可以滑动

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //设置是否可以滑动
    public void setScanScroll(boolean isCanScroll) {
        this.isCanScroll = isCanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不可滑动时不拦截, 触摸全部交给页面 (例如地图)
        return isCanScroll && super.onInterceptTouchEvent(ev);
    }

    /**
     * Returning false without calling super means the pager never tracks a drag while disabled, so
     * nothing is left half-scrolled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isCanScroll && super.onTouchEvent(ev);
    }
}
