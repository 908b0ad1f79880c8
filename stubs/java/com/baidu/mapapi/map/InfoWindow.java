package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.map.InfoWindow: the window's picture, its
 * position and offset, and its click listener (reached through BaiduMap.performClick).
 */
public class InfoWindow {

    final BitmapDescriptor mBitmapDescriptor;
    final LatLng mPosition;
    final int mYOffset;
    final OnInfoWindowClickListener mListener;

    public InfoWindow(BitmapDescriptor bitmapDescriptor, LatLng position, int yOffset,
                      OnInfoWindowClickListener listener) {
        mBitmapDescriptor = bitmapDescriptor;
        mPosition = position;
        mYOffset = yOffset;
        mListener = listener;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
