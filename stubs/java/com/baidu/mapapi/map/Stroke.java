package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.map.Stroke: an outline's width and colour.
 */
public final class Stroke {

    public final int strokeWidth;
    public final int color;

    public Stroke(int width, int color) {
        this.strokeWidth = width;
        this.color = color;
    }
}
