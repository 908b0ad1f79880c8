package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Baidu SDK view com.baidu.mapapi.map.TextureMapView: here the same plain view
 * as the MapView stand-in, owning a BaiduMap that keeps what is drawn on it.
 */
public class TextureMapView extends MapView {

    public TextureMapView(Context context) {
        super(context);
    }

    public TextureMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
