package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.map.MapPoi: a point of interest tapped on the
 * map.
 */
public final class MapPoi {

    LatLng mPosition;

    MapPoi() {
    }

    public LatLng getPosition() {
        return mPosition;
    }
}
