package com.baidu.location;

/**
 * Stand-in for the Baidu SDK interface com.baidu.location.BDLocationListener.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
