package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu SDK view com.baidu.mapapi.map.MapView: an empty FrameLayout that owns a
 * BaiduMap, which keeps what is drawn on it.
 */
public class MapView extends FrameLayout {

    private final BaiduMap mMap;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMap = new BaiduMap();
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * Empty here, as is onResume; the SDK pauses and resumes map drawing with these.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
        mMap.destroy();
    }
}
