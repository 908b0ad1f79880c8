package com.baidu.mapapi.map;

import android.os.Bundle;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.map.Overlay: something drawn on a BaiduMap,
 * with its visibility and extra info.
 */
public abstract class Overlay {

    BaiduMap mMap;
    private boolean mVisible = true;
    private Bundle mExtraInfo;

    Overlay() {
    }

    /**
     * Takes the overlay off its map; nothing happens when it is not on a map.
     */
    public void remove() {
        if (mMap != null) {
            mMap.removeOverlay(this);
            mMap = null;
        }
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }
}
