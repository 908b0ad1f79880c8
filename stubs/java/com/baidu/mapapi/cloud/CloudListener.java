package com.baidu.mapapi.cloud;

/**
 * Stand-in for the Baidu SDK interface com.baidu.mapapi.cloud.CloudListener.
 */
public interface CloudListener {
    void onGetSearchResult(CloudSearchResult result, int error);

    void onGetDetailSearchResult(DetailSearchResult result, int error);

    void onGetCloudRgcResult(CloudRgcResult result, int error);
}
