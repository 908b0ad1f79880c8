package com.baidu.mapapi.http;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.http.AsyncHttpClient: a real GET through
 * OkHttp on its own thread; the callback runs on that thread.
 */
public class AsyncHttpClient {

    private static final OkHttpClient sClient = new OkHttpClient();

    public void get(final String url, final HttpClient.ProtoResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body;
                try {
                    Response response = sClient.newCall(new Request.Builder().url(url).build()).execute();
                    if (!response.isSuccessful()) {
                        response.body().close();
                        callback.onFailed(HttpClient.HttpStateError.SERVER_ERROR);
                        return;
                    }
                    body = response.body().string();
                } catch (Exception e) {
                    callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
                    return;
                }
                callback.onSuccess(body);
            }
        }).start();
    }
}
