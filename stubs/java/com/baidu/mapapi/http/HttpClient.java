package com.baidu.mapapi.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.UUID;

/**
 * Stand-in for the Baidu SDK class com.baidu.mapapi.http.HttpClient: the auth token and the phone
 * info suffix of the cloud requests, and the callback of AsyncHttpClient.
 */
public class HttpClient {

    private static String sToken;

    /**
     * A token made once on this device (kept in preferences when the SDK has a context).
     */
    public static synchronized String getAuthToken() {
        if (sToken == null) {
            Context context = SDKInitializer.getContext();
            SharedPreferences prefs = context == null ? null
                    : context.getSharedPreferences("baidu_sdk_stub", Context.MODE_PRIVATE);
            sToken = prefs == null ? null : prefs.getString("token", null);
            if (sToken == null) {
                sToken = UUID.randomUUID().toString().replace("-", "");
                if (prefs != null) {
                    prefs.edit().putString("token", sToken).apply();
                }
            }
        }
        return sToken;
    }

    /**
     * "&k=v" pairs describing the phone, values URL-encoded.
     */
    public static String getPhoneInfo() {
        return "&os=android" + Build.VERSION.SDK_INT
                + "&sv=" + AppMD5.encodeUrlParamsValue(String.valueOf(Build.VERSION.RELEASE))
                + "&mb=" + AppMD5.encodeUrlParamsValue(String.valueOf(Build.MODEL));
    }

    public static abstract class ProtoResultCallback {
        public abstract void onSuccess(String result);

        public abstract void onFailed(HttpStateError error);
    }

    public enum HttpStateError {
        NETWORK_ERROR, SERVER_ERROR
    }
}
