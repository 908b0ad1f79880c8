package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

/**
 * Stand-in for the Baidu SDK-internal class com.baidu.platform.comjni.map.cloud.b: the HTTP
 * callback of CloudCenterImpl. A body is handed to CloudCenterImpl.handleResponse on the main
 * thread (posted on its handler when the answer comes on another thread). A failure is dropped:
 * CloudCenterImpl gives no way to report it.
 */
class b extends HttpClient.ProtoResultCallback {

    private final CloudCenterImpl cloudCenter;

    b(CloudCenterImpl impl) {
        cloudCenter = impl;
    }

    @Override
    public void onSuccess(final String result) {
        if (cloudCenter.isMainThread()) {
            cloudCenter.handleResponse(result);
        } else {
            cloudCenter.handler.post(new Runnable() {
                @Override
                public void run() {
                    cloudCenter.handleResponse(result);
                }
            });
        }
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {
    }
}
