/*
 * Runs the settings screen: a push-notification switch kept in shared preferences, the installed
 * version name, and two rows that check for an app update or open the APN screen. Toggling the
 * switch stores the new value and then calls setJPushAlias on the application. The update check
 * shows a wait dialog through MyUrl and registers a listener with PgyUpdateManager. Each listener
 * outcome dismisses that dialog, then shows either a toast or a confirmation dialog. The
 * UrlTool.IBtnUrl callbacks are required by the interface but do nothing here.
 */
package com.tortanix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tortanix.application.MyApplication;
import com.tortanix.gps.R;
import com.tortanix.tool.BaseActivity;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.Paths;
import com.tortanix.url.SharePaths;
import com.tortanix.url.UrlTool;
import com.tortanix.view.MySwitchView;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements UrlTool.IBtnUrl {

    private TextView tv_version;
    private MyUrl mMyUrl;
    private MySwitchView MySwitch_push;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        SetTitleBar(R.string.setting, true);
        init();
    }

    private void init() {
        // The activity posts no request through MyUrl; it is used only for its wait dialog, which
        // is why the response and error callbacks below are empty.
        mMyUrl = new MyUrl(this, this);
        MySwitch_push = (MySwitchView) $(R.id.MySwitch_push);
        MySwitch_push.setIBtn(true, new MySwitchView.IBtnMySwitch() {
            @Override
            public void getSwitch(View v, boolean bool) {
                // The new state is written before setJPushAlias is called, so the stored flag
                // already matches the switch when that call runs.
                MyShare(SharePaths.push_switch, bool);
                MyApplication.getInstance().setJPushAlias();
            }
        });
        SharedPreferences share = getSharedPreferences(SharePaths.SHARE_FILE_NAME, MODE_PRIVATE);
        // The default is true, so when no value has been stored yet the switch starts checked.
        if (share.getBoolean(SharePaths.push_switch, true)) {
            MySwitch_push.setCheck(true);
        } else {
            MySwitch_push.setCheck(false);
        }

        tv_version = (TextView) $(R.id.tv_version);
        tv_version.setText(Paths.getAppVersionName(this));

        // Both rows report their clicks to this activity; onClick below tells them apart by view
        // id.
        $onClick(R.id.rel_version);
        $onClick(R.id.rel_apn);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rel_version:
                UpVersion();
                break;
            case R.id.rel_apn:
                GoToActivity(APNActivity.class, false, true);
                break;
        }
    }

    @Override
    public void response(HashMap<String, Object> backMap) {
    }

    @Override
    public void error(int errorType, String tag) {
    }


    @Override
    public void error(int errorType, String tag, String backString) {

    }

    public void UpVersion() {
        // The wait dialog shown here is closed on every listener path: the up-to-date branch, the
        // branch that opens the update dialog, and onNoUpdateAvailable.
        mMyUrl.showWaitDialog(getResources().getString(R.string.cue_please_wait));
        PgyUpdateManager.register(SettingActivity.this, getString(R.string.file_provider),
                new UpdateManagerListener() {

                    @Override
                    public void onUpdateAvailable(final String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.getJSONObject("data");
                            // The version check only short-circuits when versionCode is present
                            // and parses. A missing key, or any exception caught below, falls
                            // through to the update dialog. Example: installed code 12 and server
                            // code 12 give 12 >= 12, so the toast shows and the method returns; a
                            // server code of 13 reaches the dialog.
                            if (data.has("versionCode")) {
                                int newCode = data.getInt("versionCode");
                                if (Examination.getVersionCode(SettingActivity.this) >= newCode) {//当前最新版本
                                    mMyUrl.stopWaitDialog();
                                    MyToast.makeText(SettingActivity.this, R.string.setting_version_new);
                                    return;
                                }
                            }
                        } catch (Exception e) {

                        }

                        mMyUrl.stopWaitDialog();
                        AlertDialog.Builder builer = new AlertDialog.Builder(SettingActivity.this);
                        builer.setPositiveButton(R.string.other_ensure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The payload is parsed again when the user confirms. A download
                                // starts only when "code" is the string "0" and data holds a
                                // downloadURL; a JSONException is only printed.
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    String code = jsonObject.getString("code");
                                    if ("0".equals(code)) {
                                        JSONObject data = jsonObject.getJSONObject("data");
                                        String downloadURL = data.getString("downloadURL");
                                        UpdateManagerListener.startDownloadTask(SettingActivity.this, downloadURL);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).setTitle(R.string.setting_updata).
                                setMessage(R.string.setting_version_new_up).setNegativeButton(R.string.other_cancel, new DialogInterface.OnClickListener() {
                            // Cancel adds nothing beyond the dialog's own dismissal.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).show();
                    }

                    @Override
                    public void onNoUpdateAvailable() {
                        mMyUrl.stopWaitDialog();
                        MyToast.makeText(SettingActivity.this, R.string.setting_version_new);
                    }
                });
    }
}
