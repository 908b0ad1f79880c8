package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.search.core.PoiInfo.
 */
public class PoiInfo {

    public String name;
}
