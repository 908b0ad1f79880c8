package com.baidu.mapapi.map;

import android.view.View;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.map.BitmapDescriptor: remembers the drawable
 * resource or the view it was made from; no bitmap is drawn.
 */
public final class BitmapDescriptor {

    final int mResId;
    final View mView;
    boolean mRecycled;

    BitmapDescriptor(int resId, View view) {
        mResId = resId;
        mView = view;
    }

    /**
     * Only sets a flag; the SDK frees the bitmap.
     */
    public void recycle() {
        mRecycled = true;
    }
}
