package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

/**
 * Stand-in for the Baidu SDK-internal interface com.baidu.platform.comjni.map.cloud.ICloudCenter,
 * which the app's CloudCenterImpl implements.
 */
public interface ICloudCenter {
    void setListener(CloudListener listener);

    boolean search(String url);

    boolean detailSearch(String url);

    boolean rgcSearch(String url);
}
