/*
 * Google map version of the fence editor. The map fragment loads asynchronously, and onMapReady
 * hands the map to ELEGoogle before running init, so the network tools, the seek bar and the fence
 * bean do not exist until the map is ready. The fence being edited lives inside ELEGoogle, and
 * every read and write goes through its getter. The save path is the same as in the Baidu screen:
 * the save handler builds a SetEnclosureBean, sendUp posts it from a Timer thread, Wait_time
 * guards a 15-second wait, and response either finishes with result code 2020 or sends again.
 */
package com.tortanix.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.tortanix.googletool.ELEGoogle;
import com.tortanix.gps.R;
import com.tortanix.requestbean.SetEnclosureBean;
import com.tortanix.responsebean.ElectronicFenceInfoBean;
import com.tortanix.responsebean.SendInstructions_Bean;
import com.tortanix.tool.BaseFragmentActivity;
import com.tortanix.tool.Examination;
import com.tortanix.tool.MyToast;
import com.tortanix.url.MyUrl;
import com.tortanix.url.UrlTool;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

//谷歌
public class ELEActivityGoogle extends BaseFragmentActivity implements SeekBar.OnSeekBarChangeListener,
        UrlTool.IBtnUrl, OnMapReadyCallback {
    private View view;

    private SeekBar seekBar;
    private TextView tv_radius;

    private ELEGoogle mELEGoogle;
    /**
     * Radius units per seek bar step, so radius "300" opens the bar at progress 3.
     */
    private int Proportion = 100;
    /**
     * Read from the intent in init; when false, the fence id held by ELEGoogle is copied into the
     * request.
     */
    private boolean isnew = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = getLayoutInflater().inflate(R.layout.activity_ele_google, null);
        setContentView(view);
        SetTitleBar(R.string.electronic_fence, true,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //点击保存
                        // 地图未加载时 init 尚未运行, 围栏和网络都还没有
                        if (mMyUrl == null) return;
                        count =0;
                        mSetEnclosureBean = new SetEnclosureBean();
                        mSetEnclosureBean.setAppCookie(getMyApplication().getmLogin_Bean(ELEActivityGoogle.this).getAppCookie());
                        mSetEnclosureBean.setUserId(getMyApplication().getmLogin_Bean(ELEActivityGoogle.this).getUserId() + "");
                        mSetEnclosureBean.setPassword(getMyApplication().getmLogin_Bean(ELEActivityGoogle.this).getPassword());
                        // Every fence field comes from the bean held by ELEGoogle, which setR
                        // keeps in step with the seek bar.
                        mSetEnclosureBean.setX(mELEGoogle.getmElectronicFenceInfoBean().getX());
                        mSetEnclosureBean.setY(mELEGoogle.getmElectronicFenceInfoBean().getY());
                        mSetEnclosureBean.setS1(mELEGoogle.getmElectronicFenceInfoBean().getS1());
                        mSetEnclosureBean.setRadius(mELEGoogle.getmElectronicFenceInfoBean().getRadius());
                        mSetEnclosureBean.setMacId(mELEGoogle.getmElectronicFenceInfoBean().getMacId());
                        if (!isnew) {
                            mSetEnclosureBean.setId(mELEGoogle.getmElectronicFenceInfoBean().getId());
                        }
                        mSetEnclosureBean.setActivate("1");
                        //检查电子围栏设置的条件
                        if (!Examination.ELE(ELEActivityGoogle.this, mSetEnclosureBean)) return;
                        //电子围栏设置  提交
                        isSet = true;
                        sendUp(0);
                        Wait_time();
                    }
                }, getResources().getString(R.string.other_save));
        // Created before getMapAsync so onMapReady always finds it; the map itself is attached
        // later through setInit.
        mELEGoogle = new ELEGoogle(this);
        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The callback arrives on the main thread once the map is usable, and setup continues in
        // onMapReady.
        mapFragment.getMapAsync(this);
    }

    /**
     * 核心  send
     */
    private MyUrl mMyUrl;
    /**
     * Built on each save and reused by every retry of that save.
     */
    public SetEnclosureBean mSetEnclosureBean;
    public boolean isSet = false;
    /**
     * Delays the post by s milliseconds on a fresh Timer thread; count is written into the bean
     * right before each post, so retries carry 1 to 5.
     */
    public void sendUp(int s){
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    mSetEnclosureBean.setCount(""+count);
                    mMyUrl.MyPostAsyn(mSetEnclosureBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, s);
    }


    /**
     * 核心  等待 以及 判断
     */
    private boolean SetOK = false;
    public Timer Timer_Set;
    public UrlTool mUrlTool;
    /**
     * Milliseconds after which han closes the wait dialog, even if no answer has arrived.
     */
    public int Wait_date = 15000;
    /**
     * Retry counter, reset to 0 on save and raised in response.
     */
    public int count = 0;
    /**
     * Restarts the timeout: any running timer is cancelled, a new one posts to han after
     * Wait_date, and the wait dialog appears.
     */
    public void Wait_time() {
        Wait_Cancle();
        Timer_Set = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // Only a message leaves the timer thread; han then closes the dialog on the main
                // thread.
                han.sendMessage(new Message());
            }
        };
        Timer_Set.schedule(task, Wait_date);
        mUrlTool.showWaitDialog(this, getResources().getString(R.string.cue_please_wait));
    }

    /**
     * Timer_Set is set only once a save has started, so this test also keeps mUrlTool, which stays
     * null until init, from being touched when the activity closes before the map loads.
     */
    public void Wait_Cancle() {
        if (Timer_Set != null) {
            Timer_Set.cancel();
            mUrlTool.stopWaitDialog();
        }
    }

    Handler han = new Handler() {
        // 接收消息并且去更新UI线程上的控件内容
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Wait_Cancle();
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        mELEGoogle.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mELEGoogle.onDestroy();
        // Ends any pending timeout so it cannot fire after the activity is destroyed.
        Wait_Cancle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mELEGoogle.onResume();
    }

    public void init() {
        // Dismissing the wait dialog ends the save: isSet is cleared so no further retries start,
        // and the toast depends on whether a success arrived.
        mUrlTool = new UrlTool(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                isSet = false ;
                if (SetOK) {
                    MyToast.makeText(ELEActivityGoogle.this, R.string.location_success);
                    SetOK= false ;
                } else {
                    MyToast.makeText(ELEActivityGoogle.this, R.string.location_fail);
                }
            }
        });

        //网络
        mMyUrl = new MyUrl(this, this);

        Intent intent = getIntent();
        isnew = intent.getBooleanExtra("isnew", true);

        // Local bean handed to ELEGoogle; all later code reads it back through
        // getmElectronicFenceInfoBean.
        ElectronicFenceInfoBean ElectronicFenceInfobean ;
        if (!isnew) {
            ElectronicFenceInfobean = (ElectronicFenceInfoBean) intent.getExtras().getSerializable("ElectronicFenceInfoBean");
        } else {
            ElectronicFenceInfobean = new ElectronicFenceInfoBean();
            ElectronicFenceInfobean.setX("0");
            ElectronicFenceInfobean.setY("0");
            ElectronicFenceInfobean.setRadius("300");
            // A new fence starts at "0","0" with radius "300" on the macId of the current device.
            ElectronicFenceInfobean.setMacId(getMyApplication().getUserRelevanceInfo(this).getMacId());
        }
        mELEGoogle.setmElectronicFenceInfoBean(ElectronicFenceInfobean);

        // Draws the car from the Google location stored in the application, after the fence bean
        // has been handed over.
        mELEGoogle.updata_car(getMyApplication().getmLatLngBean_google());

        tv_radius = (TextView) $(R.id.tv_radius);
        seekBar = (SeekBar) $(R.id.seekBar);
        $onClick(R.id.bt_sub);
        $onClick(R.id.bt_add);
        seekBar.setOnSeekBarChangeListener(this);
        // Fires onProgressChanged, so setR fills the label and draws the radius once at startup.
        seekBar.setProgress(getS());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.bt_add:
                // SeekBar clamps out-of-range values, so the buttons stop at 0 and at the bar's
                // max.
                seekBar.setProgress(seekBar.getProgress() + 1);
                break;
            case R.id.bt_sub:
                seekBar.setProgress(seekBar.getProgress() - 1);
                break;
        }
    }

    public int getS() {
        // Integer division: radius "450" gives progress 4.
        return Integer.valueOf(mELEGoogle.getmElectronicFenceInfoBean().getRadius()).intValue() / Proportion;
    }

    public void setR(int progress) {
        // Progress 5 writes "500"; only the radius is redrawn, and the centre stays as ELEGoogle
        // holds it.
        mELEGoogle.getmElectronicFenceInfoBean().setRadius("" + progress * Proportion);
        tv_radius.setText(mELEGoogle.getmElectronicFenceInfoBean().getRadius());
        mELEGoogle.updata_ele_radius();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setR(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void error(int action, String method, String result) {
    }

    @Override
    public void error(int action, String method) {
        // A failed save request closes the wait dialog; failures of other requests are ignored.
        switch (method) {
            case "setEnclosure":
                mUrlTool.stopWaitDialog();
                break;
        }
    }

    @Override
    public void response(HashMap<String, Object> hashMap) {
        String method = (String) hashMap.get("tag");
        switch (method) {
            case "setEnclosure":
                SendInstructions_Bean mSendInstructions_Bean = (SendInstructions_Bean) hashMap.get("SendInstructions_Bean");
                // Status 1 means saved: SetOK is set for the dismiss listener's success toast, and
                // the caller receives result code 2020 with "save"=true.
                if (mSendInstructions_Bean.getStatus() == 1) {
                    SetOK = true ;
                    Intent mIntent = new Intent();
                    mIntent.putExtra("save", true);
                    setResult(2020, mIntent);
                    finish();
                }else{
                    // Retries only while a save is active: with count 0 to 4 the counter is raised
                    // and the request is sent again after 2000 ms; at 5 the dialog closes.
                    if(isSet){
                        if(count<5){
                            count++;
                            sendUp(2000);
                            return;
                        }
                    }
                    mUrlTool.stopWaitDialog();
                }
                break;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // init runs here so that everything depending on the map starts only after ELEGoogle holds
        // it.
        if (mELEGoogle != null) {
            mELEGoogle.setInit(googleMap);
            init();
        }
    }
}
