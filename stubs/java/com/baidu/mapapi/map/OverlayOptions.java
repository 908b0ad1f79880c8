package com.baidu.mapapi.map;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.map.OverlayOptions: the options BaiduMap
 * addOverlay turns into an Overlay.
 */
public abstract class OverlayOptions {

    abstract Overlay newOverlay();
}
