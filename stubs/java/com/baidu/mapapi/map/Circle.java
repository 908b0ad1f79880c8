package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.map.Circle: keeps its centre and radius
 * (metres).
 */
public final class Circle extends Overlay {

    private final LatLng mCenter;
    private final int mRadius;

    Circle(LatLng center, int radius) {
        mCenter = center;
        mRadius = radius;
    }

    public LatLng getCenter() {
        return mCenter;
    }

    public int getRadius() {
        return mRadius;
    }
}
