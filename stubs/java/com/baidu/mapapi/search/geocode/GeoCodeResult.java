package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.search.geocode.GeoCodeResult (never given by
 * this stand-in: the app only searches addresses of points).
 */
public class GeoCodeResult extends SearchResult {
}
