/*
 * Runs the splash screen, which asks the server for an app upgrade and then moves on to login or
 * the main screen. onCreate posts a request tagged "publish/getAppUpgrade" and starts a 10-second
 * timer. Whichever comes first, the upgrade response, one of the two error callbacks or the timer,
 * clears isStart and leads to a message on handle; the others are then ignored. If the server
 * reports a newer version, a dialog offers download, a detail page or cancel. With force_upgrade
 * equal to 1, cancelling or denying the permission ends the process. handle checks the network and
 * the stored user before choosing the next activity.
 */
package com.tortanix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.tortanix.BroadcastReceiver.NetUtil;
import com.tortanix.application.MyApplication;
import com.tortanix.db.Login_Bean_db;
import com.tortanix.dialog.ThreeSelectDialog2;
import com.tortanix.gps.R;
import com.tortanix.main.MainActivity;
import com.tortanix.requestbean.AppUpdate;
import com.tortanix.responsebean.Login_Bean;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.MainPermission;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;
import org.json.JSONTokener;

public class StartActivity extends BaseActivity implements UrlTool.IBtnUrl {

    private ThreeSelectDialog2 mSelectDialog;
    /**
     * Cleared when the upgrade request answers or fails, or when the 10-second timer moves on, so
     * only the first of them sends a navigation message.
     */
    private boolean isStart = true;
    /**
     * downAppUrl and force_upgrade are filled from the upgrade response before the dialog can
     * show, and the dialog buttons read them.
     */
    private String downAppUrl = "";
    private int force_upgrade = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StartActivity.this.MyTitle(StartActivity.this, R.color.blue);
        // Set to true again on each creation so that exactly one of the response, the error
        // callbacks and the timer can claim navigation.
        isStart = true;

        mSelectDialog = new ThreeSelectDialog2(StartActivity.this) {
            @Override
            public void bt_positive(int code) {
                super.bt_positive(code);
                // The link opens in whatever app handles ACTION_VIEW. The splash is neither
                // finished nor advanced here.
                startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(downAppUrl)));
            }

            @Override
            public void bt_cancal() {
                super.bt_cancal();
                // With a forced upgrade, cancelling ends the process. Otherwise the normal
                // login/main navigation continues.
                if (force_upgrade == 1) {
                    System.exit(0);
                } else {
                    handle.sendEmptyMessage(1);
                }
            }

            @Override
            public void bt_info() {
                super.bt_info();
                // Opens the link inside WebviewActivity and finishes the splash, so this path
                // sends no navigation message.
                Intent intent = new Intent(StartActivity.this, WebviewActivity.class);
                intent.putExtra("url", downAppUrl);
                startActivity(intent);
                finish();
            }
        };

        MyUrl url = new MyUrl(StartActivity.this, StartActivity.this);
        MyApplication instance = MyApplication.getInstance();

        try {
            AppUpdate appUpdate = new AppUpdate();
            Login_Bean mLogin_Bean = instance.getmLogin_Bean2(this);
            // Without a saved login, "-1" is sent as the user id.
            if (mLogin_Bean != null) {
                appUpdate.setUserId(mLogin_Bean.getUserId() + "");
            } else {
                appUpdate.setUserId("-1");
            }
            appUpdate.setAppName("Spider");
            appUpdate.setMobileModel(getSystemModel());
            appUpdate.setAppType("1");
            // getMacid turns a null Wi-Fi MAC into an empty string, so the device id field is
            // never null.
            appUpdate.setDeviceId(getMacid(this));
            appUpdate.setAppVersion(getVersionName(StartActivity.this));

            // Any exception while building or posting the request is only logged; the timer below
            // still moves the app on.
            url.MyPostAsyn3(appUpdate, "publish/getAppUpgrade");
        } catch (Exception e) {
            Log.i("request5", "AppUpdate-------------" + e.toString());
        }

        // Fallback when the server is slow. After 10 seconds, navigation happens only if no
        // callback has already cleared isStart.
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isStart) {
                    isStart = false;
                    handle.sendEmptyMessage(1);
                }
            }
        }, 10000);

    }

    /**
     * Compares dot-separated numeric versions part by part and returns 1, 0 or -1. When the shared
     * prefix is equal, a nonzero extra part on the longer side decides. Examples: "1.2.10" vs
     * "1.2.9" gives 10-9=1, so 1. "1.2" vs "1.2.0" gives 0, since the extra "0" is not above zero.
     * "1.2" vs "1.2.1" gives -1. A non-numeric part throws NumberFormatException, and response
     * treats that like any other parse failure.
     */
    public int compareVersion(String a, String b) {
        if (a.equals(b)) {
            return 0;
        }
        int res = 0;
        String[] ba = a.split("\\.");
        String[] bb = b.split("\\.");
        int len = Math.min(ba.length, bb.length);
        for (int i = 0; i < len; i++) {
            res = Integer.parseInt(ba[i]) - Integer.parseInt(bb[i]);
            if (res != 0) {
                break;
            }
        }
        if (res == 0) {
            for (int j = len; j < ba.length; j++) {
                if (Integer.parseInt(ba[j]) > 0) {
                    return 1;
                }
            }
            for (int j = len; j < bb.length; j++) {
                if (Integer.parseInt(bb[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return res > 0 ? 1 : -1;
        }
    }

    /**
     * 设备编号
     */
    public synchronized String getid(Context context) {
        return ((TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
    }

    /**
     * 通过TelephonyManager获取IMEI/MEID码
     */
    public String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Below Lollipop getDeviceId is called directly; otherwise getImei is called by
            // reflection. Any failure, including a missing method, yields an empty string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                imei = tm.getDeviceId();
            } else {
                Method method = tm.getClass().getMethod("getImei");
                imei = (String) method.invoke(tm);
            }
        } catch (Exception e) {
            e.printStackTrace();
            imei = "";
        }
        return imei;
    }

    /**
     * 设备MAC编号
     */
    public synchronized String getMacid(Context context) {
        String macId = ((WifiManager) context
                .getSystemService(Context.WIFI_SERVICE)).getConnectionInfo()
                .getMacAddress();
        Log.i("request5", "getMacid-------------" + macId);
        if (macId == null) {
            return "";
        } else {
            return macId;
        }
    }

    /**
     * 系统型号
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 获取版本label
     */
    public String getVersionCode(Context ctx) {
        // Returns the package versionCode as a string, or an empty string when the package lookup
        // fails.
        int versionCode = 0;
        String label = "";
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = info.versionCode;
            label = versionCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    /**
     * 获取版本name
     */
    public String getVersionName(Context ctx) {
        String versionName = "";
        PackageManager manager = ctx.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(ctx.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 开机页面显示时间控制跳转
     */
    private Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                // With no network only a toast appears; the splash stays on screen and nothing
                // retries.
                if (NetUtil.getNetWorkState(StartActivity.this)) {//判断网络是否连接
                    Login_Bean mLogin_Bean = Login_Bean_db.QueryUser(getApplicationContext());//查询数据库有没有用户的信息
                    // A stored user without a mobile phone counts as not logged in and goes to
                    // LoginActivity. Otherwise the user is set on the application and MainActivity
                    // starts with "login" set to false. Any exception here is caught and ignored,
                    // leaving the splash showing.
                    if (mLogin_Bean.getMobilePhone() == null) {
                        GoToActivity(LoginActivity.class, true, true);
                    } else {
                        getMyApplication().setmLogin_Bean(mLogin_Bean);
                        Intent intent = new Intent(StartActivity.this, MainActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("login", false);
                        intent.putExtras(bundle);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    MyToast.makeText(StartActivity.this, getString(R.string.cue_no_network));
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    public void error(int errorType, String tag) {
        switch (tag) {
            case "publish/getAppUpgrade":
                // If the timer or an earlier callback already navigated, this error is ignored.
                if (!isStart) break; // 已超时跳转
                isStart = false;
                handle.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void response(HashMap<String, Object> backMap) {
        switch ((String) backMap.get("tag")) {
            case "publish/getAppUpgrade":
                if (!isStart) break; // 已超时跳转
                isStart = false;
                String response = (String) backMap.get("response");
                try {
                    JSONTokener jsonTokener = new JSONTokener(response);
                    JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                    // Only retCode 1 is read as an upgrade answer; any other code goes straight on
                    // to navigation.
                    if (jsonObject.getInt("retCode") == 1) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        force_upgrade = data.optInt("force_upgrade");
                        String version = data.getString("app_version");
                        downAppUrl = data.getString("download_link");
                        String nowVersion = getVersionName(StartActivity.this);
                        // Versions are compared on the part after the first underscore. Example:
                        // server "app_1.3.0" and installed "app_1.2.5" compare "1.3.0" with
                        // "1.2.5", which gives 1, so the dialog is offered. If either string lacks
                        // an underscore, navigation goes ahead without a comparison.
                        String[] split = version.split("_");
                        String[] split2 = nowVersion.split("_");
                        if (split.length <= 1 || split2.length <= 1) {
                            handle.sendEmptyMessage(1);
                        } else {
                            Log.i("myrequest", "split-----" + split[1]);
                            Log.i("myrequest", "split2-----" + split2[1]);
                            if (compareVersion(split[1], split2[1]) > 0) {
                                Log.i("myrequest", "compareVersion-----1");
                                // The upgrade dialog shows only after the permission is granted.
                                // When it is denied, a forced upgrade ends the process and an
                                // optional one continues navigation.
                                ReadPermission(new MainPermission.IBtnPermission() {
                                    @Override
                                    public void Permission(Boolean isAllowed) {
                                        if (isAllowed) {
                                            mSelectDialog.show(R.string.find_new_version);
                                        } else {
                                            if (force_upgrade == 1) {
                                                System.exit(0);
                                            } else {
                                                handle.sendEmptyMessage(1);
                                            }
                                        }
                                    }
                                });
                            } else {
                                handle.sendEmptyMessage(1);
                            }
                        }
                    } else {
                        handle.sendEmptyMessage(1);
                    }
                    Log.i("request5", "AppUpgrade_Tag=" + new Gson().toJson(response));
                } catch (Exception e) {
                    // Missing fields, wrong types or a compareVersion parse error all land here
                    // and continue navigation, so the splash does not stall.
                    handle.sendEmptyMessage(1);
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void error(int errorType, String tag, String backString) {
        switch (tag) {
            case "publish/getAppUpgrade":
                if (!isStart) break; // 已超时跳转
                isStart = false;
                handle.sendEmptyMessage(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back ends the whole process, not just this activity.
        System.exit(0);
    }
}
